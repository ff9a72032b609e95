/*
 * Supplies the fixed limit 100 through the Provider interface; InstanceHolder keeps one shared
 * instance, created when that holder is first used.
 */
package com.cyrovo.ui;

import javax.inject.Provider;

/**
 * Gives the local store's size limit.
 */
public final class LimitValueProvider implements Provider<Integer> {
    @Override
    public Integer get() {
        return 100;
    }

    public static final class InstanceHolder {
        public static final LimitValueProvider INSTANCE = new LimitValueProvider();
    }
}
