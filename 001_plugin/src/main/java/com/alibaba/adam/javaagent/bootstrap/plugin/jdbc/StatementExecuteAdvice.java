/*
 * Records the SQL of a statement execution together with the database info linked to that
 * statement by StatementCloseAdvice. The info is read from the statement object when the accessor
 * option is on. Otherwise it is rebuilt from the URL and user that ConnectionInfoHolder maps to
 * the statement. The flag passed to recordSql is false.
 */
package com.alibaba.adam.javaagent.bootstrap.plugin.jdbc;

import com.alibaba.adam.javaagent.bootstrap.context.AgentConfig;
import com.alibaba.adam.javaagent.bootstrap.context.AgentContext;
import com.alibaba.adam.javaagent.bootstrap.context.DatabaseInfo;
import com.alibaba.adam.javaagent.bootstrap.interceptor.AbstractInterceptor;
import com.alibaba.adam.javaagent.bootstrap.util.ConnectionInfoHolder;
import com.alibaba.adam.javaagent.bootstrap.util.InterceptorUtils;
import com.alibaba.adam.javaagent.common.trace.Tracer;

import java.sql.Statement;

/**
 * Records the executed SQL together with the statement's database info.
 */
public class StatementExecuteAdvice extends AbstractInterceptor {

    private final Tracer tracer;

    public StatementExecuteAdvice(AgentConfig config, AgentContext context, Tracer tracer) {
        super(config, context);
        this.tracer = tracer;
    }


    @Override
    protected void doAfter(Object target, Object[] args, Object result, Throwable throwable) {
        try {
            // There is no success check, so the SQL is recorded even when the execute call threw.
            DatabaseInfo databaseInfo;
            if (context.getJdbcOptions().isAccessorEnabled()) {
                databaseInfo = InterceptorUtils.getDatabaseInfo(target);
            } else {
                String url = ConnectionInfoHolder.getStatementUrl((Statement) target);
                String user = ConnectionInfoHolder.getStatementUser((Statement) target);
                databaseInfo = context.getDatabaseInfoParser().parse(tracer, url, user);
            }

            // The SQL comes from the first argument, so only execute variants that take the SQL
            // string fit. A missing or non-string argument raises an exception that is printed
            // below.
            String sql = (String) args[0];

            context.recordSql(sql, databaseInfo, false);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
