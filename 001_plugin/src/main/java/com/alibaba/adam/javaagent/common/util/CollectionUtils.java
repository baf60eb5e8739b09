/*
 * Null-tolerant emptiness check: a null map counts as empty.
 */
package com.alibaba.adam.javaagent.common.util;

import java.util.Map;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
