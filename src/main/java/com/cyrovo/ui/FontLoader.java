/*
 * Holds only the callback type for a loaded typeface; deliverTypeface lets a caller hand the
 * result to any callback without naming its subclass.
 */
package com.cyrovo.ui;

import android.graphics.Typeface;

public final class FontLoader {
    /**
     * Hears of a loaded typeface.
     */
    public abstract static class FontCallback {
        public abstract void onFontRetrieved(Typeface typeface);

        public static void deliverTypeface(FontCallback callback, Typeface typeface) {
            callback.onFontRetrieved(typeface);
        }
    }
}
