package com.selnotro.atwork.infrastructure.utils;

import java.util.Collection;

public class ListUtil {

    /** True for null or for an empty collection. */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
