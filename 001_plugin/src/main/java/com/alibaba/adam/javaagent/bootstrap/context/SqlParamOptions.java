package com.alibaba.adam.javaagent.bootstrap.context;

/**
 * Present in the AgentConfig, it turns on the capture of bound SQL parameters.
 */
public class SqlParamOptions {
}
