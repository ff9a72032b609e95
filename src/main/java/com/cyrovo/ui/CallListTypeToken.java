package com.cyrovo.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclassing keeps List<ListedNumber> in the generic superclass, where it can be read at runtime.
 */
public final class CallListTypeToken extends TypeToken<List<ListedNumber>> {
    public CallListTypeToken() {
    }
}
