package com.alibaba.adam.javaagent.bootstrap.interceptor;

/**
 * Like AroundInterceptor, and also told which method it intercepts.
 */
public interface MethodAroundInterceptor {

    void before(Object target, String className, String methodName, String methodDescriptor, Object[] args);

    void after(Object target, String className, String methodName, String methodDescriptor, Object[] args, Object result, Throwable throwable);
}
