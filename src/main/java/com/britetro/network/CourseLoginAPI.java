/*
 * Sends a course id and password to courseLogin so the server can check access to that course.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CourseLoginAPI extends BaseApi {
    private String courseId;
    private String password;

    HashMap<String, String> params;

    public CourseLoginAPI(Context context, String courseId, String password) {
        super(context);
        this.courseId = courseId;
        this.password = password;
    }

    @Override
    protected void APIError() {

    }

    @Override
    public Map<String, String> getRequestParams() {
        // Cached on the first call. The password travels in the JSON body, and BaseApi's logging
        // prints only the key names.
        if (params == null) {
            params = new HashMap<>();

            params.put("course", courseId);
            params.put("password", password);
        }

        return params;
    }

    @Override
    public String getAPIPath() {
        return "courseLogin";
    }
}
