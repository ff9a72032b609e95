package com.cyrovo.ui;

/**
 * Works out the top inset that a window wants for the given insets.
 */
public interface WindowDelegate {
    int computeTopInset(WindowInsetsWrapper insets);
}
