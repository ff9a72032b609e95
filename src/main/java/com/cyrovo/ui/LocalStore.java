/*
 * An immutable bundle of a context, a name and a limit; the tests build it through
 * ComponentFactory from the name and limit providers.
 */
package com.cyrovo.ui;

import android.content.Context;

/**
 * A local store: the context it lives in, its name and its size limit.
 */
public final class LocalStore {
    public final Context context;
    public final String name;
    public final int limit;

    public LocalStore(Context context, String name, int limit) {
        this.context = context;
        this.name = name;
        this.limit = limit;
    }
}
