package com.britetro.config;

public class AppConfig {
    public static final String TAG = AppConfig.class.getName();

    /**
     * Picks the APP_SERVER_URL entry used for every domain below, so it must be 0 or 1.
     */
    private static final int SERVER_INDEX = 0;

    private static String[] APP_SERVER_URL = new String[]{
            "https://app-server.example",
            "http://app-server-alt.example",
    };

    private static String API_PATH = "apis/";

    public static String getServerDomain() {
        return APP_SERVER_URL[SERVER_INDEX];
    }

    public static String getAPIDomain() {
        return getServerDomain() + "/" + API_PATH;
    }
}
