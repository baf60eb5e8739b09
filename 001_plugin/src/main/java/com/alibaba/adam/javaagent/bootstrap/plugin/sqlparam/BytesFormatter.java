/*
 * Formats the byte-array argument of a two-argument setter through BytesUtils. Null args or a null
 * array give "null", and any other argument count gives "error".
 */
package com.alibaba.adam.javaagent.bootstrap.plugin.sqlparam;

import com.alibaba.adam.javaagent.common.util.BytesUtils;

public class BytesFormatter implements ParamFormatter {
    @Override
    public String format(Object[] args) {
        if (args == null) {
            return "null";
        }

        if (args.length == 2) {
            byte[] bytes = (byte[]) args[1];

            if (bytes == null) {
                return "null";
            }

            return BytesUtils.format(bytes);
        }

        return "error";
    }
}
