/*
 * Small static helpers that start a StringBuilder from given text and compare or hash int codes as
 * plain ints.
 */
package com.cyrovo.ui;

public final class CommonUtils {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static boolean codesEqual(int code, int other) {
        return code == other;
    }

    public static int codeHashCode(int code) {
        return Integer.hashCode(code);
    }
}
