package com.zk.base.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the platform: calls a method of a Spring bean named at run time, typically a bean of
 * another module that may not be installed.
 */
@Component
public class InvokeUtil implements ApplicationContextAware {

    private static ApplicationContext context;

    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    /**
     * Calls beanName.methodName(args) (paramTypes and args null = no arguments) and returns its
     * result; null when there is no bean of that name. flag is always true in the callers and is
     * not used.
     */
    public static Object invokeObjMethod(String beanName, String methodName, Class<?>[] paramTypes, Object[] args,
            boolean flag) {
        if (!context.containsBean(beanName)) {
            return null;
        }
        Object bean = context.getBean(beanName);
        try {
            Method method = bean.getClass().getMethod(methodName, paramTypes == null ? new Class<?>[0] : paramTypes);
            return method.invoke(bean, args == null ? new Object[0] : args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
