/*
 * Plain holder for a user profile: some fields are strings and others ints, each with a getter and
 * setter that store or return the value unchanged. Nothing validates or converts values, so age
 * and numberOfChild stay text while gender, job, marriage, education and meditation are ints.
 */
package com.britetro.network.model;

public class UserProfileModel extends BaseModel {
    /**
     * Fields are package-private, so code in this package can change them without going through
     * the setters.
     */
    String username;
    String age;
    String numberOfChild;
    /**
     * Int fields default to 0 when never set, so a 0 read back cannot be told apart from a value
     * that was never supplied; string fields default to null instead.
     */
    int gender;
    int job;
    int marriage;
    int education;
    int meditation;


    String name;
    String location;
    String createdon;
    String deleted;
    String password;
    String editedon;
    /**
     * Like the ints above, id and optIn read 0 until set.
     */
    int id;
    int optIn;
    String sns_token;
    String published;
    String telephone;
    String email;

    public String getUsername() {
        return username;
    }

    public String getAge() {
        return age;
    }

    public String getNumberOfChild() {
        return numberOfChild;
    }

    public int getGender() {
        return gender;
    }

    public int getJob() {
        return job;
    }

    public int getMarriage() {
        return marriage;
    }

    public int getEducation() {
        return education;
    }

    public int getMeditation() {
        return meditation;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setNumberOfChild(String numberOfChild) {
        this.numberOfChild = numberOfChild;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setJob(int job) {
        this.job = job;
    }

    public void setMarriage(int marriage) {
        this.marriage = marriage;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public void setMeditation(int meditation) {
        this.meditation = meditation;
    }


    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getCreatedon() {
        return createdon;
    }

    public String getDeleted() {
        return deleted;
    }

    public String getPassword() {
        return password;
    }

    public String getEditedon() {
        return editedon;
    }

    public int getId() {
        return id;
    }

    public int getOptIn() {
        return optIn;
    }

    public String getSns_token() {
        return sns_token;
    }

    public String getPublished() {
        return published;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setCreatedon(String createdon) {
        this.createdon = createdon;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEditedon(String editedon) {
        this.editedon = editedon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOptIn(int optIn) {
        this.optIn = optIn;
    }

    public void setSns_token(String sns_token) {
        this.sns_token = sns_token;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * Sits apart from the other accessors but works the same way: email is null until setEmail is
     * called.
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
