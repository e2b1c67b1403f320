/*
 * Logger that writes each call straight to Android's Log at the matching priority, d, i, w or e,
 * with the throwable's stack trace added for errorWithThrowable. Every argument passes
 * ParamChecks.checkNotNull first. An instance is the default delegate in LoggerRegistry.
 */
package app.log;

import android.util.Log;

import util.ParamChecks;

public final class LogcatLogger implements Logger {
    @Override
    public void debug(String tag, String msg) {
        ParamChecks.checkNotNull(tag, "tag");
        ParamChecks.checkNotNull(msg, "msg");
        Log.d(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        ParamChecks.checkNotNull(tag, "tag");
        ParamChecks.checkNotNull(msg, "msg");
        Log.i(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        ParamChecks.checkNotNull(tag, "tag");
        ParamChecks.checkNotNull(msg, "msg");
        Log.e(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        ParamChecks.checkNotNull(tag, "tag");
        ParamChecks.checkNotNull(msg, "msg");
        Log.w(tag, msg);
    }

    @Override
    public void errorWithThrowable(String tag, String msg, Throwable error) {
        ParamChecks.checkNotNull(tag, "tag");
        ParamChecks.checkNotNull(msg, "msg");
        ParamChecks.checkNotNull(error, "error");
        Log.e(tag, msg, error);
    }
}
