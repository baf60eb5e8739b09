package com.alibaba.adam.javaagent.bootstrap.util;

public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * The number as an Integer, or null for anything else, such as a parameter name.
     */
    public static Integer toInteger(Object value) {
        return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : null;
    }
}
