/*
 * Request for the "setUserProfile" path, built from a nested UserProfile holder. A profile comes
 * from the nine-value constructor, from the constructor that takes a ready UserProfile, or from
 * setUserProfile after the context-only constructor. getRequestParams then flattens it into a
 * cached string map. The int fields are always sent as decimal text, while telephone and password
 * are sent only when non-empty.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SetUserProfileAPI extends BaseApi {
    HashMap<String, String> params;

    /**
     * Must be non-null before the first getRequestParams call, which dereferences it; the
     * context-only constructor leaves it null.
     */
    UserProfile mUserProfile;

    public SetUserProfileAPI(Context context) {
        super(context);
    }

    public UserProfile getUserProfile() {
        return mUserProfile;
    }

    /**
     * Has no effect on the request once getRequestParams has built its map.
     */
    public void setUserProfile(UserProfile mUserProfile) {
        this.mUserProfile = mUserProfile;
    }

    public SetUserProfileAPI(Context context ,
                             String name,
                             int age,
                             int gender,
                             int job,
                             int marriage,
                             int numberOfChild,
                             int education,
                             int meditation) {
        super(context);
        // This constructor sets no telephone, location or password, so location is sent as "0" and
        // the telephone and password keys are left out.
        mUserProfile = new UserProfile();
        mUserProfile.setName(name);
        mUserProfile.setAge(age);
        mUserProfile.setGender(gender);
        mUserProfile.setJob(job);
        mUserProfile.setMarriage(marriage);
        mUserProfile.setNumberOfChild(numberOfChild);
        mUserProfile.setEducation(education);
        mUserProfile.setMeditation(meditation);

    }
    public SetUserProfileAPI(Context context, UserProfile userProfile) {
        super(context);
        // The given profile is stored by reference, so changes the caller makes to it before the
        // first getRequestParams call are sent.
        mUserProfile = userProfile;
    }

    @Override
    protected void APIError() {

    }

    @Override
    public String getAPIPath() {
        return "setUserProfile";
    }

    @Override
    public Map<String, String> getRequestParams() {
        if( params == null ) {
            params = new HashMap<String, String>();

            // The name goes in unchanged, null included; each int field is turned into decimal
            // text, so age 30 becomes "30".
            params.put("name", mUserProfile.getName() );
            params.put("age", ""+mUserProfile.getAge() );
            params.put("gender", ""+mUserProfile.getGender() );
            params.put("job", ""+mUserProfile.getJob() );
            params.put("marriage", ""+mUserProfile.getMarriage() );
            params.put("numberOfChild", "" + mUserProfile.getNumberOfChild());

            params.put("education", ""+mUserProfile.getEducation() );
            params.put("meditation", ""+mUserProfile.getMeditation() );
            // Telephone is optional: a null or empty value leaves the key out entirely, so no
            // empty string is sent.
            if( mUserProfile.getTelephone() != null && !mUserProfile.getTelephone().equals("") )
                params.put("telephone", ""+mUserProfile.getTelephone() );

            // Location is an int, so it is always sent, as "0" when it was never set.
            params.put("location", ""+mUserProfile.getLocation() );

            // Password follows the same rule as telephone, so leaving it null or empty omits the
            // key from the request.
            if( mUserProfile.getPassword() != null && !mUserProfile.getPassword().equals("") )
                params.put("password", ""+mUserProfile.getPassword() );
        }
        return params;
    }

    /**
     * Plain holder of profile values with one getter and one setter per field. The int fields
     * default to 0 and the String fields to null until they are set.
     */
    public static class UserProfile {
        String name;
        int age;
        int gender;

        int job;
        int marriage;
        int numberOfChild;

        int education;

        int meditation;

        String telephone;
        int location;

        String password;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getJob() {
            return job;
        }

        public void setJob(int job) {
            this.job = job;
        }

        public int getMarriage() {
            return marriage;
        }

        public void setMarriage(int marriage) {
            this.marriage = marriage;
        }

        public int getNumberOfChild() {
            return numberOfChild;
        }

        public void setNumberOfChild(int numberOfChild) {
            this.numberOfChild = numberOfChild;
        }

        public int getEducation() {
            return education;
        }

        public void setEducation(int education) {
            this.education = education;
        }

        public int getMeditation() {
            return meditation;
        }

        public void setMeditation(int meditation) {
            this.meditation = meditation;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public int getLocation() {
            return location;
        }

        public void setLocation(int location) {
            this.location = location;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
