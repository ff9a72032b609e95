package com.cyrovo.ui;

import android.content.Context;

/**
 * Each get() builds a new LocalStore. Context comes from the given provider; name and limit come
 * from shared singleton providers.
 */
public final class ComponentFactory implements ValueProvider<LocalStore> {
    public final ValueProvider<String> nameProvider;
    public final ValueProvider<Context> contextProvider;
    public final ValueProvider<Integer> limitProvider;

    public ComponentFactory(ValueProvider<Context> contextProvider) {
        this.contextProvider = contextProvider;
        this.nameProvider = NameValueProvider.InstanceHolder.INSTANCE;
        this.limitProvider = LimitValueProvider.InstanceHolder.INSTANCE;
    }

    @Override
    public LocalStore get() {
        return new LocalStore(contextProvider.get(), nameProvider.get(), limitProvider.get());
    }
}
