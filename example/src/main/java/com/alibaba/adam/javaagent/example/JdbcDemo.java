/*
 * Runs the JDBC plug-in end to end without an agent. Flags and positional arguments become an
 * AgentConfig and AgentContext, JdbcHost wraps H2's driver, and the session goes through the
 * proxies it returns. The session covers DDL, two inserts using different setter forms, a
 * parameterized count through prepareCall and a plain select. After each prepared execution it
 * prints the bindings the setter advices left on the statement. Everything is closed at the end,
 * so the close advice also runs.
 */
package com.alibaba.adam.javaagent.example;

import com.alibaba.adam.javaagent.bootstrap.context.AgentConfig;
import com.alibaba.adam.javaagent.bootstrap.context.AgentContext;
import com.alibaba.adam.javaagent.bootstrap.context.JdbcOptions;
import com.alibaba.adam.javaagent.bootstrap.context.SqlParamOptions;
import com.alibaba.adam.javaagent.bootstrap.plugin.jdbc.BindingsAccessor;
import com.alibaba.adam.javaagent.bootstrap.plugin.sqlparam.ParamStringifier;
import com.alibaba.adam.javaagent.common.trace.Tracer;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Runs a small JDBC session over H2 through the JdbcHost and prints its trace and bindings.
 * Arguments: url user [password] [--no-accessor] [--no-params]
 */
public class JdbcDemo {

    public static void main(String[] args) throws SQLException {
        // SimpleFormatter pattern of level, logger name and message. It is set first so the
        // agent's log lines use it.
        System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s %3$s: %5$s%n");
        boolean accessor = true;
        boolean params = true;
        List<String> values = new ArrayList<String>();
        // Flags may appear anywhere. The other arguments fill url, user and password in order, and
        // any beyond the third are ignored.
        for (String arg : args) {
            if (arg.equals("--no-accessor")) {
                accessor = false;
            } else if (arg.equals("--no-params")) {
                params = false;
            } else {
                values.add(arg);
            }
        }
        // Without both url and user the demo stops with exit status 2.
        if (values.size() < 2) {
            System.err.println("usage: url user [password] [--no-accessor] [--no-params]");
            System.exit(2);
        }

        // --no-params leaves SqlParamOptions null, which turns capture off. printBindings then
        // prints an empty list, because formatBindings(null, ...) answers "".
        AgentConfig config = new AgentConfig(new JdbcOptions(accessor), params ? new SqlParamOptions() : null);
        JdbcHost host = new JdbcHost(config, new AgentContext(config), new Tracer());
        Properties info = new Properties();
        info.setProperty("user", values.get(1));
        if (values.size() > 2) {
            info.setProperty("password", values.get(2));
        }

        // Calling connect through the wrapped driver lets the connect advice see the url and the
        // user property. The returned connection is itself a proxy.
        Connection connection = host.wrap(new org.h2.Driver()).connect(values.get(0), info);
        Statement statement = connection.createStatement();
        statement.execute("CREATE TABLE item(id INT PRIMARY KEY, name VARCHAR(32), price DECIMAL(9, 2), data BLOB)");

        // prepareStatement goes through the prepare advice, and its result is wrapped as a
        // PreparedStatement proxy.
        PreparedStatement insert = connection.prepareStatement("INSERT INTO item VALUES (?, ?, ?, ?)");
        insert.setInt(1, 1);
        insert.setString(2, "apple");
        insert.setObject(3, new BigDecimal("1.25"), Types.DECIMAL, 2);
        insert.setBytes(4, new byte[]{1, 2, 3});
        // JdbcHost advises only execute methods whose first parameter is a String. This
        // no-argument call therefore gets no execute advice, while the setters before it still
        // went through the setter advice.
        insert.executeUpdate();
        printBindings("insert", insert);
        // Every index is bound again, using the other setter forms: two-argument setObject,
        // setNull, setBigDecimal and setBinaryStream.
        insert.setObject(1, 2);
        insert.setNull(2, Types.VARCHAR);
        insert.setBigDecimal(3, new BigDecimal("7"));
        insert.setBinaryStream(4, new ByteArrayInputStream(new byte[]{4}));
        insert.executeUpdate();
        printBindings("insert", insert);

        // The result is wrapped as a CallableStatement, so its setters go to the hook variant of
        // the setter advice.
        CallableStatement count = connection.prepareCall("SELECT COUNT(*) FROM item WHERE price > ?");
        count.setBigDecimal(1, new BigDecimal("2"));
        // ResultSet is not among the wrapped types, so the result set is the driver's own object.
        ResultSet counted = count.executeQuery();
        counted.next();
        System.out.println("items over 2: " + counted.getInt(1));
        printBindings("count", count);

        // This overload takes the SQL as a String, so the execute advice runs for it.
        ResultSet rows = statement.executeQuery("SELECT id, name, price FROM item ORDER BY id");
        while (rows.next()) {
            System.out.println("row: " + rows.getInt(1) + ", " + rows.getString(2) + ", " + rows.getBigDecimal(3));
        }
        count.close();
        insert.close();
        statement.close();
        connection.close();
    }

    private static void printBindings(String name, PreparedStatement statement) {
        // The cast holds for any statement that JdbcHost returns. The limit of 1024 is far above
        // what this demo binds.
        System.out.println(name + " bindings: "
                + ParamStringifier.formatBindings(((BindingsAccessor) statement).getBindings(), 1024));
    }
}
