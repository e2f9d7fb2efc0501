package com.welbelio;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectUtils {
    private static Object invokeMethod(Object objInvoke, Class<?> clsFrom, String method, Object... spare) throws Exception {
        Class[] cls = new Class[spare.length];
        for (int i = 0; i < spare.length; i++) {
            cls[i] = spare[i].getClass();
            if (cls[i] == Integer.class) {
                cls[i] = Integer.TYPE;
            }
            if (cls[i] == Boolean.class) {
                cls[i] = Boolean.TYPE;
            }
            if (cls[i] == Double.class) {
                cls[i] = Double.TYPE;
            }
        }
        Method me = clsFrom.getDeclaredMethod(method, cls);
        if (!me.isAccessible()) {
            me.setAccessible(true);
        }
        Object result = null;
        try {
            result = me.invoke(objInvoke, spare);
        } catch (Throwable th) {
            try {
                if (th instanceof InvocationTargetException) {
                    LogUtils.logError(((InvocationTargetException) th).getTargetException(), "Reflect", "invokeMethod " + method);
                }
            } catch (Throwable th2) {
            }
        }
        return result;
    }

    public static Object invokeMethod(Object objInvoke, String method, Object... spare) {
        try {
            return invokeMethod(objInvoke, objInvoke.getClass(), method, spare);
        } catch (Throwable th) {
            return null;
        }
    }
}
