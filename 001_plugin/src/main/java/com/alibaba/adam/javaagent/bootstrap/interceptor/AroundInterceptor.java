package com.alibaba.adam.javaagent.bootstrap.interceptor;

/**
 * Called by the agent's instrumentation before and after an intercepted method.
 */
public interface AroundInterceptor {

    void before(Object target, Object[] args);

    /**
     * @param throwable what the method threw, or null when it returned
     */
    void after(Object target, Object[] args, Object result, Throwable throwable);
}
