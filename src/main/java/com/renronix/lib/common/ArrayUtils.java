/*
 * Null-safe checks for collections and maps: a null argument counts as empty and size returns 0
 * for it, so callers need no separate null test.
 */
package com.renronix.lib.common;

import java.util.Collection;
import java.util.Map;

/**
 * 集合工具
 */
public class ArrayUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
