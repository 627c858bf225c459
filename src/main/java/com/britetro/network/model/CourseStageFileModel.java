package com.britetro.network.model;

/**
 * One stage of a course, as the course login returns it. file is an absolute audio URL and
 * duration a display string. courseId is kept but nothing reads it.
 */
public class CourseStageFileModel {
    private String id;
    private String title;
    private String file;
    private String duration;
    private String category;
    private String courseId;

    public CourseStageFileModel(String id, String title, String file, String duration, String category,
                                String courseId) {
        this.id = id;
        this.title = title;
        this.file = file;
        this.duration = duration;
        this.category = category;
        this.courseId = courseId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFile() {
        return file;
    }

    public String getDuration() {
        return duration;
    }

    public String getCategory() {
        return category;
    }
}
