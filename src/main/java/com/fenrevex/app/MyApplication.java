/*
 * Application subclass whose onCreate only runs the default Application startup.
 */
package com.fenrevex.app;

import android.app.Application;

public class MyApplication extends Application {
    private static final String TAG = "DDN";

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
