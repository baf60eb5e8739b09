/*
 * Builds a comma-separated, size-limited text of bound parameters from the index-to-text map that
 * SetParameterAdvice fills. Each value is placed at its 1-based index, and gaps are left empty.
 */
package com.alibaba.adam.javaagent.bootstrap.plugin.sqlparam;

import com.alibaba.adam.javaagent.common.util.CollectionUtils;
import com.alibaba.adam.javaagent.common.util.StringUtils;

import java.util.Map;

public final class ParamStringifier {

    private ParamStringifier() {
    }

    public static String formatBindings(Map<Integer, String> bindings, int maxTraceLogSize) {
        if (CollectionUtils.isEmpty(bindings)) {
            return "";
        }
        // The array is sized to the largest key. For example, {1:"a", 3:"c"} gives [a, null, c],
        // which joins to "a, , c".
        int max = maxIndex(bindings);
        // A map whose keys are all zero or negative yields "".
        if (max <= 0) {
            return "";
        }

        String[] params = new String[max];

        for (Map.Entry<Integer, String> entry : bindings.entrySet()) {
            int index = entry.getKey() - 1;
            // Keys below 1 are skipped.
            if (index < 0 || params.length <= index) {
                continue;
            }
            params[index] = entry.getValue();
        }
        return join(params, maxTraceLogSize);
    }

    private static int maxIndex(Map<Integer, String> bindings) {
        int max = 0;
        for (Integer index : bindings.keySet()) {
            max = Math.max(max, index);
        }
        return max;
    }

    public static String join(String[] a, int maxTraceLogSize) {
        if (a == null) {
            return "";
        }

        final StringBuilder sb = new StringBuilder(32);

        final int length = a.length;
        final int lastIndex = length - 1;
        for (int i = 0; i < length; i++) {
            // The size is checked only before each element, so the element that crosses the limit
            // is still appended, as far as appendLimited allows, together with its separator. The
            // next turn adds "...(n)", where n is the total number of parameters, not the number
            // left out.
            if (sb.length() >= maxTraceLogSize) {
                appendTruncated(sb, length);
                break;
            }

            // Null slots, from gaps in the bindings, render as empty text.
            StringUtils.appendLimited(sb, StringUtils.defaultIfNull(a[i], ""), maxTraceLogSize);
            if (i < lastIndex) {
                sb.append(", ");
            }
        }
        return sb.toString();
    }

    private static void appendTruncated(final StringBuilder sb, final int length) {
        sb.append("...(");
        sb.append(length);
        sb.append(')');
    }

    public static String join(String[] a) {
        // Integer.MAX_VALUE as the limit means the length check never truncates.
        return join(a, Integer.MAX_VALUE);
    }

}
