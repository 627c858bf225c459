/*
 * Fetches a user's courses from getUserCourseList, sending the user id given to the constructor.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GetUserCourseList extends BaseApi {

    HashMap<String, String> params;
    String userId;

    public GetUserCourseList(Context context,String userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    protected void APIError() {

    }

    @Override
    public Map<String, String> getRequestParams() {
        // When a login token is stored, getAPIParams overwrites this "userId" entry with the
        // logged-in user's id. The id passed here is sent only when no token exists.
        if (params == null) {
            params = new HashMap<>();
            params.put("userId", userId);
        }

        return params;
    }

    @Override
    public String getAPIPath() {
        return "getUserCourseList";
    }
}
