/*
 * Records the SQL passed to a Connection method, paired with that connection's database info, once
 * the call returns without throwing. When the accessor option is on, the info comes from the
 * connection object through InterceptorUtils. Otherwise it is parsed here from the URL and user
 * that ConnectionCreateAdvice kept in ConnectionInfoHolder. The flag given to recordSql is true,
 * where StatementExecuteAdvice passes false.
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

/**
 * 获取连接的元信息
 */
public class ConnectionMetaAdvice extends AbstractInterceptor {

    private final Tracer tracer;

    public ConnectionMetaAdvice(AgentConfig config, AgentContext context, Tracer tracer) {
        super(config, context);
        this.tracer = tracer;
    }

    @Override
    protected void doAfter(Object target, Object[] args, Object result, Throwable throwable) {
        try {
            if (InterceptorUtils.isSuccess(throwable)) {
                DatabaseInfo databaseInfo;
                if (context.getJdbcOptions().isAccessorEnabled()) {
                    // Same helper StatementCloseAdvice calls with a connection and its result;
                    // here its return value is kept as the info to record.
                    databaseInfo = InterceptorUtils.propagateDatabaseInfo(target, result);
                } else {
                    // Reads what ConnectionCreateAdvice stored for this connection when the
                    // accessor option is off.
                    String url = ConnectionInfoHolder.getConnectionUrl((Connection) target);
                    String user = ConnectionInfoHolder.getConnectionUser((Connection) target);
                    databaseInfo = context.getDatabaseInfoParser().parse(tracer, url, user);
                }
                // The SQL is taken from the first argument, so only methods whose first parameter
                // is the SQL string fit this advice.
                String sql = (String) args[0];

                context.recordSql(sql, databaseInfo, true);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
