package com.cyrovo.ui;

import java.util.List;

/**
 * Subclassing keeps List<ListedNumber> in the generic superclass, where it can be read at runtime.
 */
public final class CallListTypeToken extends TypeTokenBase<List<ListedNumber>> {
    public CallListTypeToken() {
    }
}
