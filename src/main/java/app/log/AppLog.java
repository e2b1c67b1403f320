/*
 * Logging entry point that checks its arguments, then forwards each call to the Logger held by
 * LoggerRegistry. Nothing is logged unless the registry's enabled flag is true, and a null
 * delegate drops the message without error. Arguments go through ParamChecks.checkNotNull before
 * the enabled check, so they are checked even while logging is off.
 */
package app.log;

import util.ParamChecks;

public final class AppLog {

    /**
     * Shared instance; the class holds no state, so every logging setting lives in LoggerRegistry.
     */
    public static final AppLog INSTANCE = new AppLog();

    public final void debug(String tag, String msg) {
        ParamChecks.checkNotNull(tag, "tag");
        ParamChecks.checkNotNull(msg, "msg");
        if (!LoggerRegistry.INSTANCE.isEnabled()) {
            return;
        }
        // The delegate is read on each call, so replacing LoggerRegistry.delegate takes effect
        // from the next message on.
        Logger delegate = LoggerRegistry.INSTANCE.getDelegate();
        if (delegate != null) {
            delegate.debug(tag, msg);
        }
    }

    public final void info(String tag, String msg) {
        ParamChecks.checkNotNull(tag, "tag");
        ParamChecks.checkNotNull(msg, "msg");
        if (!LoggerRegistry.INSTANCE.isEnabled()) {
            return;
        }
        Logger delegate = LoggerRegistry.INSTANCE.getDelegate();
        if (delegate != null) {
            // Forwarded at warn level.
            delegate.warn(tag, msg);
        }
    }

    public final void error(String tag, String msg) {
        ParamChecks.checkNotNull(tag, "tag");
        ParamChecks.checkNotNull(msg, "msg");
        if (!LoggerRegistry.INSTANCE.isEnabled()) {
            return;
        }
        Logger delegate = LoggerRegistry.INSTANCE.getDelegate();
        if (delegate != null) {
            delegate.error(tag, msg);
        }
    }

    public final void errorWithThrowable(String tag, String msg, Throwable error) {
        ParamChecks.checkNotNull(tag, "tag");
        ParamChecks.checkNotNull(msg, "msg");
        ParamChecks.checkNotNull(error, "error");
        if (!LoggerRegistry.INSTANCE.isEnabled()) {
            return;
        }
        Logger delegate = LoggerRegistry.INSTANCE.getDelegate();
        if (delegate != null) {
            delegate.errorWithThrowable(tag, msg, error);
        }
    }

    public final void warn(String tag, String msg) {
        ParamChecks.checkNotNull(tag, "tag");
        ParamChecks.checkNotNull(msg, "msg");
        if (!LoggerRegistry.INSTANCE.isEnabled()) {
            return;
        }
        Logger delegate = LoggerRegistry.INSTANCE.getDelegate();
        if (delegate != null) {
            // Forwarded at warn level.
            delegate.warn(tag, msg);
        }
    }
}
