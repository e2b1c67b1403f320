package com.app.model.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_LIST_DM" (written the way greenDAO's generator writes it).
 */
public class ChatListDMDao extends AbstractDao<ChatListDM, Long> {

    public static final String TABLENAME = "CHAT_LIST_DM";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Avatar_url = new Property(3, String.class, "avatar_url", false, "AVATAR_URL");
        public final static Property Sex = new Property(4, int.class, "sex", false, "SEX");
        public final static Property Remark = new Property(5, String.class, "remark", false, "REMARK");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property UnReadCount = new Property(7, int.class, "unReadCount", false, "UN_READ_COUNT");
        public final static Property Status = new Property(8, int.class, "status", false, "STATUS");
        public final static Property Top = new Property(9, int.class, "top", false, "TOP");
        public final static Property Updated_at = new Property(10, long.class, "updated_at", false, "UPDATED_AT");
    }

    public ChatListDMDao(DaoConfig config) {
        super(config);
    }

    public ChatListDMDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_LIST_DM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL UNIQUE ," + // 1: userId
                "\"NAME\" TEXT," + // 2: name
                "\"AVATAR_URL\" TEXT," + // 3: avatar_url
                "\"SEX\" INTEGER NOT NULL ," + // 4: sex
                "\"REMARK\" TEXT," + // 5: remark
                "\"CONTENT\" TEXT," + // 6: content
                "\"UN_READ_COUNT\" INTEGER NOT NULL ," + // 7: unReadCount
                "\"STATUS\" INTEGER NOT NULL ," + // 8: status
                "\"TOP\" INTEGER NOT NULL ," + // 9: top
                "\"UPDATED_AT\" INTEGER NOT NULL );"); // 10: updated_at
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_LIST_DM\"");
    }

    private static void bindText(DatabaseStatement stmt, int index, String value) {
        if (value != null) stmt.bindString(index, value);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatListDM entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        stmt.bindLong(2, entity.getUserId());
        bindText(stmt, 3, entity.getName());
        bindText(stmt, 4, entity.getAvatar_url());
        stmt.bindLong(5, entity.getSex());
        bindText(stmt, 6, entity.getRemark());
        bindText(stmt, 7, entity.getContent());
        stmt.bindLong(8, entity.getUnReadCount());
        stmt.bindLong(9, entity.getStatus());
        stmt.bindLong(10, entity.getTop());
        stmt.bindLong(11, entity.getUpdated_at());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatListDM entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatListDM readEntity(Cursor cursor, int offset) {
        ChatListDM entity = new ChatListDM();
        readEntity(cursor, entity, offset);
        return entity;
    }

    private static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    public void readEntity(Cursor cursor, ChatListDM entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setName(text(cursor, offset + 2));
        entity.setAvatar_url(text(cursor, offset + 3));
        entity.setSex(cursor.getInt(offset + 4));
        entity.setRemark(text(cursor, offset + 5));
        entity.setContent(text(cursor, offset + 6));
        entity.setUnReadCount(cursor.getInt(offset + 7));
        entity.setStatus(cursor.getInt(offset + 8));
        entity.setTop(cursor.getInt(offset + 9));
        entity.setUpdated_at(cursor.getLong(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatListDM entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatListDM entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ChatListDM entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
