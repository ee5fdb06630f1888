/*
 * Keeps a static reference to the Application, set in onCreate. It offers backend URLs, a
 * connectivity check and one lazily created Volley queue. Both URL getters read the backend_server
 * preference on every call, so changing that preference redirects later requests without a
 * restart.
 */
package com.fenvidor.productioncart.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.fenvidor.productioncart.AppConfig;

public class ProductcartApplication extends Application {

    public static final String BACKEND_SERVER = "backend_server";

    /**
     * Null until onCreate runs, so getInstance returns null before then.
     */
    private static ProductcartApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized ProductcartApplication getInstance() {
        return instance;
    }

    public String getBackendUrl() {
        return withBackendServer(AppConfig.BASE_URL);
    }

    public String getImageBaseUrl() {
        return withBackendServer(AppConfig.BASE_IMAGE_URL);
    }

    /**
     * Replaces the scheme, host and port of url with the `backend_server` preference, when set.
     */
    private String withBackendServer(String url) {
        String server = PreferencesUtil.getFromPrefs(this, BACKEND_SERVER, "");
        // The pattern matches a lowercase scheme, "://" and everything up to the first slash, so
        // the path is kept; an empty preference returns url untouched.
        return server.isEmpty() ? url : url.replaceFirst("^[a-z]+://[^/]+", server);
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public RequestQueue getRequestQueue() {
        // Built on first use with the application context, so the queue is tied to the process
        // rather than to any activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }
}
