package com.alibaba.adam.javaagent.bootstrap.context;

public class JdbcOptions {

    private final boolean accessorEnabled;

    /**
     * @param accessorEnabled true keeps the database info on the JDBC objects through
     *                        DatabaseInfoAccessor; false keeps url and user in ConnectionInfoHolder
     */
    public JdbcOptions(boolean accessorEnabled) {
        this.accessorEnabled = accessorEnabled;
    }

    public boolean isAccessorEnabled() {
        return accessorEnabled;
    }
}
