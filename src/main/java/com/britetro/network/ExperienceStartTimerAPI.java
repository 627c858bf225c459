/*
 * Starts an experience timer through startExperienceTimer, naming the experience by name and
 * category and sending a bingoTime value. ExperienceEndTimerAPI uses the same name and category
 * keys for the end call.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ExperienceStartTimerAPI extends BaseApi {
    private String name;
    private String category;
    private String bingoTime;

    HashMap<String, String> params;

    public ExperienceStartTimerAPI(Context context, String name, String category, String bingoTime) {
        super(context);
        this.name = name;
        this.category = category;
        this.bingoTime = bingoTime;
    }

    @Override
    protected void APIError() {

    }

    @Override
    public Map<String, String> getRequestParams() {
        // Built once from the constructor values and then reused.
        if (params == null) {
            params = new HashMap<>();

            params.put("name", name);
            params.put("category", category);
            params.put("bingoTime", bingoTime);
        }

        return params;
    }

    @Override
    public String getAPIPath() {
        return "startExperienceTimer";
    }
}
