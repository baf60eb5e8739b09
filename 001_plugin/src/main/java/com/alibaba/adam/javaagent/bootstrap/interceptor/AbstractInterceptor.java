package com.alibaba.adam.javaagent.bootstrap.interceptor;

import com.alibaba.adam.javaagent.bootstrap.context.AgentConfig;
import com.alibaba.adam.javaagent.bootstrap.context.AgentContext;
import com.alibaba.adam.javaagent.bootstrap.logging.AgentLogger;
import com.alibaba.adam.javaagent.bootstrap.logging.AgentLoggerFactory;

/**
 * Debug logging around the call; the work is done in doAfter.
 */
public abstract class AbstractInterceptor implements AroundInterceptor {

    protected final AgentLogger logger = AgentLoggerFactory.getLogger(this.getClass());
    private final boolean debugEnabled = logger.isDebugEnabled();

    protected final AgentContext context;

    public AbstractInterceptor(AgentConfig config, AgentContext context) {
        this.context = context;
    }

    /**
     * The arguments are left to debugAfter, which a subclass may narrow to keep them out of the
     * log.
     */
    @Override
    public void before(Object target, Object[] args) {
        if (debugEnabled) {
            logger.logBefore(target, null);
        }
    }

    @Override
    public void after(Object target, Object[] args, Object result, Throwable throwable) {
        if (debugEnabled) {
            debugAfter(target, args, result, throwable);
        }
        doAfter(target, args, result, throwable);
    }

    protected void debugAfter(Object target, Object[] args, Object result, Throwable throwable) {
        logger.logAfter(target, args, result, throwable);
    }

    protected abstract void doAfter(Object target, Object[] args, Object result, Throwable throwable);
}
