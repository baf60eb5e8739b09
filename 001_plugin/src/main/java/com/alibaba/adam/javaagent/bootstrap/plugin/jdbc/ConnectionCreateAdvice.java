/*
 * After a connection opens without throwing, takes the URL and the "user" property from the call's
 * two arguments and keeps them with the returned connection, so that later statement advice can
 * tell which database it talks to. With the accessor option on, the pair is parsed at once into a
 * DatabaseInfo and set on the connection object itself. Otherwise the raw strings go into
 * ConnectionInfoHolder and are parsed later by the readers.
 */
package com.alibaba.adam.javaagent.bootstrap.plugin.jdbc;

import com.alibaba.adam.javaagent.bootstrap.context.AgentConfig;
import com.alibaba.adam.javaagent.bootstrap.context.AgentContext;
import com.alibaba.adam.javaagent.bootstrap.context.DatabaseInfo;
import com.alibaba.adam.javaagent.bootstrap.interceptor.AbstractInterceptor;
import com.alibaba.adam.javaagent.bootstrap.util.ConnectionInfoHolder;
import com.alibaba.adam.javaagent.bootstrap.util.InterceptorUtils;
import com.alibaba.adam.javaagent.common.trace.Tracer;

import java.sql.Connection;
import java.util.Properties;

/**
 * Records url and user of a newly created connection.
 */
public class ConnectionCreateAdvice extends AbstractInterceptor {
    private final Tracer tracer;

    public ConnectionCreateAdvice(AgentConfig config, AgentContext context, Tracer tracer) {
        super(config, context);
        this.tracer = tracer;
    }


    @Override
    protected void debugAfter(Object target, Object[] args, Object result, Throwable throwable) {
        // Passes null in place of args, so the Properties argument is not written to the debug
        // log.
        logger.logAfter(target, null, result, throwable);
    }

    @Override
    protected void doAfter(Object target, Object[] args, Object result, Throwable throwable) {
        try {
            if (InterceptorUtils.isSuccess(throwable)) {

                // Arguments are read by position: a URL string at index 0 and a Properties at
                // index 1. Any other shape ends in an exception that the catch below prints.
                String url = (String) args[0];

                Properties info = (Properties) args[1];
                String user = info.getProperty("user");

                if (context.getJdbcOptions().isAccessorEnabled()) {
                    DatabaseInfo databaseInfo = context.getDatabaseInfoParser().parse(tracer, url, user);
                    // Only a connection class that implements DatabaseInfoAccessor receives the
                    // info; for any other class the parsed value is dropped.
                    if (result instanceof DatabaseInfoAccessor) {
                        ((DatabaseInfoAccessor) result).setDatabaseInfo(databaseInfo);
                    }
                } else {
                    ConnectionInfoHolder.setConnectionUrl((Connection) result, url);
                    ConnectionInfoHolder.setConnectionUser((Connection) result, user);
                }

            }
        } catch (Exception ex) {
            // Any failure is printed and swallowed here, so it never leaves doAfter.
            ex.printStackTrace();
        }
    }

}
