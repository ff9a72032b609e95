package com.cyrovo.ui;

import android.util.Log;

/**
 * A tagged logger that writes to the Android log.
 */
public final class WorkLogger {
    public static final WorkLogger INSTANCE = new WorkLogger();

    public static String createTag(String name) {
        return "WM-" + name;
    }

    public static WorkLogger get() {
        return INSTANCE;
    }

    public void log(String tag, String message, Throwable throwable) {
        Log.d(tag, message, throwable);
    }
}
