/*
 * Thin wrapper over one java.util.logging Logger. info writes at INFO, and the three fine-level
 * methods format an interceptor's target, arguments, result and throwable into one line.
 */
package com.alibaba.adam.javaagent.bootstrap.logging;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The agent's log over java.util.logging; debug is Level.FINE.
 */
public class AgentLogger {

    private final Logger logger;

    /**
     * Package-private, so loggers are made only through AgentLoggerFactory.
     */
    AgentLogger(Logger logger) {
        this.logger = logger;
    }

    public boolean isDebugEnabled() {
        return logger.isLoggable(Level.FINE);
    }

    public void info(String message) {
        logger.info(message);
    }

    /**
     * AbstractInterceptor passes null args, which Arrays.toString prints as "null". The string is
     * built on every call, so AbstractInterceptor checks isDebugEnabled before calling.
     */
    public void logBefore(Object target, Object[] args) {
        logger.fine("before target=" + target + ", args=" + Arrays.toString(args));
    }

    public void logAfter(Object target, Object[] args, Object result, Throwable throwable) {
        logger.fine("after target=" + target + ", args=" + Arrays.toString(args) + ", result=" + result
                + ", throwable=" + throwable);
    }

    /**
     * The descriptor follows the method name directly, for example
     * "java.sql.PreparedStatement.setInt(II)V".
     */
    public void logMethodAfter(Object target, String className, String methodName, String methodDescriptor,
                               Object[] args, Object result, Throwable throwable) {
        logger.fine("after " + className + "." + methodName + methodDescriptor + " target=" + target + ", args="
                + Arrays.toString(args) + ", result=" + result + ", throwable=" + throwable);
    }
}
