/*
 * Shows how these request classes are called, using registration as the example: create the
 * request, fill its fields, attach an APIDataResponeInterface callback, then call getAPIData. The
 * callback parses a JSON reply with Gson into RegisterModel. It treats error code 0 as success and
 * logs the user id and token; any other code leads to the error code and message being logged.
 */
package com.britetro.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.network.model.RegisterModel;

import org.json.JSONObject;

public class SampleCallAPI {



	public static void TestAPI(Context context){
        RegisterAPI sampleAPI = new RegisterAPI(context);
        sampleAPI.regNormal("user account",
                "name",
                "passowrd",
                0);
		// Replies arrive through this callback: onResponse receives a JSON body, and
		// onErrorResponse receives a Volley error.
		sampleAPI.setApiDataResponeInterface( new APIDataResponeInterface() {
			@Override
			public void onResponse(JSONObject response) {

				Gson gson = new Gson();
				// Parsing failures, such as a body whose fields do not match RegisterModel, land
				// in the catch below and are only logged.
				try {
					//TODO Parse data by using gson to a data model.
                    final RegisterModel registerModel = gson.fromJson(
                            response.toString(),
                            RegisterModel.class);

                    int errorCode = registerModel.getErrorCode() ;
                    // A zero error code marks success; any other value is read together with the
                    // error message from the same parsed model.
                    if( errorCode == 0 ) {
                        //Step 1: notify user what happen in this call

                        Log.i(TAG,
                                "onResponse -- registerModel.getUserId() = " +
                                        registerModel.getUserId() +
                                        " getToken = " +
                                        registerModel.getToken());

                        String userId = registerModel.getUserId();
                        String token = registerModel.getToken();
                        //TODO - Notify the Data was OK


                        //Step 2: Return by data

                    } else {
                        Log.i(TAG,
                                "onResponse -- getErrorCode = " +
                                        registerModel.getErrorCode() +
                                        " getErrorMessage = " +
                                        registerModel.getErrorMessage());
                        errorCode = registerModel.getErrorCode();
                        String errorMessage = registerModel.getErrorMessage();
                        //TODO - Notify the Data was FAILED

                    }
				} catch (Exception ex) {
					ex.printStackTrace();
					Log.i(TAG, "onResponse -- Exception = " + ex.toString());
					///TODO - Notify the Data was FAILED
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {

				// Network or HTTP failures reported by Volley skip parsing entirely and are only
				// logged.
				Log.i(TAG, "onErrorResponse -- error : " + error.toString());
			}
		});
		sampleAPI.getAPIData();
	}

    private final static String TAG = "SampleCallAPI";
}
