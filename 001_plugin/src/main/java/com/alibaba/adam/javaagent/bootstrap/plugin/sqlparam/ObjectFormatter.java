/*
 * Turns the value of a setObject call into text according to its runtime type. Boxed numbers,
 * strings, booleans and the java.sql date types go through toString() and StringUtils.formatParam,
 * and byte arrays go through BytesUtils. Any other type, including streams, Blobs and Clobs, is
 * shown as its class name only, so stream contents are never read.
 */
package com.alibaba.adam.javaagent.bootstrap.plugin.sqlparam;

import com.alibaba.adam.javaagent.common.util.BytesUtils;
import com.alibaba.adam.javaagent.common.util.StringUtils;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Handles setObject(index, x), setObject(index, x, targetSqlType) and setObject(index, x,
 * targetSqlType, scaleOrLength). The arguments after x are ignored.
 */
public class ObjectFormatter implements ParamFormatter {
    @Override
    public String format(Object[] args) {
        if (args == null) {
            return "null";
        }

        if (args.length == 2) {
            return formatValue(args[1]);
        }

        // Three and four arguments are treated like two: only args[1] is formatted. Any other
        // count gives "error".
        if (args.length == 3 || args.length == 4) {
            return formatValue(args[1]);
        }

        return "error";
    }

    /**
     * Matching is by instanceof, and java.sql Date, Time and Timestamp are the only date classes
     * listed. So a plain java.util.Date falls through to its class name. Examples: Integer 42
     * becomes formatParam("42"), and a ByteArrayInputStream becomes
     * "java.io.ByteArrayInputStream".
     */
    private String formatValue(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Byte) {
            return formatAsString(value);
        } else if (value instanceof String) {
            return formatAsString(value);
        } else if (value instanceof BigDecimal) {
            return formatAsString(value);
        } else if (value instanceof Short) {
            return formatAsString(value);
        } else if (value instanceof Integer) {
            return formatAsString(value);
        } else if (value instanceof Long) {
            return formatAsString(value);
        } else if (value instanceof Float) {
            return formatAsString(value);
        } else if (value instanceof Double) {
            return formatAsString(value);
        } else if (value instanceof BigInteger) {
            return formatAsString(value);
        } else if (value instanceof Date) {
            return formatAsString(value);
        } else if (value instanceof Time) {
            return formatAsString(value);
        } else if (value instanceof Timestamp) {
            return formatAsString(value);
        } else if (value instanceof Boolean) {
            return formatAsString(value);
        } else if (value instanceof byte[]) {
            // Byte arrays are returned as BytesUtils renders them, without formatParam.
            return BytesUtils.format((byte[]) value);
        } else if (value instanceof InputStream) {
            return className(value);
        } else if (value instanceof Blob) {
            return className(value);
        } else if (value instanceof Clob) {
            return className(value);
        } else {
            // Class names in this formatter are returned unwrapped, while StreamFormatter passes
            // them through formatParam.
            return className(value);
        }
    }

    private String formatAsString(Object value) {
        return StringUtils.formatParam(value.toString());
    }

    private String className(Object value) {
        return value.getClass().getName();
    }
}
