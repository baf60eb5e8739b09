/*
 * Records only the class name of a stream, LOB, array or XML value, wrapped by formatParam, for
 * two- or three-argument calls, so the value itself is never read. A null value gives "null", and
 * any other argument count gives "error".
 */
package com.alibaba.adam.javaagent.bootstrap.plugin.sqlparam;

import com.alibaba.adam.javaagent.common.util.StringUtils;

public class StreamFormatter implements ParamFormatter {
    @Override
    public String format(Object[] args) {
        if (args == null) {
            return "null";
        }

        if (args.length == 2) {
            return StringUtils.formatParam(className(args[1]));
        }

        if (args.length == 3) {
            return StringUtils.formatParam(className(args[1]));
        }

        return "error";
    }

    private String className(Object value) {
        if (value == null) {
            return "null";
        }
        return value.getClass().getName();
    }
}
