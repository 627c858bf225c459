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

    /**
     * The system property "britetro.server", when set, points the app at another server (such as the
     * stand-in in stubs/server); unset, the entry picked by SERVER_INDEX is used.
     */
    public static String getServerDomain() {
        return System.getProperty("britetro.server", APP_SERVER_URL[SERVER_INDEX]);
    }

    public static String getAPIDomain() {
        return getServerDomain() + "/" + API_PATH;
    }
}
