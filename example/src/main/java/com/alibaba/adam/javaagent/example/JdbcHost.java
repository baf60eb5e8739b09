/*
 * Every proxy has its own Handler, which keeps that object's DatabaseInfo and bindings and
 * forwards other calls to the real object. Returned connections and statements are wrapped in
 * turn, so the whole chain from driver to statement is covered. Around each forwarded call, the
 * advice chosen by method name runs first, then the setter advice for PreparedStatement or
 * CallableStatement setters; after the call they run in the same order. All proxies from one
 * JdbcHost share its advice instances.
 */
package com.alibaba.adam.javaagent.example;

import com.alibaba.adam.javaagent.bootstrap.context.AgentConfig;
import com.alibaba.adam.javaagent.bootstrap.context.AgentContext;
import com.alibaba.adam.javaagent.bootstrap.context.DatabaseInfo;
import com.alibaba.adam.javaagent.bootstrap.interceptor.AroundInterceptor;
import com.alibaba.adam.javaagent.bootstrap.plugin.jdbc.BindingsAccessor;
import com.alibaba.adam.javaagent.bootstrap.plugin.jdbc.ConnectionCreateAdvice;
import com.alibaba.adam.javaagent.bootstrap.plugin.jdbc.ConnectionMetaAdvice;
import com.alibaba.adam.javaagent.bootstrap.plugin.jdbc.DatabaseInfoAccessor;
import com.alibaba.adam.javaagent.bootstrap.plugin.jdbc.ResetTraceAdvice;
import com.alibaba.adam.javaagent.bootstrap.plugin.jdbc.SetParameterAdvice;
import com.alibaba.adam.javaagent.bootstrap.plugin.jdbc.SetParameterHookAdvice;
import com.alibaba.adam.javaagent.bootstrap.plugin.jdbc.StatementCloseAdvice;
import com.alibaba.adam.javaagent.bootstrap.plugin.jdbc.StatementExecuteAdvice;
import com.alibaba.adam.javaagent.common.trace.Tracer;

import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host: the agent core, whose instrumentation rewrites JDBC driver classes, is
 * not part of this project. This class plays its part with JDK proxies. It wraps a driver, and the
 * connections and statements that come out of it, in proxies that hold the accessor state the
 * instrumentation would add, and calls the plug-in's advices around the methods it would rewrite,
 * with the proxies as target and result.
 */
public class JdbcHost {

    /**
     * The match is an exact return type. A prepareCall result is therefore wrapped as a
     * CallableStatement, while ResultSet and other types come back unwrapped.
     */
    private static final List<Class<?>> WRAPPED = Arrays.<Class<?>>asList(
            Connection.class, Statement.class, PreparedStatement.class, CallableStatement.class);

    /**
     * One instance per role, shared by every connection and statement this host wraps.
     */
    private final AroundInterceptor connectAdvice;
    private final AroundInterceptor prepareAdvice;
    private final AroundInterceptor createStatementAdvice;
    private final AroundInterceptor executeAdvice;
    /**
     * Built without the config, unlike the other advices.
     */
    private final AroundInterceptor closeAdvice = new ResetTraceAdvice();
    private final SetParameterAdvice setParameterAdvice;
    private final SetParameterAdvice setCallParameterAdvice;

    /**
     * All advices get the same config. Only the connect, prepare and execute advices also get the
     * context and tracer.
     */
    public JdbcHost(AgentConfig config, AgentContext context, Tracer tracer) {
        connectAdvice = new ConnectionCreateAdvice(config, context, tracer);
        prepareAdvice = new ConnectionMetaAdvice(config, context, tracer);
        createStatementAdvice = new StatementCloseAdvice(config);
        executeAdvice = new StatementExecuteAdvice(config, context, tracer);
        setParameterAdvice = new SetParameterAdvice(config);
        // Used for proxies wrapped as CallableStatement. All other statement proxies use
        // setParameterAdvice.
        setCallParameterAdvice = new SetParameterHookAdvice(config);
    }

    public Driver wrap(Driver driver) {
        // The entry point: connect on the returned driver yields wrapped connections.
        return (Driver) wrap(driver, Driver.class);
    }

    private Object wrap(Object real, Class<?> type) {
        // Each call makes a fresh Handler, so accessor state belongs to one proxy and starts null.
        // The loader must see the JDBC and accessor interfaces.
        return Proxy.newProxyInstance(JdbcHost.class.getClassLoader(),
                new Class<?>[]{type, DatabaseInfoAccessor.class, BindingsAccessor.class}, new Handler(real, type));
    }

    /**
     * The advice around a Driver, Connection or Statement method, or null.
     */
    private AroundInterceptor adviceFor(Method method) {
        // Dispatch uses only the name and the first parameter type, so "close" on a Connection and
        // on a Statement reach the same advice.
        String name = method.getName();
        Class<?>[] parameters = method.getParameterTypes();
        if (name.equals("connect")) {
            return connectAdvice;
        } else if (name.equals("prepareStatement") || name.equals("prepareCall")) {
            return prepareAdvice;
        } else if (name.equals("createStatement")) {
            return createStatementAdvice;
        } else if (name.equals("close")) {
            return closeAdvice;
        } else if (name.matches("execute|executeQuery|executeUpdate|executeLargeUpdate|addBatch")
                && parameters.length > 0 && parameters[0] == String.class) {
            return executeAdvice;
        }
        // With no advice, the call is simply forwarded.
        return null;
    }

    /**
     * real is the driver object behind the proxy. type is the interface the proxy was made for,
     * which decides which setter advice applies.
     */
    private class Handler implements InvocationHandler {
        private final Object real;
        private final Class<?> type;
        /**
         * Plain fields with no locking, reached only through this proxy's accessor methods.
         */
        private DatabaseInfo databaseInfo;
        private Map<Integer, String> bindings;

        Handler(Object real, Class<?> type) {
            this.real = real;
            this.type = type;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            Class<?> owner = method.getDeclaringClass();
            // Accessor calls never reach the real object or any advice.
            if (owner == DatabaseInfoAccessor.class || owner == BindingsAccessor.class) {
                // The fields the instrumentation would add; what a setter returns is dropped.
                if (name.equals("setDatabaseInfo")) {
                    databaseInfo = (DatabaseInfo) args[0];
                } else if (name.equals("setBindings")) {
                    bindings = (Map<Integer, String>) args[0];
                }
                return name.equals("getDatabaseInfo") ? databaseInfo : bindings;
            }
            // equals, hashCode and toString go straight to the real object without advice. A
            // logged proxy therefore prints the driver object's text.
            if (owner == Object.class) {
                return method.invoke(real, args);
            }

            // Advices get an empty array for no-argument methods. The real object still gets the
            // original args.
            Object[] arguments = args == null ? new Object[0] : args;
            AroundInterceptor advice = adviceFor(method);
            SetParameterAdvice setter = null;
            String descriptor = null;
            // owner is the declaring interface. setMaxRows is declared by Statement, so it gets no
            // setter advice and leaves no binding.
            if ((owner == PreparedStatement.class || owner == CallableStatement.class) && name.startsWith("set")) {
                setter = type == CallableStatement.class ? setCallParameterAdvice : setParameterAdvice;
                // For example, setInt(int, int) gives "(II)V", and setString(int, String) gives
                // "(ILjava/lang/String;)V".
                descriptor = MethodType.methodType(method.getReturnType(), method.getParameterTypes())
                        .toMethodDescriptorString();
            }

            if (advice != null) {
                advice.before(proxy, arguments);
            }
            if (setter != null) {
                setter.before(proxy, owner.getName(), name, descriptor, arguments);
            }
            Object result = null;
            Throwable thrown = null;
            try {
                // The result is wrapped before the after calls, so advices receive the proxy as
                // result and can store database info on it.
                result = method.invoke(real, args);
                if (result != null && WRAPPED.contains(method.getReturnType())) {
                    result = wrap(result, method.getReturnType());
                }
            } catch (InvocationTargetException e) {
                // Unwrapping gives the advices and the caller the driver's own exception. The
                // result stays null in that case.
                thrown = e.getCause();
            }
            if (advice != null) {
                advice.after(proxy, arguments, result, thrown);
            }
            if (setter != null) {
                setter.after(proxy, owner.getName(), name, descriptor, arguments, result, thrown);
            }
            // Rethrown only after both after calls have seen the throwable.
            if (thrown != null) {
                throw thrown;
            }
            return result;
        }
    }
}
