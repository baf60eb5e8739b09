/*
 * Before the intercepted call runs, sets the target's database info to null when the target
 * implements DatabaseInfoAccessor, so reads on that object see no info until something sets it
 * again. Targets of other types pass through untouched, and the after hook does nothing.
 */
package com.alibaba.adam.javaagent.bootstrap.plugin.jdbc;

import com.alibaba.adam.javaagent.bootstrap.interceptor.AroundInterceptor;
import com.alibaba.adam.javaagent.bootstrap.logging.AgentLogger;
import com.alibaba.adam.javaagent.bootstrap.logging.AgentLoggerFactory;

/**
 * Clears the database info attached to the target before the call.
 */
public class ResetTraceAdvice implements AroundInterceptor {

    private final AgentLogger logger = AgentLoggerFactory.getLogger(this.getClass());
    /**
     * Read once when the instance is built, so a later change of log level is not seen by this
     * instance.
     */
    private final boolean debugEnabled = logger.isDebugEnabled();

    @Override
    public void before(Object target, Object[] args) {
        if (debugEnabled) {
            logger.logBefore(target, args);
        }

        if (target instanceof DatabaseInfoAccessor) {
            ((DatabaseInfoAccessor) target).setDatabaseInfo(null);
        }

    }

    @Override
    public void after(Object target, Object[] args, Object result, Throwable throwable) {
         
    }



}
