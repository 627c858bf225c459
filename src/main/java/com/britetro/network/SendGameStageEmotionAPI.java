/*
 * Request that posts an emotion id for a stage to the "statusOfMission" path. Both values come
 * from the constructor and are copied once into a cached parameter map.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SendGameStageEmotionAPI extends BaseApi {
    HashMap<String, String> params;

    int emotionID;
    String stageID ;

    public SendGameStageEmotionAPI(Context context, int emotionID, String stageID) {
        super(context);

        this.stageID = stageID;
        this.emotionID = emotionID;

    }

    @Override
    protected void APIError() {

    }

    @Override
    public String getAPIPath() {
        return "statusOfMission";
    }

    @Override
    public Map<String, String> getRequestParams() {
        if( params == null ) {
            params = new HashMap<String, String>();
            params.put("stageId", this.stageID);
            // The int emotion id is turned into its decimal text, so 3 becomes "3".
            params.put("emotion", "" + this.emotionID);


        }
        return params;
    }
}
