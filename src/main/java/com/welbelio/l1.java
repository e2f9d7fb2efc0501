package com.welbelio;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class l1 {
    private static Object a(Object objInvoke, Class<?> clsFrom, String method, Object... spare) throws Exception {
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
        Object obj = null;
        try {
            obj = me.invoke(objInvoke, spare);
        } catch (Throwable th) {
            try {
                if (th instanceof InvocationTargetException) {
                    n1.a(((InvocationTargetException) th).getTargetException(), "Reflect", "invokeMethod " + method);
                }
            } catch (Throwable th2) {
            }
        }
        return obj;
    }

    public static Object a(Object objInvoke, String method, Object... spare) {
        Object obj = null;
        try {
            return a(objInvoke, objInvoke.getClass(), method, spare);
        } catch (Throwable th) {
            return obj;
        }
    }
}
