package com.cyrovo.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class ResourceUtils {
    /** The colour of the resource id, for the context's theme. */
    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static final class DrawableHelper {
        /** The drawable of the resource id, for the context's theme. */
        public static Drawable getDrawable(Context context, int id) {
            return ContextCompat.getDrawable(context, id);
        }
    }
}
