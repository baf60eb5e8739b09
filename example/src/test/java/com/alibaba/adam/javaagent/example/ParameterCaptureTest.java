/*
 * Checks end to end, through the proxied connection from TracingTest.connect, that setter calls
 * leave formatted values on a statement's bindings by parameter index. The check covers both
 * prepared and callable statements, a named parameter adding nothing, and capture staying off when
 * no SqlParamOptions is given.
 */
package com.alibaba.adam.javaagent.example;

import com.alibaba.adam.javaagent.bootstrap.context.SqlParamOptions;
import com.alibaba.adam.javaagent.bootstrap.plugin.jdbc.BindingsAccessor;
import com.alibaba.adam.javaagent.bootstrap.plugin.sqlparam.ParamStringifier;
import com.alibaba.adam.javaagent.common.util.StringUtils;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ParameterCaptureTest {

    /**
     * Eight placeholders, one per index that bind fills.
     */
    private static final String INSERT = "INSERT INTO p VALUES (?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Uses one setter of each kind the expected text covers. setMaxRows is declared by Statement,
     * so JdbcHost gives it no setter advice, and it adds no place to the expected text.
     */
    private static void bind(PreparedStatement statement, String text) throws SQLException {
        statement.setInt(1, 7);
        statement.setString(2, text);
        statement.setString(3, null);
        statement.setNull(4, Types.INTEGER);
        statement.setBytes(5, new byte[]{10, -1});
        statement.setObject(6, 8);
        statement.setObject(7, new BigDecimal("1.5"), Types.DECIMAL, 2);
        statement.setBinaryStream(8, new ByteArrayInputStream(new byte[]{1}));
        statement.setMaxRows(5);
    }

    @Test
    public void settersBindFormattedValuesByIndex() throws SQLException {
        Connection connection = TracingTest.connect(true, new SqlParamOptions(), "j5");
        connection.createStatement().execute("CREATE TABLE p(a INT, b VARCHAR(300), c VARCHAR(9), d INT,"
                + " e VARBINARY(2), f INT, g DECIMAL(9, 2), h BLOB)");
        // 266 characters, 10 over the limit.
        String text = "x".repeat(StringUtils.MAX_PARAM_LENGTH + 10);
        // The text is cut to the first 256 characters plus "...(266)". setString with null and
        // setNull both read "null", the bytes {10, -1} read "0aff", and the stream prints its
        // class name.
        String expected = "7, " + text.substring(0, StringUtils.MAX_PARAM_LENGTH) + "...("
                + text.length() + "), null, null, 0aff, 8, 1.5, java.io.ByteArrayInputStream";

        PreparedStatement prepared = connection.prepareStatement(INSERT);
        CallableStatement call = connection.prepareCall(INSERT);
        // Both statements expect the same text, although the callable proxy goes through the hook
        // variant of the setter advice.
        for (PreparedStatement statement : new PreparedStatement[]{prepared, call}) {
            bind(statement, text);
            statement.executeUpdate();
            // A limit of 8192 is far above the expected length, so the text is not cut.
            assertEquals(expected, ParamStringifier.formatBindings(((BindingsAccessor) statement).getBindings(), 8192));
        }

        // A parameter name is no index: nothing is recorded, whether or not the driver takes it.
        try {
            call.setString("B", "named");
        } catch (SQLException ignored) {
        }
        assertEquals(expected, ParamStringifier.formatBindings(((BindingsAccessor) call).getBindings(), 8192));
    }

    @Test
    public void nothingIsCapturedWithoutSqlParamOptions() throws SQLException {
        // With null SqlParamOptions, setBindings is never called on the proxy, so its bindings
        // field keeps its initial null.
        PreparedStatement statement = TracingTest.connect(false, null, "j5off").prepareStatement("SELECT ?");
        statement.setInt(1, 1);
        assertNull(((BindingsAccessor) statement).getBindings());
    }
}
