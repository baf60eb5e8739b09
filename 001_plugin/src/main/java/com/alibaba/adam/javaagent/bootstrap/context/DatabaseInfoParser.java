/*
 * Splits a JDBC url into type, host and database, and pairs them with the user it is given. The
 * url is read left to right: the optional "jdbc:" prefix goes first, then the type up to the next
 * colon, then an optional "//host" part up to the first '/', and the rest is the database.
 * Properties are cut from both host and database.
 */
package com.alibaba.adam.javaagent.bootstrap.context;

import com.alibaba.adam.javaagent.common.trace.Tracer;

/**
 * Parses jdbc:type://host[:port][,...]/database[?...|;...] and jdbc:type:database[;...|?...].
 */
public class DatabaseInfoParser {

    public DatabaseInfo parse(Tracer tracer, String url, String user) {
        if (url == null) {
            return null;
        }
        // A url without the prefix is parsed the same way.
        String rest = url.startsWith("jdbc:") ? url.substring(5) : url;
        int colon = rest.indexOf(':');
        String type = colon < 0 ? rest : rest.substring(0, colon);
        rest = colon < 0 ? "" : rest.substring(colon + 1);

        String host = null;
        // Only the "//" form has a host. Urls such as "h2:mem:demo" keep everything after the type
        // as the database, inner colons included.
        if (rest.startsWith("//")) {
            rest = rest.substring(2);
            int slash = rest.indexOf('/');
            // The host keeps ports and comma lists, for example "db1:3306,db2". With no '/', the
            // rest is all host and the database becomes "".
            host = withoutProperties(slash < 0 ? rest : rest.substring(0, slash));
            rest = slash < 0 ? "" : rest.substring(slash + 1);
        }
        // Continuing the postgresql example, the rest "app;x=1" gives the database "app".
        return new DatabaseInfo(type, host, withoutProperties(rest), user);
    }

    /**
     * Cuts the value at the first ';' or '?', where the url's properties begin.
     */
    private static String withoutProperties(String value) {
        // The cut is at whichever of ';' or '?' comes first. A value holding neither is returned
        // unchanged.
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == ';' || c == '?') {
                return value.substring(0, i);
            }
        }
        return value;
    }
}
