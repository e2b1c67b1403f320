package db;

import android.content.Context;
import android.text.TextUtils;

import com.app.model.CustomerCallback;
import com.app.util.MLog;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * Opens the per-user SQLite database; subclasses declare its tables and caches.
 */
public abstract class BaseDbManager {
    private DatabaseOpenHelper helper;
    private Database writableDb;
    private String userId;

    public abstract void loadCache();

    public abstract void cropData(CustomerCallback callback);

    public abstract void createAllTables(Database db, boolean ifNotExists);

    public abstract int getVersion();

    public abstract void onUpgrade(Database db, int oldVersion, int newVersion);

    public String getDbName(String userId) {
        return "user_" + userId + ".db";
    }

    // opens (or keeps) the database of this user, loads the caches, then calls back with 100
    public synchronized void open(Context context, String userId, CustomerCallback callback) {
        if (writableDb == null || !TextUtils.equals(this.userId, userId)) {
            close();
            this.userId = userId;
            helper = new DatabaseOpenHelper(context.getApplicationContext(), getDbName(userId), getVersion()) {
                @Override
                public void onCreate(Database db) {
                    createAllTables(db, false);
                }

                @Override
                public void onUpgrade(Database db, int oldVersion, int newVersion) {
                    BaseDbManager.this.onUpgrade(db, oldVersion, newVersion);
                }
            };
            writableDb = helper.getWritableDb();
            MLog.i("db", "open " + getDbName(userId));
            loadCache();
        }
        if (callback != null) callback.customerCallback(100);
    }

    public synchronized boolean isDbOpened() {
        return writableDb != null;
    }

    public synchronized Database getWritableDb() {
        return writableDb;
    }

    public synchronized void close() {
        if (helper != null) helper.close();
        helper = null;
        writableDb = null;
        userId = null;
    }
}
