/*
 * Reverse lookup from java.sql.Types integer codes to their constant names, built once by
 * reflection over Types' public fields.
 */
package com.alibaba.adam.javaagent.bootstrap.plugin.sqlparam;

import java.lang.reflect.Field;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

public class SqlTypeNames {

    private static final Map<Integer , String> TYPE_NAMES = loadTypeNames();

    static Map<Integer , String> loadTypeNames() {
        final Map<Integer , String> map = new HashMap<Integer , String>();
        for (Field field : Types.class.getFields()) {
            String name = field.getName();
            try {
                // The Types fields are static, so the argument to get is ignored; reflection boxes
                // each int value into an Integer.
                map.put((Integer) field.get(Types.class) , name);
            } catch (IllegalAccessException ignored) {
            }
        }
        return map;
    }

    public static String nameOf(int type) {
        // A code with no matching constant returns null.
        return TYPE_NAMES.get(type);
    }
}
