/*
 * Static side tables that link each connection to its url and user, and each statement to its
 * connection. A statement's url or user is then found in two steps through its connection. The
 * three maps are separate, so they are filled by separate calls, and a statement resolves only
 * after bindStatement and the connection's setters have run.
 */
package com.alibaba.adam.javaagent.bootstrap.util;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Url and user of each connection, and the connection of each statement, for when the JDBC
 * objects carry no accessor. Weak keys, so closed and dropped objects are not held.
 */
public final class ConnectionInfoHolder {

    /**
     * As in any WeakHashMap, keys are compared with equals and hashCode. The wrapper synchronizes
     * single calls, but a set followed by a get is not atomic.
     */
    private static final Map<Connection, String> URLS = Collections.synchronizedMap(new WeakHashMap<Connection, String>());
    private static final Map<Connection, String> USERS = Collections.synchronizedMap(new WeakHashMap<Connection, String>());
    /**
     * The value is a strong reference. A connection therefore stays a live key in URLS and USERS
     * while any statement bound to it is reachable.
     */
    private static final Map<Statement, Connection> CONNECTIONS = Collections.synchronizedMap(new WeakHashMap<Statement, Connection>());

    private ConnectionInfoHolder() {
    }

    public static void setConnectionUrl(Connection connection, String url) {
        // A later put for the same connection replaces the url. A stored null reads back the same
        // as no entry.
        URLS.put(connection, url);
    }

    public static void setConnectionUser(Connection connection, String user) {
        USERS.put(connection, user);
    }

    public static String getConnectionUrl(Connection connection) {
        return URLS.get(connection);
    }

    public static String getConnectionUser(Connection connection) {
        return USERS.get(connection);
    }

    public static void bindStatement(Statement statement, Connection connection) {
        CONNECTIONS.put(statement, connection);
    }

    /**
     * For example: statement, then connection, then url. The result is null when the statement was
     * never bound or its connection has no url stored.
     */
    public static String getStatementUrl(Statement statement) {
        Connection connection = CONNECTIONS.get(statement);
        return connection == null ? null : getConnectionUrl(connection);
    }

    public static String getStatementUser(Statement statement) {
        Connection connection = CONNECTIONS.get(statement);
        return connection == null ? null : getConnectionUser(connection);
    }
}
