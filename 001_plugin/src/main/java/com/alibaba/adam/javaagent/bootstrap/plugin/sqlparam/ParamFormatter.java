/*
 * Renders one parameter-setter call as text from the setter's whole argument array.
 */
package com.alibaba.adam.javaagent.bootstrap.plugin.sqlparam;

public interface ParamFormatter {
    /**
     * args is the intercepted argument array; the shown implementations read the value at index 1
     * and check the array length.
     */
    String format(Object[] args);
}
