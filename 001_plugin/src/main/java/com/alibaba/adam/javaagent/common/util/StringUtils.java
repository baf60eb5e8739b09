package com.alibaba.adam.javaagent.common.util;

public final class StringUtils {

    /**
     * Longest parameter value kept in a trace; longer values are cut and end with "...(length)".
     */
    public static final int MAX_PARAM_LENGTH = 256;

    private StringUtils() {
    }

    public static String formatParam(String value) {
        if (value == null) {
            return "null";
        }
        if (value.length() <= MAX_PARAM_LENGTH) {
            return value;
        }
        return value.substring(0, MAX_PARAM_LENGTH) + "...(" + value.length() + ")";
    }

    public static String valueOf(Object value) {
        return value == null ? "null" : value.toString();
    }

    public static String defaultIfNull(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    /**
     * Appends at most limit characters of value.
     */
    public static void appendLimited(StringBuilder sb, String value, int limit) {
        sb.append(value, 0, Math.min(value.length(), limit));
    }
}
