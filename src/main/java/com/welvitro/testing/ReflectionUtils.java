/*
 * Reflection helpers that the providers use to read views whose types they do not check. Lookups
 * walk from the object's runtime class up through its superclasses, return the most derived match
 * and make it accessible. A lookup miss gives null or an empty array. invokeMethod and
 * getFieldValue turn a null member into a null result, so callers chain find and invoke without
 * null checks and treat null as not available.
 */
package com.welvitro.testing;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ReflectionUtils {
    /**
     * Shared empty parameter list for lookups of methods that take no arguments.
     */
    private static final Class[] NO_ARGS = new Class[0];

    /**
     * Finds the field using searching up the class hierarchy
     */
    public static Field findField(Object v, String fieldName) {
        Field result = null;
        Class cls = v.getClass();
        while (cls != null && result == null) {
            try {
                result = cls.getDeclaredField(fieldName);
                // Each level is searched with getDeclaredField, so private fields declared in
                // superclasses are found too.
                result.setAccessible(true);
            } catch (NoSuchFieldException e) {
            }
            cls = cls.getSuperclass();
        }
        return result;
    }

    public static Object getFieldValue(Field field, Object v) {
        Object result = null;
        if (field != null) {
            try {
                // Argument and access errors are swallowed and give null.
                result = field.get(v);
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            }
        }

        return result;
    }


    /**
     * Searches method by searching up the class hierarchy this time taking into account
     * several return types and parameter count.
     */
    public static Method[] findMethods(Object v, String methodName, Class type, int parameterCount) {
        Method[] result = null;
        Method m = null;
        Class cls = v.getClass();
        ArrayList temp = new ArrayList();

        while (cls != null) {
            // With zero parameters only the first class that declares the method is used, and type
            // is not checked; each miss prints a stack trace before the superclass is tried.
            if (parameterCount == 0) {
                try {
                    m = cls.getDeclaredMethod(methodName, ReflectionUtils.NO_ARGS);
                    m.setAccessible(true);
                    temp.add(m);
                    break;
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            } else {
                Method[] methods = cls.getDeclaredMethods();
                for (int i = 0; i < methods.length; ++i) {
                    Method method = methods[i];
                    if (method.getName().equals(methodName) && (method.getParameterTypes().length == parameterCount)) {
                        // On this branch every matching overload at every level is collected,
                        // subclass first, and type must be non-null.
                        if (type.isAssignableFrom(method.getReturnType())) {
                            temp.add(methods[i]);
                            methods[i].setAccessible(true);
                        }
                    }
                }
            }

            cls = cls.getSuperclass();
        }

        result = (Method[]) temp.toArray(new Method[temp.size()]);
        return result;
    }

    /**
     * Searches method by searching up the class hierarchy
     */
    public static Method findMethod(Object v, String methodName, Class[] parameterTypes, Class type) {
        Method result = null;
        Method m = null;
        Class cls = v.getClass();

        // A null parameter list means a method that takes no arguments.
        Class[] args = parameterTypes != null ? parameterTypes : NO_ARGS;

        while (cls != null) {
            try {
                m = cls.getDeclaredMethod(methodName, args);
                // A method with the right name and parameters but the wrong return type does not
                // stop the search, and superclasses are still tried.
                if (returnsType(m, type)) {
                    result = m;
                    result.setAccessible(true);
                    break;
                }
            } catch (NoSuchMethodException e) {
            }
            cls = cls.getSuperclass();
        }
        return result;
    }

    private static boolean returnsType(Method m, Class returnType) {
        boolean result = false;
        if (returnType == null) {
            return true;
        }

        // A primitive class is assignable only from itself, so Integer.TYPE matches an int return
        // but not an Integer one.
        if (returnType.isAssignableFrom(m.getReturnType())) {
            result = true;
        }

        return result;
    }


    public static Object invokeMethod(Method m, Object v, Object[] args) {
        Object result = null;

        if (m != null) {
            try {
                // Primitive results come back boxed; any exception, including one thrown by the
                // target method, gives null.
                result = m.invoke(v, args);
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            } catch (Exception e) {
            }
        }

        return result;
    }

    public static Object invokeFirst(Method[] ms, Object v, Object[] args) {
        Object result = null;
        int count = args == null ? 0 : args.length;

        for (int i = 0; i < ms.length; ++i) {
            Method m = ms[i];

            // Only methods whose parameter count matches args are tried; if one fails the next is
            // tried, and null is returned when none succeeds.
            if (m.getParameterTypes().length == count) {
                try {
                    result = m.invoke(v, args);
                    break;
                } catch (IllegalArgumentException e) {
                } catch (IllegalAccessException e) {
                } catch (InvocationTargetException e) {
                }
            }
        }

        return result;
    }
}
