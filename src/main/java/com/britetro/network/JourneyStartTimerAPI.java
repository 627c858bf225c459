/*
 * Request for the "startTimer" path whose stage id, position and start time are all fixed in the
 * constructor and then turned into a cached parameter map on the first getRequestParams call.
 */
package com.britetro.network;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class JourneyStartTimerAPI extends BaseApi {
    HashMap<String, String> params;

    public JourneyStartTimerAPI(Context context, String stageId, String indexInCurrentStage, String mStartTime){
        super(context);

        this.stageId = stageId;
        this.indexInCurrentStage = indexInCurrentStage;
        this.mStartTime = mStartTime;
        Log.d("JourneyStartTimerAPI", "JourneyStartTimerAPI " + this.mStartTime);
    }

    private String stageId;
    private String indexInCurrentStage;
    private String mStartTime;

    @Override
    protected void APIError() {

    }

    @Override
    public String getAPIPath() {
        return "startTimer";
    }

    @Override
    public Map<String, String> getRequestParams() {
        if( params == null ) {
            params = new HashMap<String, String>();
            params.put("stageId", this.stageId);
            // The position in the stage goes out under the key "journey" and the start time under
            // "bingoTime". The leading "" makes a null value arrive as the text "null", while
            // stageId stays null if it was null.
            params.put("journey", ""+this.indexInCurrentStage);
            params.put("bingoTime", ""+this.mStartTime);

        }
        return params;
    }
}
