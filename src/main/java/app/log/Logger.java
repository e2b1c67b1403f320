/*
 * Logging back end with one method per level plus an error variant that carries a throwable.
 */
package app.log;

public interface Logger {
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void error(String tag, String msg);

    void warn(String tag, String msg);

    void errorWithThrowable(String tag, String msg, Throwable error);
}
