/*
 * Supplies the fixed name local_store through the Provider interface; InstanceHolder keeps one
 * shared instance, created when that holder is first used.
 */
package com.cyrovo.ui;

import javax.inject.Provider;

/**
 * Gives the local store's name.
 */
public final class NameValueProvider implements Provider<String> {
    @Override
    public String get() {
        return "local_store";
    }

    public static final class InstanceHolder {
        public static final NameValueProvider INSTANCE = new NameValueProvider();
    }
}
