/*
 * Renders bytes as lowercase hexadecimal text.
 */
package com.alibaba.adam.javaagent.common.util;

public final class BytesUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private BytesUtils() {
    }

    /**
     * The bytes as hexadecimal text, two digits a byte.
     */
    public static String format(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask after the shift drops a negative byte's sign bits. For {10, -1}: 10 gives
            // "0a", and -1 gives 0xf and 0xf, so "ff"; the result is "0aff".
            sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
        }
        return sb.toString();
    }
}
