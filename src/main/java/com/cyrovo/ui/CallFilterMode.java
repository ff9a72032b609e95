/*
 * Turns the stored filter mode into yes/no checks; each check reads the preferences anew, so a
 * change SettingActivity makes is seen on the next call.
 */
package com.cyrovo.ui;

import android.content.Context;

/**
 * Reads which calls PhoneStateReceiver records: the "filterMode" setting in "settings_pref", which
 * SettingActivity writes. Unset, or ALL, every call is recorded and all three checks are false.
 */
public final class CallFilterMode {
    public static final String KEY = "filterMode";
    public static final String ALL = "all";
    public static final String LISTED_ONLY = "listedOnly";
    public static final String ALL_EXCEPT_LISTED = "allExceptListed";
    public static final String UNKNOWN_ONLY = "unknownOnly";

    public static String get(Context context) {
        // A missing key falls back to ALL, and a stored value matching none of the constants makes
        // all three checks false as well.
        return context.getSharedPreferences("settings_pref", Context.MODE_PRIVATE).getString(KEY, ALL);
    }

    /** Only numbers in the "USER"/"Set" list are recorded. */
    public static boolean recordsListedOnly(Context context) {
        // Comparing from the constant side keeps a null result from throwing.
        return LISTED_ONLY.equals(get(context));
    }

    /** Every number but those in the "USER2"/"Setting" list is recorded. */
    public static boolean recordsAllExceptListed(Context context) {
        return ALL_EXCEPT_LISTED.equals(get(context));
    }

    /** Only callers that match no contact are recorded. */
    public static boolean recordsUnknownOnly(Context context) {
        return UNKNOWN_ONLY.equals(get(context));
    }
}
