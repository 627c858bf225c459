package com.britetro.network.model;

/**
 * The reply envelope every endpoint sends: errorCode 0 means success, any other value comes with
 * errorMessage. Gson fills it from the top level of the body, and the endpoint models extend it so
 * their own keys sit next to these two. A model that was never filled reads errorCode 0.
 */
public class BaseModel {
    public int errorCode;
    public String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
