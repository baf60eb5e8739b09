package com.alibaba.adam.javaagent.bootstrap.plugin.jdbc;

import java.util.Map;

/**
 * Added by the agent's instrumentation to JDBC statements, to carry the formatted bound
 * parameters by index.
 */
public interface BindingsAccessor {

    Map<Integer, String> getBindings();

    void setBindings(Map<Integer, String> bindings);
}
