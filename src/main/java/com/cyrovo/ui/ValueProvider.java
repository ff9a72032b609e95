package com.cyrovo.ui;

/**
 * Gives a value on each call.
 */
public interface ValueProvider<T> {
    T get();
}
