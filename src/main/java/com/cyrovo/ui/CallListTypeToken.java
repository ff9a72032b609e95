package com.cyrovo.ui;

import java.util.List;

/**
 * Subclassing keeps List<StoredItem> in the generic superclass, where it can be read at runtime.
 */
public final class CallListTypeToken extends GenericType<List<StoredItem>> {
    public CallListTypeToken() {
    }
}
