package com.app.model.dao;

import executor.AppExecutors;

import com.app.model.CustomerCallback;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatListDMDao;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.dao.bean.ChatMsgDMDao;
import com.app.model.dao.bean.DaoMaster;
import com.app.model.dao.bean.DaoSession;
import com.app.util.MLog;
import com.app.util.SPManager;

import db.BaseDbManager;
import db.QueryCallback;

import java.util.ArrayList;
import java.util.List;

import app.websocket.EventBusHolder;
import app.api.Analytics;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * dao manager
 */

public class DaoManager extends BaseDbManager {

    private DaoManager() {
    }

    /**
     * The instance is created on the first call to instance().
     */
    public static class InstanceHolder {

        private static DaoManager instance = new DaoManager();

        private InstanceHolder() {
        }
    }

    public static DaoManager instance() {
        return InstanceHolder.instance;
    }

    private DaoSession daoSession = null;
    private int MAX_MSG_COUNT = 50000;

    @Override
    public void loadCache() {
        ChatListDM.loadCache();
        ChatMsgDM.loadCache();
    }

    /**
     * First drops messages created before time. If more than MAX_MSG_COUNT remain, it keeps only
     * those within MAX_MSG_COUNT of the highest LocalId. For example, with a highest LocalId of
     * 80000, rows below 30000 are deleted.
     */
    private void cropChat(final long cropCount, final int time) {
        MLog.i("db", "time:" + time + " count:" + cropCount);
        ChatMsgDM.dbOperator().deleteBy(new QueryCallback() {
            @Override
            public void setWhereOrOrder(QueryBuilder builder) {
                builder.where(ChatMsgDMDao.Properties.Created_at.lt(time));
            }
        });
        long count = ChatMsgDM.dbOperator().count();
        MLog.i("db", "has count:" + count);
        if (count > MAX_MSG_COUNT) {
            // count > MAX_MSG_COUNT guarantees a row exists, so last is not null.
            ChatMsgDM last = ChatMsgDM.dbOperator().findFirstBy(new QueryCallback() {
                @Override
                public void setWhereOrOrder(QueryBuilder builder) {
                    builder.orderDesc(ChatMsgDMDao.Properties.LocalId);
                }
            });
            final long tid = last.getLocalId() - MAX_MSG_COUNT;
            ChatMsgDM.dbOperator().deleteBy(new QueryCallback() {
                @Override
                public void setWhereOrOrder(QueryBuilder builder) {
                    builder.where(ChatMsgDMDao.Properties.LocalId.lt(tid));
                }
            });
        }
    }

    private void cropChatList(final long time) {
        long count = ChatListDM.dbOperator().count();
        if (count > 500) {
            ChatListDM.deleteByUpdatedAt(time);
            // Reloading keeps the cache from holding rows that were just deleted.
            ChatListDM.loadCache();
        }
    }

    private void cropChatMsg(final long time) {
        long count = ChatMsgDM.dbOperator().count();
        if (count > 50000) ChatMsgDM.deleteByUpdatedAt(time);
    }

    /**
     * Returns seconds, not milliseconds. 15 days is 1,296,000,000 ms. reachDays is a long so the
     * product is computed in long.
     */
    private int getCropTime() {
        long current = System.currentTimeMillis();
        long reachDays = 15;
        long offset = (current - reachDays * 24 * 3600 * 1000) / 1000;//15天前的时间（秒）
        return (int) offset;
    }

    /**
     * callback always receives 100, either immediately when logged out or on the executor thread
     * after any cropping.
     */
    @Override
    public void cropData(final CustomerCallback callback) {
        if (!RuntimeData.getInstance().isLogin) {
            callback.customerCallback(100);
            return;
        }
        boolean opened = isDbOpened();
        // The database is opened on the calling thread before the background work reads from it.
        if (!opened) open(RuntimeData.getInstance().getContext(), RuntimeData.getInstance().getUserId(), null);
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String userId = RuntimeData.getInstance().getUserId();
                String spKey = userId + "_crop_data";
                long lastCropTime = SPManager.getInstance().getLong(spKey);
                long current = System.currentTimeMillis();
                long offset = current - lastCropTime;
                long oneDay = 24 * 3600 * 1000;
                // Cropping runs at most once a day per user, tracked under "<userId>_crop_data".
                // 86,400,000 ms fits in an int.
                if (offset > oneDay) {
                    int time = getCropTime();
                    cropChatList(time);
                    cropChatMsg(time);
                    SPManager.getInstance().putLong(spKey, current);
                }
                callback.customerCallback(100);
                EventBusHolder.getInstance().notifyChanged();
            }
        });
    }

    @Override
    public void createAllTables(Database db, boolean ifNotExists) {
        ChatMsgDMDao.createTable(db, ifNotExists);
        ChatListDMDao.createTable(db, ifNotExists);
    }

    @Override
    public int getVersion() {
        // onUpgrade does nothing, so raising this number alone migrates no data.
        return 2;
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void close() {
        // The session is dropped as well, so the next getDaoSession() builds a fresh one on the
        // reopened database.
        super.close();
        if (daoSession != null) {
            daoSession.getDatabase().close();
            daoSession.clear();
            daoSession = null;
        }
    }

    private synchronized DaoSession getSubDaoSession() {
        if (daoSession == null) {
            if (getWritableDb() == null) {
                // Waits at most about 200 ms for the database. The session is built even if it is
                // still null.
                for (int i = 0; i < 2; i++) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ignore) {
                        ignore.printStackTrace();
                    }
                    if (getWritableDb() != null) break;
                }
            }
            DaoMaster daoMaster = new DaoMaster(getWritableDb());
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public synchronized DaoSession getDaoSession() {
        try {
            return getSubDaoSession();
        } catch (Exception e) {
            // Any failure reopens the database for the current user and retries once. A second
            // failure propagates to the caller.
            open(RuntimeData.getInstance().getContext(), RuntimeData.getInstance().getUserId(), null);
            return getSubDaoSession();
        }
    }

    private void testMsg(ChatMsgDM cmd) {
        List<ChatMsgDM> list = new ArrayList<>();
        for (int i = 0; i < 20000; i++) {
            ChatMsgDM csf = new ChatMsgDM();
            csf.setSender_id(cmd.getSender_id());
            csf.setType(0);
            csf.setContent("{\"content\":\"test->" + 0L + "\"}");
            csf.setGroupId(cmd.getGroupId());
            csf.setCreated_at(cmd.getCreated_at());
            csf.setStatus(2);
            list.add(csf);
            // Inserts in batches of 101. 20000 rows make 198 full batches, and the remaining 2 are
            // written after the loop.
            if (list.size() > 100) {
                ChatMsgDM.dbOperator().create(list);
                MLog.i("add msgs:" + 0L);
                list.clear();
            }
        }
        if (list.size() > 0) {
            ChatMsgDM.dbOperator().create(list);
            MLog.i("add msgs:" + 0L);
            list.clear();
        }
    }
}
