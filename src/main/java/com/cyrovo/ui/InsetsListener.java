/*
 * Replaces the top system window inset with the value WindowDelegate.computeTopInset derives from
 * the incoming insets. The left, right and bottom insets are kept, and the result is passed to the
 * view's default inset handling.
 */
package com.cyrovo.ui;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final WindowDelegate helper;

    public InsetsListener(WindowDelegate helper) {
        this.helper = helper;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        final int topInset = insets.getSystemWindowInsetTop();
        final int newTopInset = helper.computeTopInset(insets);

        // The insets are rebuilt only when the computed top differs, so unchanged insets pass
        // through as they came.
        if (topInset != newTopInset) {
            insets = insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(), newTopInset,
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }

        return ViewCompat.onApplyWindowInsets(view, insets);
    }
}
