/*
 * Closes a resource without losing a pending throwable. With no pending throwable, close errors
 * propagate; otherwise any close error is added to it as suppressed and swallowed. A null resource
 * is ignored.
 */
package io;

import kotlin.ExceptionsKt;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public final class CloseUtils {

    public static final void closeWithSuppression(Closeable closeable, Throwable th) throws IOException, IllegalAccessException, InvocationTargetException {
        if (closeable != null) {
            if (th == null) {
                closeable.close();
            } else {
                try {
                    closeable.close();
                } catch (Throwable th2) {
                    ExceptionsKt.addSuppressed(th, th2);
                }
            }
        }
    }
}
