/*
 * Concatenates strings onto a caller-given builder, which keeps the text afterward, so reusing it
 * appends to what is already there; a null part appends "null".
 */
package com.cyrovo.ui;

public final class StringUtil {
    /**
     * Appends the parts to the builder in order and returns its text.
     */
    public static String buildString(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
