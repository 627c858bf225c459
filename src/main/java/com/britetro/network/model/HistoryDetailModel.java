/*
 * Holds one history detail: four meditation figures and a description as strings, a list of
 * emotions, a list of usage times and a diagram container. The four figures and the description
 * are public fields and also have getters and setters, so code may read them either way.
 * DisgramList keeps two containers side by side, a list of diagram groups and a map from an int
 * key to a group, and each of its helpers touches only one of them. Emotion and UsingTime are
 * inner classes tied to an enclosing model, while DisgramList and Disgram are static.
 */
package com.britetro.network.model;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryDetailModel extends BaseModel {


    public String meditationHour;

    public String meditationAvgTime;

    public String meditationLongestTime;

    public String meditationDay;

    /**
     * These three are null until their setters are called; only DisgramList initializes its own
     * containers.
     */
    private ArrayList<Emotion> emotionList;
    private ArrayList<UsingTime> usingTimeList;
    private DisgramList customDiagramList;

    public String description;

    public String getMeditationHour() {
        return meditationHour;
    }

    public void setMeditationHour(String meditationHour) {
        this.meditationHour = meditationHour;
    }

    public String getMeditationAvgTime() {
        return meditationAvgTime;
    }

    public void setMeditationAvgTime(String meditationAvgTime) {
        this.meditationAvgTime = meditationAvgTime;
    }

    public String getMeditationLongestTime() {
        return meditationLongestTime;
    }

    public void setMeditationLongestTime(String meditationLongestTime) {
        this.meditationLongestTime = meditationLongestTime;
    }

    public String getMeditationDay() {
        return meditationDay;
    }

    public void setMeditationDay(String meditationDay) {
        this.meditationDay = meditationDay;
    }

    public ArrayList<Emotion> getEmotionList() {
        return emotionList;
    }

    public void setEmotionList(ArrayList<Emotion> emotionList) {
        this.emotionList = emotionList;
    }

    public ArrayList<UsingTime> getUsingTimeList() {
        return usingTimeList;
    }

    public void setUsingTimeList(ArrayList<UsingTime> usingTimeList) {
        this.usingTimeList = usingTimeList;
    }

    /**
     * The accessors are named for diagramList although the field is customDiagramList.
     */
    public DisgramList getDiagramList() {
        return customDiagramList;
    }

    public void setDiagramList(DisgramList customDiagramList) {
        this.customDiagramList = customDiagramList;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public static class DisgramList {
        /**
         * Both containers start empty and are independent; adding to one never updates the other,
         * so their contents can differ.
         */
        public HashMap<Integer, ArrayList<Disgram>> listHashMap = new HashMap<>();
        public ArrayList<ArrayList<Disgram>> list = new ArrayList<>();

        public HashMap<Integer, ArrayList<Disgram>> getListHashMap() {
            return listHashMap;
        }

        public void setListHashMap(HashMap<Integer, ArrayList<Disgram>> listHashMap) {
            this.listHashMap = listHashMap;
        }

        public ArrayList<ArrayList<Disgram>> getList() {
            return list;
        }

        public void setList(ArrayList<ArrayList<Disgram>> list) {
            this.list = list;
        }

        /**
         * Appends at the end, so the new group's position equals the old size.
         */
        public void addItem(ArrayList<Disgram> item) {
            list.add(item);
        }

        /**
         * Removes by position and shifts later groups down: from [a, b, c], removeItem(0) leaves
         * [b, c] with b now at 0. An index outside 0 to size-1 throws IndexOutOfBoundsException.
         */
        public void removeItem(int index) {
            list.remove(index);
        }

        /**
         * Replaces any group already stored under the same key.
         */
        public void addHasMapItem(int index, ArrayList<Disgram> item) {
            listHashMap.put(index, item);
        }

        /**
         * Removes by key, not position, and leaves other keys as they are: from {0: a, 2: c},
         * removeHasMapItem(0) leaves {2: c}. A key that is absent changes nothing.
         */
        public void removeHasMapItem(int index) {
            listHashMap.remove(index);
        }
    }

    /**
     * Not static, so it can only be created through an existing model instance, as in model.new
     * UsingTime().
     */
    public class UsingTime {
        String date;
        double length;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public double getLength() {
            return length;
        }

        public void setLength(double length) {
            this.length = length;
        }
    }

    /**
     * Also an inner class; percentage is an int, so fractional values cannot be stored.
     */
    public class Emotion {
        String emotion;
        int percentage;

        public String getEmotion() {
            return emotion;
        }

        public void setEmotion(String emotion) {
            this.emotion = emotion;
        }

        public int getPercentage() {
            return percentage;
        }

        public void setPercentage(int percentage) {
            this.percentage = percentage;
        }
    }

    public static class Disgram {
        String description;
        String score;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
