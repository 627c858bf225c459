/*
 * Reports the end of a course timer to endCourseTimer. It sends course, stage, end time, duration
 * and a done flag, and BaseApi adds the session keys and posts the body.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CourseEndTimerAPI extends BaseApi {
    private String courseId;
    private String stageId;
    private String endTime;
    private String duration;

    HashMap<String, String> params;

    public CourseEndTimerAPI(Context context, String courseId, String stageId, String endTime, String duration) {
        super(context);
        this.courseId = courseId;
        this.stageId = stageId;
        this.endTime = endTime;
        this.duration = duration;
    }

    @Override
    protected void APIError() {

    }

    @Override
    public Map<String, String> getRequestParams() {
        // Built once and cached. The course id goes under the key "course", and isDone is fixed at
        // "1", so every call from this class marks the timer finished.
        if (params == null) {
            params = new HashMap<>();

            params.put("course", courseId);
            params.put("stageId", stageId);
            params.put("endTime", endTime);
            params.put("duration", duration);
            params.put("isDone", "1");
        }

        return params;
    }

    @Override
    public String getAPIPath() {
        return "endCourseTimer";
    }
}
