package app.session;

import com.app.util.MLog;

/**
 * SessionCache 中一个键下记录的数值 (如时长): record 累加, flush 交出 (写日志) 并清零
 */
public class Tracker {
    public long total;
    public int count;

    public synchronized void record(long value) {
        total += value;
        count++;
    }

    public synchronized void flush() {
        if (count > 0) MLog.i("session", "count:" + count + " total:" + total);
        total = 0;
        count = 0;
    }
}
