package com.cyrovo.ui;

import android.view.View;

public final class InsetsListener implements InsetsApplyListener {
    public final WindowDelegate helper;

    public InsetsListener(WindowDelegate helper) {
        this.helper = helper;
    }

    /**
     * Swaps in the helper's top inset only when it differs from the current one. The other three
     * sides are kept, then the result is applied to the view.
     */
    @Override
    public WindowInsetsWrapper onApplyInsets(View view, WindowInsetsWrapper insets) {
        final int topInset = insets.getTopInset();
        final int newTopInset = helper.computeTopInset(insets);

        if (topInset != newTopInset) {
            insets = insets.replaceInsets(
                    insets.getLeftInset(), newTopInset, insets.getRightInset(), insets.getBottomInset());
        }

        return ViewInsetsHelper.applyWindowInsets(view, insets);
    }
}
