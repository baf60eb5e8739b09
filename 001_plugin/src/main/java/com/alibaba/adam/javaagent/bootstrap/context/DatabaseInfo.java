/*
 * Immutable value for one connection's parsed url parts and user. Its toString is all it offers:
 * AgentContext.recordSql prints it, and the tests compare it.
 */
package com.alibaba.adam.javaagent.bootstrap.context;

/**
 * The database a connection goes to, as parsed from its url.
 */
public class DatabaseInfo {

    private final String type;
    private final String host;
    private final String database;
    private final String user;

    public DatabaseInfo(String type, String host, String database, String user) {
        this.type = type;
        this.host = host;
        this.database = database;
        this.user = user;
    }

    @Override
    public String toString() {
        // A null field prints as "null", so a url without "//" shows "host=null".
        return "{type=" + type + ", host=" + host + ", database=" + database + ", user=" + user + "}";
    }
}
