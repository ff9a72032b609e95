package com.cyrovo.ui;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A subclass names a type in its superclass, such as List<ListedNumber>; type is that type, read
 * at run time, for Gson.
 */
public abstract class TypeTokenBase<T> {
    public final Type type;

    protected TypeTokenBase() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
