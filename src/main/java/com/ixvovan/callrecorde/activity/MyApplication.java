/*
 * Application subclass whose startup only runs the default initialization.
 */
package com.ixvovan.callrecorde.activity;

import android.app.Application;

public class MyApplication extends Application {

    @Override
    public final void onCreate() {

        super.onCreate();
    }
}
