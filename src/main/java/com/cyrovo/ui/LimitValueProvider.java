package com.cyrovo.ui;

/**
 * Gives the local store's size limit.
 */
public final class LimitValueProvider implements ValueProvider<Integer> {
    @Override
    public Integer get() {
        return 100;
    }

    public static final class InstanceHolder {
        public static final LimitValueProvider INSTANCE = new LimitValueProvider();
    }
}
