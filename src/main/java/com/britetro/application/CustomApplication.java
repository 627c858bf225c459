package com.britetro.application;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.britetro.member.MembershipManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application (manifest android:name). It holds the one Volley queue every API call
 * goes through, restores the saved login at start and sets up the image loader.
 */
public class CustomApplication extends Application {

    public static final String TAG = "CustomApplication";

    private static CustomApplication instance;

    private RequestQueue mRequestQueue;

    /**
     * Set in onCreate, so it is null only before the application has started.
     */
    public static synchronized CustomApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Nothing else loads the saved login at start: without this a user who is still signed
        // in would be sent to the onboarding screen again.
        MembershipManager.getInstance().loadData(this);

        // Universal Image Loader must be initialised once before ImageLoader.displayImage is used
        // (ViewPagerAdapterFragment). A second init is ignored by the loader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * The queue is made on first use.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }
}
