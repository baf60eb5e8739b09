/*
 * Maps setter method names to the formatter that renders them, built once when the class loads and
 * reached through formatParameter. Lookup uses the name alone, so every overload of one setter
 * shares a formatter, which tells the overloads apart by argument count. Scalar setters render
 * their value, and stream and LOB setters only the value's class name. setNull always gives
 * "null", setBytes goes through BytesUtils, and setObject chooses by runtime type.
 */
package com.alibaba.adam.javaagent.bootstrap.plugin.sqlparam;

import java.util.HashMap;
import java.util.Map;

public class ParamFormatterRegistry {
    /**
     * Must stay above the static block: static initializers run in text order, so the block would
     * otherwise call registerFormatters on null.
     */
    private final static ParamFormatterRegistry instance = new ParamFormatterRegistry();

    /**
     * put replaces any earlier formatter under the same name, so the last registration for a name
     * wins.
     */
    public final Map<String, ParamFormatter> formatters = new HashMap<String, ParamFormatter>();

    static {
        instance.registerFormatters();
    }

    private void registerFormatters() {
        registerScalarFormatters();
        registerStreamFormatters();

        // Registered after the scalar and stream groups, so a same name here would override
        // theirs.
        formatters.put("setNull", new NullFormatter());

        formatters.put("setBytes", new BytesFormatter());

        formatters.put("setObject", new ObjectFormatter());
    }


    private void registerStreamFormatters() {
        StreamFormatter streamFormatter = new StreamFormatter();
        formatters.put("setAsciiStream", streamFormatter);
        formatters.put("setUnicodeStream", streamFormatter);
        formatters.put("setBinaryStream", streamFormatter);
        formatters.put("setBlob", streamFormatter);
        formatters.put("setClob", streamFormatter);
        formatters.put("setArray", streamFormatter);
        formatters.put("setNCharacterStream", streamFormatter);
        formatters.put("setNClob", streamFormatter);
        formatters.put("setCharacterStream", streamFormatter);
        formatters.put("setSQLXML", streamFormatter);

    }

    private void registerScalarFormatters() {
        ScalarFormatter scalarFormatter = new ScalarFormatter();

        formatters.put("setByte", scalarFormatter);
        formatters.put("setBoolean", scalarFormatter);
        formatters.put("setShort", scalarFormatter);
        formatters.put("setInt", scalarFormatter);
        formatters.put("setLong", scalarFormatter);
        formatters.put("setFloat", scalarFormatter);
        formatters.put("setDouble", scalarFormatter);
        formatters.put("setBigDecimal", scalarFormatter);
        formatters.put("setString", scalarFormatter);
        formatters.put("setDate", scalarFormatter);
        formatters.put("setTime", scalarFormatter);
        formatters.put("setTimestamp", scalarFormatter);
        formatters.put("setURL", scalarFormatter);
        formatters.put("setRef", scalarFormatter);
        formatters.put("setNString", scalarFormatter);
    }

    /**
     * An unknown method name yields an empty string rather than null; for example, "setFoo" gives
     * "".
     */
    public String format(String method, Object[] args) {
        ParamFormatter formatter = formatters.get(method);
        if (formatter == null) {
            return "";
        }
        return formatter.format(args);
    }

    /**
     * Static entry point that SetParameterAdvice calls with the setter's name and arguments.
     */
    public static String formatParameter(String method, Object[] args) {
        return instance.format(method, args);
    }
}
