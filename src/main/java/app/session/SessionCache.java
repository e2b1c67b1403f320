/*
 * Keeps one shared map from string keys to Tracker objects, reached through getInstance, and sends
 * record and flush calls to the Tracker for a key, creating that Tracker on first use.
 */
package app.session;

import java.util.HashMap;
import java.util.Map;

public final class SessionCache {

    public static SessionCache instance;

    public static SessionCache getInstance() {
        // This check runs without a lock; ensureInstance repeats it while holding the class lock
        // before creating the instance.
        if (null == instance) {
            ensureInstance();
        }
        return instance;
    }

    public static synchronized void ensureInstance() {
        if (null == instance) {
            instance = new SessionCache();
        }
    }

    public volatile Map<String, Tracker> entries = new HashMap<>();


    public Tracker recordValue(String strValue, long longValue) {
        Tracker tracker = getOrCreate(strValue);
        tracker.record(longValue);
        return tracker;
    }

    public void flushEntry(String strValue) {
        Tracker tracker = getOrCreate(strValue);
        tracker.flush();
    }

    public final Tracker getOrCreate(String strValue) {
        // A new key gets a fresh Tracker stored first, so the get below returns it.
        if (!entries.containsKey(strValue)) {
            Tracker tracker = new Tracker();
            entries.put(strValue, tracker);
        }
        return entries.get(strValue);
    }
}
