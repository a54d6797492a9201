/*
 * Passes a task's failure on to the thread's uncaught-exception pre-handler, which it finds by
 * reflection. The element registers under FailureHandler.KEY, looks up a static Thread method
 * once, caches that lookup in a volatile field, and calls whatever handler the method returns.
 */
package app.crash;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import coroutine.TaskContext;
import coroutine.TaskContextElement;
import dispatch.FailureHandler;

public final class CrashExceptionHandler extends TaskContextElement implements FailureHandler {
    /**
     * Holds this as a sentinel until the first lookup. Afterwards it holds the resolved Method, or
     * null when lookup failed, so a failed lookup is not retried. Concurrent first calls may both
     * look up, but they only store the same result.
     */
    private volatile Object preHandler;

    public CrashExceptionHandler() {
        super(FailureHandler.KEY);
        this.preHandler = this;
    }

    private final Method getPreHandlerMethod() {
        Method method;
        Object method2 = this.preHandler;
        if (method2 != this) {
            return (Method) method2;
        }
        try {
            method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
            // A non-public or instance method can't be called through invoke(null), so it is
            // treated as absent.
            if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                method = null;
            }
        } catch (Throwable unused) {
            method = null;
        }
        this.preHandler = method;
        return method;
    }

    @Override
    public void handleException(TaskContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        Object obj;
        int i = Build.VERSION.SDK_INT;
        // Forwards the exception to the platform pre-handler on API 26 and 27.
        if (26 <= i && i < 28) {
            Method preHandlerMethod = getPreHandlerMethod();
            if (preHandlerMethod != null) {
                // The method is static, so the receiver is null. The result is type-checked below
                // because it may be null or some other type.
                obj = preHandlerMethod.invoke(null, new Object[0]);
            } else {
                obj = null;
            }
            if (!(obj instanceof Thread.UncaughtExceptionHandler)) {
                obj = null;
            }
            if (obj != null) {
                ((Thread.UncaughtExceptionHandler) obj).uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
