/*
 * After a setter call, captures the bound parameter as text into a map from parameter index to
 * formatted value, held on the statement itself. The statement must implement BindingsAccessor.
 * The map is created on first use and then shared by every later setter call on the same
 * statement. ParamFormatterRegistry chooses the text by the setter's method name.
 */
package com.alibaba.adam.javaagent.bootstrap.plugin.jdbc;

import com.alibaba.adam.javaagent.bootstrap.context.AgentConfig;
import com.alibaba.adam.javaagent.bootstrap.interceptor.MethodAroundInterceptor;
import com.alibaba.adam.javaagent.bootstrap.logging.AgentLogger;
import com.alibaba.adam.javaagent.bootstrap.logging.AgentLoggerFactory;
import com.alibaba.adam.javaagent.bootstrap.plugin.sqlparam.ParamFormatterRegistry;
import com.alibaba.adam.javaagent.bootstrap.util.NumberUtils;

import java.util.HashMap;
import java.util.Map;

public class SetParameterAdvice implements MethodAroundInterceptor {

    private final AgentLogger logger = AgentLoggerFactory.getLogger(this.getClass());
    private final boolean debugEnabled = logger.isDebugEnabled();

    private final AgentConfig config;

    public SetParameterAdvice(AgentConfig config) {
        this.config = config;
    }

    @Override
    public void before(Object target, String className, String methodName, String methodDescriptor, Object[] args) {
    }

    @Override
    public void after(Object target, String className, String methodName, String methodDescriptor, Object[] args, Object result, Throwable throwable) {
        if (debugEnabled) {
            logger.logMethodAfter(target, className, methodName, methodDescriptor, args, result, throwable);
        }

        // Without SQL-parameter options configured, nothing is captured.
        if (config.getSqlParamOptions() == null) {
            return;
        }

        if (!(target instanceof BindingsAccessor)) {
            return;
        }

        // The first argument is the parameter index; if it can't be read as an integer, nothing is
        // stored.
        Integer parameterIndex = NumberUtils.toInteger(args[0]);
        if (parameterIndex == null) {
            return;
        }

        // init bindings
        Map<Integer, String> bindings = ((BindingsAccessor) target).getBindings();

        // The first set call attaches a new map to the statement, and later calls reuse that same
        // map.
        if (bindings == null) {
            bindings = new HashMap<Integer, String>();
            ((BindingsAccessor) target).setBindings(bindings);
        }

        // Stored whether or not the setter threw. A second set on the same index replaces the
        // earlier text, so the map keeps the last value bound. A method name with no registered
        // formatter stores "".
        bindings.put(parameterIndex, ParamFormatterRegistry.formatParameter(methodName, args));

    }


}
