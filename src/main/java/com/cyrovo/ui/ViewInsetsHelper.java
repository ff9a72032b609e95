package com.cyrovo.ui;

import android.view.View;

public final class ViewInsetsHelper {
    /**
     * Lets the view apply the insets and returns what it leaves of them.
     */
    public static WindowInsetsWrapper applyWindowInsets(View view, WindowInsetsWrapper insets) {
        return new WindowInsetsWrapper(view.onApplyWindowInsets(insets.insets));
    }
}
