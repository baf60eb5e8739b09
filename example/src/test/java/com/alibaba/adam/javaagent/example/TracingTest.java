/*
 * Tests that a JDBC driver wrapped by JdbcHost, connecting to in-memory H2 databases, keeps each
 * connection's URL and user, links them to its statements, and logs one trace line per prepared or
 * executed SQL. Each test opens a fresh connection through connect, with the accessor option
 * either on (info read by casting to DatabaseInfoAccessor) or off (info read from
 * ConnectionInfoHolder). A handler on the agent logger, added before and removed after each test,
 * collects log messages into a list, so the tests can compare exact trace strings.
 */
package com.alibaba.adam.javaagent.example;

import com.alibaba.adam.javaagent.bootstrap.context.AgentConfig;
import com.alibaba.adam.javaagent.bootstrap.context.AgentContext;
import com.alibaba.adam.javaagent.bootstrap.context.JdbcOptions;
import com.alibaba.adam.javaagent.bootstrap.context.SqlParamOptions;
import com.alibaba.adam.javaagent.bootstrap.plugin.jdbc.DatabaseInfoAccessor;
import com.alibaba.adam.javaagent.bootstrap.util.ConnectionInfoHolder;
import com.alibaba.adam.javaagent.common.trace.Tracer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class TracingTest {

    /**
     * Records from child loggers reach this logger's handlers as long as those loggers keep the
     * default forwarding to parent handlers.
     */
    private static final Logger AGENT_LOG = Logger.getLogger("com.alibaba.adam.javaagent");

    /**
     * Tests that run their body twice clear this list on each pass, so every assertion sees only
     * the lines from its own pass.
     */
    private final List<String> log = new ArrayList<String>();
    private final Handler handler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            // Stores the raw message without substituting any parameters, so the expected strings
            // must match the message text exactly.
            log.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @Before
    public void captureLog() {
        AGENT_LOG.addHandler(handler);
    }

    @After
    public void releaseLog() {
        AGENT_LOG.removeHandler(handler);
        // A null level makes the logger inherit its parent's level again, which undoes the FINE
        // level set by the debug test.
        AGENT_LOG.setLevel(null);
    }

    /**
     * The accessor flag goes into JdbcOptions, and most callers pass null for sqlParamOptions. The
     * user and password travel in Properties, so the debug test can check that the password never
     * reaches the log.
     */
    static Connection connect(boolean accessor, SqlParamOptions sqlParamOptions, String db) throws SQLException {
        AgentConfig config = new AgentConfig(new JdbcOptions(accessor), sqlParamOptions);
        JdbcHost host = new JdbcHost(config, new AgentContext(config), new Tracer());
        Properties info = new Properties();
        info.setProperty("user", "sa");
        info.setProperty("password", "secret");
        return host.wrap(new org.h2.Driver()).connect("jdbc:h2:mem:" + db, info);
    }

    private static String info(String db) {
        // For the URL jdbc:h2:mem:j1a this gives {type=h2, host=null, database=mem:j1a, user=sa}.
        return "{type=h2, host=null, database=mem:" + db + ", user=sa}";
    }

    private static String trace(String sql, String db, boolean prepared) {
        // For example, trace("SELECT 1", "j2", true) gives "sql=SELECT 1, database={type=h2,
        // host=null, database=mem:j2, user=sa}, prepared=true".
        return "sql=" + sql + ", database=" + info(db) + ", prepared=" + prepared;
    }

    private static String infoOf(Object target) {
        // The cast only works on objects wrapped with the accessor option on. String.valueOf turns
        // a null info into "null".
        return String.valueOf(((DatabaseInfoAccessor) target).getDatabaseInfo());
    }

    @Test
    public void connectRemembersUrlAndUser() throws SQLException {
        assertEquals(info("j1a"), infoOf(connect(true, null, "j1a")));

        Connection connection = connect(false, null, "j1b");
        assertEquals("jdbc:h2:mem:j1b", ConnectionInfoHolder.getConnectionUrl(connection));
        assertEquals("sa", ConnectionInfoHolder.getConnectionUser(connection));
    }

    @Test
    public void prepareRecordsSqlWithConnectionInfo() throws SQLException {
        // Both modes must produce the same trace lines.
        for (boolean accessor : new boolean[]{true, false}) {
            log.clear();
            Connection connection = connect(accessor, null, "j2");
            PreparedStatement statement = connection.prepareStatement("SELECT 1");
            // A callable statement is also traced with prepared=true.
            connection.prepareCall("SELECT 2");
            assertEquals(Arrays.asList(trace("SELECT 1", "j2", true), trace("SELECT 2", "j2", true)), log);
            // Only accessor mode makes the statement castable to DatabaseInfoAccessor.
            if (accessor) {
                assertEquals(info("j2"), infoOf(statement));
            }
        }
    }

    @Test
    public void createStatementLinksConnectionInfo() throws SQLException {
        assertEquals(info("j3a"), infoOf(connect(true, null, "j3a").createStatement()));

        Statement statement = connect(false, null, "j3b").createStatement();
        assertEquals("jdbc:h2:mem:j3b", ConnectionInfoHolder.getStatementUrl(statement));
        assertEquals("sa", ConnectionInfoHolder.getStatementUser(statement));
    }

    @Test
    public void executeRecordsSqlWithStatementInfo() throws SQLException {
        for (boolean accessor : new boolean[]{true, false}) {
            log.clear();
            // The name includes the mode because the first pass's connection is never closed, so
            // its in-memory database would still hold table t and the second CREATE would fail.
            Statement statement = connect(accessor, null, "j4" + accessor).createStatement();
            statement.execute("CREATE TABLE t(id INT)");
            statement.executeQuery("SELECT COUNT(*) FROM t");
            assertEquals(Arrays.asList(trace("CREATE TABLE t(id INT)", "j4" + accessor, false),
                    trace("SELECT COUNT(*) FROM t", "j4" + accessor, false)), log);
        }
    }

    @Test
    public void closeClearsDatabaseInfo() throws SQLException {
        Connection connection = connect(true, null, "j6");
        Statement statement = connection.createStatement();
        statement.close();
        connection.close();
        // The info is cleared on close, so the getter returns null afterwards.
        assertNull(((DatabaseInfoAccessor) statement).getDatabaseInfo());
        assertNull(((DatabaseInfoAccessor) connection).getDatabaseInfo());
    }

    @Test
    public void debugLogKeepsConnectPropertiesOut() throws SQLException {
        AGENT_LOG.setLevel(Level.FINE);
        // A non-null SqlParamOptions is passed so that the setInt call below also produces a debug
        // line.
        Connection connection = connect(true, new SqlParamOptions(), "j8");
        connection.createStatement().execute("CREATE TABLE t(id INT)");
        PreparedStatement statement = connection.prepareStatement("SELECT ? FROM t");
        statement.setInt(1, 1);
        connection.close();
        // Before and after each of connect, createStatement, execute and prepareStatement, after
        // setInt, before close, and the two trace lines.
        assertEquals(12, log.size());
        for (String line : log) {
            // The line itself is the failure message, so a failing run shows which line leaked.
            assertFalse(line, line.contains("secret") || line.contains("password"));
        }
    }
}
