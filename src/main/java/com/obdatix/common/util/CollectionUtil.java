package com.obdatix.common.util;

import java.util.Collection;

public class CollectionUtil {

    /** True for null or for a collection with no elements. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
