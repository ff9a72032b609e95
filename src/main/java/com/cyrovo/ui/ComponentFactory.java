/*
 * Builds a new LocalStore on every get(). It uses the context from the injected provider and the
 * values from the shared NameValueProvider and LimitValueProvider instances.
 */
package com.cyrovo.ui;

import android.content.Context;

import javax.inject.Provider;

public final class ComponentFactory implements Provider<LocalStore> {
    public final Provider<String> nameProvider;
    public final Provider<Context> contextProvider;
    public final Provider<Integer> limitProvider;

    public ComponentFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
        this.nameProvider = NameValueProvider.InstanceHolder.INSTANCE;
        this.limitProvider = LimitValueProvider.InstanceHolder.INSTANCE;
    }

    @Override
    public LocalStore get() {
        return new LocalStore(contextProvider.get(), nameProvider.get(), limitProvider.get());
    }
}
