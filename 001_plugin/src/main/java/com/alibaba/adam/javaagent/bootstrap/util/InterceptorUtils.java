/*
 * Static helpers the JDBC advices share: success means no throwable, and database info moves from
 * one JDBC object to the one it returns through DatabaseInfoAccessor.
 */
package com.alibaba.adam.javaagent.bootstrap.util;

import com.alibaba.adam.javaagent.bootstrap.context.DatabaseInfo;
import com.alibaba.adam.javaagent.bootstrap.plugin.jdbc.DatabaseInfoAccessor;

public final class InterceptorUtils {

    private InterceptorUtils() {
    }

    public static boolean isSuccess(Throwable throwable) {
        return throwable == null;
    }

    public static DatabaseInfo getDatabaseInfo(Object target) {
        // instanceof is false for null, so a null target or one without the accessor yields null.
        return target instanceof DatabaseInfoAccessor ? ((DatabaseInfoAccessor) target).getDatabaseInfo() : null;
    }

    /**
     * Copies the target's database info onto the result, when it can carry one, and returns it.
     */
    public static DatabaseInfo propagateDatabaseInfo(Object target, Object result) {
        DatabaseInfo databaseInfo = getDatabaseInfo(target);
        // The result is set even when the target had no info. A result already carrying info is
        // then overwritten with null.
        if (result instanceof DatabaseInfoAccessor) {
            ((DatabaseInfoAccessor) result).setDatabaseInfo(databaseInfo);
        }
        return databaseInfo;
    }
}
