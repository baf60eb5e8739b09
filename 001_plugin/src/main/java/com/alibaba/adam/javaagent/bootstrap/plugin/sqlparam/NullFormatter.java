/*
 * Renders every setNull call as "null", whatever its arguments.
 */
package com.alibaba.adam.javaagent.bootstrap.plugin.sqlparam;

public class NullFormatter implements ParamFormatter {
    @Override
    public String format(Object[] args) {
        return "null";
    }
}
