/*
 * Adds nothing to SetParameterAdvice: same constructor and same parameter capture, under a
 * separate class.
 */
package com.alibaba.adam.javaagent.bootstrap.plugin.jdbc;

import com.alibaba.adam.javaagent.bootstrap.context.AgentConfig;

public class SetParameterHookAdvice extends SetParameterAdvice {

    public SetParameterHookAdvice(AgentConfig config) {
        super(config);
    }

}
