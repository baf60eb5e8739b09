package com.alibaba.adam.javaagent.bootstrap.context;

import com.alibaba.adam.javaagent.bootstrap.logging.AgentLogger;
import com.alibaba.adam.javaagent.bootstrap.logging.AgentLoggerFactory;

public class AgentContext {

    private final AgentLogger logger = AgentLoggerFactory.getLogger(AgentContext.class);
    private final AgentConfig config;
    private final DatabaseInfoParser databaseInfoParser = new DatabaseInfoParser();

    public AgentContext(AgentConfig config) {
        this.config = config;
    }

    /**
     * The config's own options, so the advices built on the config and on this context agree.
     */
    public JdbcOptions getJdbcOptions() {
        return config.getJdbcOptions();
    }

    public DatabaseInfoParser getDatabaseInfoParser() {
        return databaseInfoParser;
    }

    /**
     * Writes the trace of one SQL to the agent log.
     */
    public void recordSql(String sql, DatabaseInfo info, boolean prepared) {
        logger.info("sql=" + sql + ", database=" + (info == null ? "none" : info) + ", prepared=" + prepared);
    }
}
