package com.britetro.network.model;

/**
 * One stage of a journey's file list (insomnia, diet or pain). file is an absolute audio URL,
 * dimage a path to append to the server domain, and duration a display string.
 */
public class JourneyStageFileModel {
    private String id;
    private String file;
    private String duration;
    private String dimage;

    public JourneyStageFileModel(String id, String file, String duration, String dimage) {
        this.id = id;
        this.file = file;
        this.duration = duration;
        this.dimage = dimage;
    }

    public String getId() {
        return id;
    }

    public String getFile() {
        return file;
    }

    public String getDuration() {
        return duration;
    }

    public String getDimage() {
        return dimage;
    }

    @Override
    public String toString() {
        return "JourneyStageFileModel{id='" + id + "', file='" + file + "', duration='" + duration
                + "', dimage='" + dimage + "'}";
    }
}
