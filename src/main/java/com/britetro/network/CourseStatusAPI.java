/*
 * Asks statusOfCourse for the state of one course stage. It sends the course id under "course" and
 * the stage id under "stageId".
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CourseStatusAPI extends BaseApi {
    private String courseId;
    private String stageId;

    HashMap<String, String> params;

    public CourseStatusAPI(Context context, String courseId, String stageId) {
        super(context);
        this.courseId = courseId;
        this.stageId = stageId;
    }

    @Override
    protected void APIError() {

    }

    @Override
    public Map<String, String> getRequestParams() {
        // Cached after the first call, so BaseApi's session keys are written into this same map.
        if (params == null) {
            params = new HashMap<>();

            params.put("course", courseId);
            params.put("stageId", stageId);
        }

        return params;
    }

    @Override
    public String getAPIPath() {
        return "statusOfCourse";
    }
}
