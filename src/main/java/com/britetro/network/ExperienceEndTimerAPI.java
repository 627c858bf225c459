/*
 * Reports the end of an experience timer to endExperienceTimer. It sends name, category, end time,
 * duration and a done flag, so the experience is identified by name and category rather than by an
 * id.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ExperienceEndTimerAPI extends BaseApi {
    private String name;
    private String category;
    private String endTime;
    private String duration;

    HashMap<String, String> params;

    public ExperienceEndTimerAPI(Context context, String name, String category, String endTime, String duration) {
        super(context);
        this.name = name;
        this.category = category;
        this.endTime = endTime;
        this.duration = duration;
    }

    @Override
    protected void APIError() {

    }

    @Override
    public Map<String, String> getRequestParams() {
        // Cached on the first call. isDone is fixed at "1", so every call from this class marks
        // the experience finished.
        if (params == null) {
            params = new HashMap<>();

            params.put("name", name);
            params.put("category", category);
            params.put("endTime", endTime);
            params.put("duration", duration);
            params.put("isDone", "1");
        }

        return params;
    }

    @Override
    public String getAPIPath() {
        return "endExperienceTimer";
    }
}
