/*
 * Maps an int response code to the name used in text, as installation responses print theirs;
 * codes outside 0 to 2 get UNKNOWN with the number, e.g. 5 gives UNKNOWN(5).
 */
package com.cyrovo.ui;

/**
 * Names the installation response codes: 1 is OK, 2 is BAD_CONFIG, and 0 means none ("null").
 */
public final class ResponseCodeNames {
    public static final int OK = 1;
    public static final int BAD_CONFIG = 2;

    public static String toName(int code) {
        switch (code) {
            case 0:
                return "null";
            case OK:
                return "OK";
            case BAD_CONFIG:
                return "BAD_CONFIG";
            default:
                return "UNKNOWN(" + code + ")";
        }
    }
}
