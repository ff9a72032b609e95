/*
 * A strategy that InsetsListener calls to choose the top padding; the tests pass lambdas.
 */
package com.cyrovo.ui;

import androidx.core.view.WindowInsetsCompat;

/**
 * Works out the top inset that a window wants for the given insets.
 */
public interface WindowDelegate {
    int computeTopInset(WindowInsetsCompat insets);
}
