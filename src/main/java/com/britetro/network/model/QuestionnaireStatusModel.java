/*
 * Holds three string flags, q1Filled to q3Filled, with a getter and setter each and no checks on
 * their values.
 */
package com.britetro.network.model;

public class QuestionnaireStatusModel extends BaseModel {

    /**
     * Package-private, so code in this package can set them without the setters; each is null
     * until set.
     */
    String q1Filled;
    String q2Filled;
    String q3Filled;

    public String getQ1Filled() {
        return q1Filled;
    }

    public String getQ2Filled() {
        return q2Filled;
    }

    public String getQ3Filled() {
        return q3Filled;
    }

    public void setQ1Filled(String q1Filled) {
        this.q1Filled = q1Filled;
    }

    public void setQ2Filled(String q2Filled) {
        this.q2Filled = q2Filled;
    }

    public void setQ3Filled(String q3Filled) {
        this.q3Filled = q3Filled;
    }

}
