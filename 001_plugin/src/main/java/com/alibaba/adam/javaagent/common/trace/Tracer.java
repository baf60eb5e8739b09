package com.alibaba.adam.javaagent.common.trace;

/**
 * The agent's tracer. The JDBC advices only hand it on to the DatabaseInfoParser, which calls
 * nothing on it yet.
 */
public class Tracer {
}
