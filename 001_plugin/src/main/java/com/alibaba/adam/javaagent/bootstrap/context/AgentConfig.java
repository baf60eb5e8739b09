/*
 * Immutable holder of the options the JDBC advices read: the JDBC options and the
 * parameter-capture options, which may be null. JdbcHost passes one instance to every advice it
 * builds.
 */
package com.alibaba.adam.javaagent.bootstrap.context;

public class AgentConfig {

    private final JdbcOptions jdbcOptions;
    private final SqlParamOptions sqlParamOptions;

    /**
     * @param sqlParamOptions null turns the capture of bound parameters off
     */
    public AgentConfig(JdbcOptions jdbcOptions, SqlParamOptions sqlParamOptions) {
        this.jdbcOptions = jdbcOptions;
        this.sqlParamOptions = sqlParamOptions;
    }

    public JdbcOptions getJdbcOptions() {
        return jdbcOptions;
    }

    public SqlParamOptions getSqlParamOptions() {
        return sqlParamOptions;
    }
}
