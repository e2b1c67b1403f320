/*
 * Holds the process-wide Logger delegate, Logcat by default, and the enabled flag, which starts
 * false so logging stays off until set.
 */
package app.log;

public final class LoggerRegistry {

    public static final LoggerRegistry INSTANCE = new LoggerRegistry();

    public static Logger delegate = new LogcatLogger();
    public static boolean enabled;

    public final Logger getDelegate() {
        return delegate;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
