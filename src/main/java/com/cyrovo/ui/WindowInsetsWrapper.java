package com.cyrovo.ui;

import android.view.WindowInsets;

/**
 * The system window insets of a WindowInsets, side by side.
 */
public final class WindowInsetsWrapper {
    public final WindowInsets insets;

    public WindowInsetsWrapper(WindowInsets insets) {
        this.insets = insets;
    }

    public int getLeftInset() {
        return insets.getSystemWindowInsetLeft();
    }

    public int getTopInset() {
        return insets.getSystemWindowInsetTop();
    }

    public int getRightInset() {
        return insets.getSystemWindowInsetRight();
    }

    public int getBottomInset() {
        return insets.getSystemWindowInsetBottom();
    }

    /** New insets with these four sides, the rest kept. */
    public WindowInsetsWrapper replaceInsets(int left, int top, int right, int bottom) {
        return new WindowInsetsWrapper(insets.replaceSystemWindowInsets(left, top, right, bottom));
    }
}
