/*
 * All reads and writes go through the single lock_prefs file; the setters use apply, so the write
 * reaches disk later, while reads in the same process see it at once.
 */
package com.cyrovo.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chosen app lock: its type ("pattern" or "pin"), which MainActivity reads at start, and a
 * flag.
 */
public final class LockPrefs {
    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("lock_prefs", Context.MODE_PRIVATE);
    }

    public static void setLockType(Context context, String type) {
        // Any string is stored; MainActivity acts only on pattern and pin, and opens the call list
        // for anything else.
        prefs(context).edit().putString("lockType", type).apply();
    }

    /** The stored lock type, or null when no lock is set. */
    public static String getLockType(Context context) {
        return prefs(context).getString("lockType", null);
    }

    public static void setLockFlag(Context context, boolean flag) {
        prefs(context).edit().putBoolean("lockFlag", flag).apply();
    }
}
