package com.britetro.network.model;

/**
 * One course of the course list. course is the id passed on to the notice and password screens,
 * description is HTML and image an absolute image URL.
 */
public class CourseListModel {
    private String course;
    private String title;
    private String description;
    private String image;

    public CourseListModel(String course, String title, String description, String image) {
        this.course = course;
        this.title = title;
        this.description = description;
        this.image = image;
    }

    public String getCourse() {
        return course;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
