/*
 * Holds a list of course entries, each a group of string fields with plain accessors.
 */
package com.britetro.network.model;

import java.util.ArrayList;

public class GetUserCourseListModel extends BaseModel {

    /**
     * Null until setCourse is called; getCourse returns this same list, not a copy.
     */
    private ArrayList<Course> course;

    public ArrayList<Course> getCourse() {
        return course;
    }

    public void setCourse(ArrayList<Course> course) {
        this.course = course;
    }

    /**
     * Static nested, so a Course can be created without an outer instance. Every field, including
     * price, numberOfUsers and totalCost, is a String, so any sum or comparison needs parsing by
     * the caller.
     */
    public static class Course {
        String workshop_title;
        String course_number;
        String date;
        String instructor_title;
        String price;
        String numberOfUsers;
        String totalCost;

        public String getWorkshop_title() {
            return workshop_title;
        }

        public void setWorkshop_title(String workshop_title) {
            this.workshop_title = workshop_title;
        }

        public String getCourse_number() {
            return course_number;
        }

        public void setCourse_number(String course_number) {
            this.course_number = course_number;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getInstructor_title() {
            return instructor_title;
        }

        public void setInstructor_title(String instructor_title) {
            this.instructor_title = instructor_title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getNumberOfUsers() {
            return numberOfUsers;
        }

        public void setNumberOfUsers(String numberOfUsers) {
            this.numberOfUsers = numberOfUsers;
        }

        public String getTotalCost() {
            return totalCost;
        }

        public void setTotalCost(String totalCost) {
            this.totalCost = totalCost;
        }
    }
}
