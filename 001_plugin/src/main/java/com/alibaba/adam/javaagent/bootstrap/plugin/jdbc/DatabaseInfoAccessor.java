package com.alibaba.adam.javaagent.bootstrap.plugin.jdbc;

import com.alibaba.adam.javaagent.bootstrap.context.DatabaseInfo;

/**
 * Added by the agent's instrumentation to JDBC connections and statements, to carry their
 * database info.
 */
public interface DatabaseInfoAccessor {

    void setDatabaseInfo(DatabaseInfo databaseInfo);

    DatabaseInfo getDatabaseInfo();
}
