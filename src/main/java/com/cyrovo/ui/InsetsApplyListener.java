package com.cyrovo.ui;

import android.view.View;

/**
 * Applies window insets to a view and returns what is left of them.
 */
public interface InsetsApplyListener {
    WindowInsetsWrapper onApplyInsets(View view, WindowInsetsWrapper insets);
}
