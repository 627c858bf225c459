/*
 * Starts a course timer through startCourseTimer with the course id, stage id and a bingoTime
 * value. CourseEndTimerAPI sends the end call using the same "course" and "stageId" keys.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CourseStartTimerAPI extends BaseApi {
    private String courseId;
    private String stageId;
    private String bingoTime;

    HashMap<String, String> params;

    public CourseStartTimerAPI(Context context, String courseId, String stageId, String bingoTime) {
        super(context);
        this.courseId = courseId;
        this.stageId = stageId;
        this.bingoTime = bingoTime;
    }

    @Override
    protected void APIError() {

    }

    @Override
    public Map<String, String> getRequestParams() {
        // The values are captured on the first call, and later calls return the same map with
        // BaseApi's keys already in it.
        if (params == null) {
            params = new HashMap<>();

            params.put("course", courseId);
            params.put("stageId", stageId);
            params.put("bingoTime", bingoTime);
        }

        return params;
    }

    @Override
    public String getAPIPath() {
        return "startCourseTimer";
    }
}
