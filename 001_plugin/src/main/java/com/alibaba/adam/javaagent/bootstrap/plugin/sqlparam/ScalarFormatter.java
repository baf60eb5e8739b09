/*
 * Renders a scalar setter's value through StringUtils.valueOf and formatParam. This applies to
 * two-argument calls and three-argument calls such as setDate with a Calendar; other counts give
 * "error".
 */
package com.alibaba.adam.javaagent.bootstrap.plugin.sqlparam;

import com.alibaba.adam.javaagent.common.util.StringUtils;

public class ScalarFormatter implements ParamFormatter {
    @Override
    public String format(Object[] args) {
        if (args == null) {
            return "null";
        }

        if (args.length == 2) {
            return StringUtils.formatParam(StringUtils.valueOf(args[1]));
        }

        if (args.length == 3) {
            return StringUtils.formatParam(StringUtils.valueOf(args[1]));
        }

        return "error";
    }
}
