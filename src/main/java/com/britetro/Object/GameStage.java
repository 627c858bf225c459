/*
 * Holds one stage's module and level numbers, a total time string and two flags, and moves them
 * across Android Parcels. The five-string constructor parses its text input, while writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package com.britetro.Object;

import android.os.Parcel;
import android.os.Parcelable;

public class GameStage implements Parcelable {

    public int module;
    public int level;
    public String total_time;
    public boolean extra;
    public boolean assessment;



    /**
     * Module and level must be numeric text or Integer.parseInt throws NumberFormatException; each
     * flag is false only for "no" in any letter case, so "No" gives false while "yes" or "" gives
     * true.
     */
    public GameStage (String module, String level, String tt ,String ext, String assess) {
        this.module = Integer.parseInt(module);
        this.level = Integer.parseInt(level);
        total_time = tt;
        extra = ext.equalsIgnoreCase("no") ? false : true;
        assessment = assess.equalsIgnoreCase("no") ? false : true;

    }

    /**
     * Leaves level at 0, total_time null and both flags false.
     */
    public GameStage (String module) {
        this.module = Integer.parseInt(module);
    }

    /**
     * Reads int, int, string, byte, byte, the order writeToParcel writes; any nonzero byte means
     * true.
     */
    protected GameStage(Parcel in) {
        module = in.readInt();
        level = in.readInt();
        total_time = in.readString();
        extra = in.readByte() != 0;
        assessment = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(module);
        dest.writeInt(level);
        dest.writeString(total_time);
        dest.writeByte((byte) (extra ? 1 : 0));
        dest.writeByte((byte) (assessment ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GameStage> CREATOR = new Creator<GameStage>() {
        @Override
        public GameStage createFromParcel(Parcel in) {
            return new GameStage(in);
        }

        @Override
        public GameStage[] newArray(int size) {
            return new GameStage[size];
        }
    };

    public int getModule() {
        return module;
    }

    public void setModule(int module) {
        this.module = module;
    }

    public int getLevel() {
        return level;
    }

    public String getTotal_time() {
        return total_time;
    }

    public boolean isExtra() {
        return extra;
    }

    public boolean isAssessment() {
        return assessment;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }

    public void setExtra(boolean extra) {
        this.extra = extra;
    }

    public void setAssessment(boolean assessment) {
        this.assessment = assessment;
    }
}
