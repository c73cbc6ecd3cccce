package com.sylaza.adapter.item;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Binds one kind of item to its row. The kind is the class given, or the type argument of the
 * subclass; a raw converter takes every item no other converter claims.
 */
public abstract class ItemConverter<T> {
    private final Class<?> mDataClass;

    protected ItemConverter() {
        Type type = getClass().getGenericSuperclass();
        Type arg = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : null;
        mDataClass = arg instanceof Class ? (Class<?>) arg
                : arg instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) arg).getRawType() : null;
    }

    protected ItemConverter(Class<T> dataClass) {
        mDataClass = dataClass;
    }

    public Class<?> getDataClass() {
        return mDataClass;
    }

    public abstract void convert(ViewHolder holder, T item, int position);
}
