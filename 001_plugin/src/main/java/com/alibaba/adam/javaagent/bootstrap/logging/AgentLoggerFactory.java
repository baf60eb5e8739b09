/*
 * Makes an AgentLogger over the java.util.logging Logger named after the class's full name.
 */
package com.alibaba.adam.javaagent.bootstrap.logging;

import java.util.logging.Logger;

public final class AgentLoggerFactory {

    private AgentLoggerFactory() {
    }

    public static AgentLogger getLogger(Class<?> type) {
        return new AgentLogger(Logger.getLogger(type.getName()));
    }
}
