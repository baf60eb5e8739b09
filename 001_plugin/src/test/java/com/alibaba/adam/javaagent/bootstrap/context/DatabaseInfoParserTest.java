/*
 * Checks DatabaseInfoParser against the host form, the plain form, both property separators and a
 * null url.
 */
package com.alibaba.adam.javaagent.bootstrap.context;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DatabaseInfoParserTest {

    private static String parse(String url) {
        // String.valueOf turns a null result into "null". The tracer is passed as null.
        return String.valueOf(new DatabaseInfoParser().parse(null, url, "u"));
    }

    @Test
    public void parsesUrlForms() {
        // Only the first '/' ends the host, so the port and the second host stay together in it.
        assertEquals("{type=mysql, host=db1:3306,db2, database=shop, user=u}",
                parse("jdbc:mysql://db1:3306,db2/shop?useSSL=false"));
        assertEquals("{type=postgresql, host=pg, database=app, user=u}", parse("jdbc:postgresql://pg/app;x=1"));
        // With no "//", "mem:demo" keeps its colon, and the property is cut at ';'.
        assertEquals("{type=h2, host=null, database=mem:demo, user=u}", parse("jdbc:h2:mem:demo;DB_CLOSE_DELAY=-1"));
        assertEquals("{type=sqlite, host=null, database=/tmp/a.db, user=u}", parse("jdbc:sqlite:/tmp/a.db?mode=ro"));
        assertNull(new DatabaseInfoParser().parse(null, null, "u"));
    }
}
