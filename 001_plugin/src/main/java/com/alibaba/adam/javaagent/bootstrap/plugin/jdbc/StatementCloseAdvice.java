/*
 * After a Connection call returns a Statement without throwing, links that statement to the
 * connection's database info so StatementExecuteAdvice can find it later. With the accessor option
 * on, InterceptorUtils.propagateDatabaseInfo is given the connection and the statement. Otherwise
 * ConnectionInfoHolder binds the statement to the connection, and the execute advice later reads
 * URL and user from that binding. Debug logging wraps both sides of the call.
 */
package com.alibaba.adam.javaagent.bootstrap.plugin.jdbc;

import com.alibaba.adam.javaagent.bootstrap.context.AgentConfig;
import com.alibaba.adam.javaagent.bootstrap.interceptor.AroundInterceptor;
import com.alibaba.adam.javaagent.bootstrap.logging.AgentLogger;
import com.alibaba.adam.javaagent.bootstrap.logging.AgentLoggerFactory;
import com.alibaba.adam.javaagent.bootstrap.util.ConnectionInfoHolder;
import com.alibaba.adam.javaagent.bootstrap.util.InterceptorUtils;

import java.sql.Connection;
import java.sql.Statement;

/**
 * Passes the connection's database info on to the resulting statement.
 */
public class StatementCloseAdvice implements AroundInterceptor {

    private final AgentLogger logger = AgentLoggerFactory.getLogger(this.getClass());
    private final boolean debugEnabled = logger.isDebugEnabled();


    private final AgentConfig config;

    public StatementCloseAdvice(AgentConfig config) {
        this.config = config;
    }


    @Override
    public void before(Object target, Object[] args) {
        if (debugEnabled) {
            logger.logBefore(target, args);
        }
    }


    @Override
    public void after(Object target, Object[] args, Object result, Throwable throwable) {
        try {
            if (debugEnabled) {
                logger.logAfter(target, args, result, throwable);
            }

            if (InterceptorUtils.isSuccess(throwable)) {

                // This class reads the option from AgentConfig, while the AbstractInterceptor
                // advices read it from AgentContext.
                if (config.getJdbcOptions().isAccessorEnabled()) {
                    InterceptorUtils.propagateDatabaseInfo(target, result);
                } else {
                    // The casts expect a Connection target and a Statement result; anything else
                    // raises an exception that the catch prints.
                    ConnectionInfoHolder.bindStatement((Statement) result, (Connection) target);
                }
            }
        } catch (Exception ex) {
            // Failures are printed and swallowed, so they never leave after().
            ex.printStackTrace();
        }

    }


}
