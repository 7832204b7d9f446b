/*
 * Passes an uncaught exception to the Thread pre-handler found by reflection, only on API levels
 * 26 and 27. The lookup runs at most once per instance and its outcome, a Method or null, is kept
 * in a volatile field. On every later call only the cached Method is invoked. If the lookup fails,
 * or the method returns no UncaughtExceptionHandler, the exception is dropped.
 */
package app.crash;

import android.os.Build;

import b4.q_2;

import i3.a_2;
import i3.f_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class PreHandlerExceptionHandler extends a_2 implements f_2 {

    // Holds "this" until the lookup ran, then the found Method or null.
    private volatile Object _preHandler = this;

    public PreHandlerExceptionHandler() {
        super(q_2.f);
    }

    public final void dispatchUncaught(Throwable exception) throws IllegalAccessException, InvocationTargetException {
        Method method;
        // Only SDK 26 and 27 pass; for example SDK 25 fails the first test and SDK 28 fails the
        // second.
        if (Build.VERSION.SDK_INT < 26 || 28 <= Build.VERSION.SDK_INT) return;
        Object obj = this._preHandler;
        if (obj != this) {
            method = (Method) obj;
        } else {
            // Only a public static getUncaughtExceptionPreHandler is accepted.
            try {
                Method declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                method = Modifier.isPublic(declaredMethod.getModifiers()) && Modifier.isStatic(declaredMethod.getModifiers()) ? declaredMethod : null;
            }  catch (Throwable th) {
                method = null;
            }
            // A failed lookup stores null, which differs from the sentinel, so reflection is never
            // retried; two threads racing here both store the same outcome.
            this._preHandler = method;
        }
        // The static method is called with a null receiver; reflection errors it raises propagate
        // to the caller as the declared checked exceptions.
        Object invoke = method != null ? method.invoke(null, new Object[0]) : null;
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = invoke instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) invoke : null;
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception);
        }
    }
}
