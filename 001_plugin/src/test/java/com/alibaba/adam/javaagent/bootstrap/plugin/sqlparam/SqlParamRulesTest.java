/*
 * Unit checks on the parameter formatters, the registry, the bindings stringifier and the SQL type
 * names. They pin down the outputs for null, too few or too many arguments, non-binding setters,
 * gaps between indexes, and the length limit.
 */
package com.alibaba.adam.javaagent.bootstrap.plugin.sqlparam;

import org.junit.Test;

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SqlParamRulesTest {

    @Test
    public void formattersAnswerNullArgumentsAndWrongArity() {
        // Every formatter shares the same expectations: null arguments or a null value give
        // "null", and a single argument gives "error".
        ParamFormatter[] formatters = {new ScalarFormatter(), new StreamFormatter(), new BytesFormatter(),
                new ObjectFormatter()};
        for (ParamFormatter formatter : formatters) {
            assertEquals("null", formatter.format(null));
            assertEquals("null", formatter.format(new Object[]{1, null}));
            assertEquals("error", formatter.format(new Object[]{1}));
        }
        // ObjectFormatter also answers "error" for five arguments.
        assertEquals("error", new ObjectFormatter().format(new Object[]{1, "x", Types.VARCHAR, 0, 0}));
        assertEquals("null", ParamFormatterRegistry.formatParameter("setNull", new Object[]{1, Types.INTEGER}));
        // A setter that binds no value formats as "".
        assertEquals("", ParamFormatterRegistry.formatParameter("setMaxRows", new Object[]{1}));
    }

    @Test
    public void stringifierFillsEmptyPlacesAndCutsAtTheLimit() {
        Map<Integer, String> bindings = new HashMap<Integer, String>();
        assertEquals("", ParamStringifier.formatBindings(null, 100));
        // Index 0 is not a JDBC parameter index, so it is left out of the text.
        bindings.put(0, "dropped");
        assertEquals("", ParamStringifier.formatBindings(bindings, 100));
        bindings.put(1, "a");
        bindings.put(3, "c");
        // Missing index 2 becomes an empty place between the commas.
        assertEquals("a, , c", ParamStringifier.formatBindings(bindings, 100));

        // With limit 4 and three values, the expected text is the first value cut to "abcd", then
        // "...(3)".
        assertEquals("abcd, ...(3)", ParamStringifier.join(new String[]{"abcdef", "gh", "ij"}, 4));
    }

    @Test
    public void sqlTypeNamesKnowOnlyDeclaredCodes() {
        assertEquals("VARCHAR", SqlTypeNames.nameOf(Types.VARCHAR));
        // An unknown type code gives null rather than a number.
        assertNull(SqlTypeNames.nameOf(-12345));
    }
}
