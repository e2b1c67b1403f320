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
 * DAO for table "CHAT_MSG_DM" (written the way greenDAO's generator writes it).
 */
public class ChatMsgDMDao extends AbstractDao<ChatMsgDM, Long> {

    public static final String TABLENAME = "CHAT_MSG_DM";

    public static class Properties {
        public final static Property LocalId = new Property(0, Long.class, "localId", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Sender_id = new Property(2, int.class, "sender_id", false, "SENDER_ID");
        public final static Property Receiver_id = new Property(3, int.class, "receiver_id", false, "RECEIVER_ID");
        public final static Property GroupId = new Property(4, int.class, "groupId", false, "GROUP_ID");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property Content_type = new Property(6, String.class, "content_type", false, "CONTENT_TYPE");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property Action = new Property(8, String.class, "action", false, "ACTION");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property Read_status = new Property(10, int.class, "read_status", false, "READ_STATUS");
        public final static Property Created_at = new Property(11, long.class, "created_at", false, "CREATED_AT");
        public final static Property Sender = new Property(12, String.class, "sender", false, "SENDER");
        public final static Property Receiver = new Property(13, String.class, "receiver", false, "RECEIVER");
    }

    private final ChatMsgDM.UserConverter senderConverter = new ChatMsgDM.UserConverter();
    private final ChatMsgDM.UserConverter receiverConverter = new ChatMsgDM.UserConverter();

    public ChatMsgDMDao(DaoConfig config) {
        super(config);
    }

    public ChatMsgDMDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MSG_DM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localId
                "\"ID\" TEXT," + // 1: id
                "\"SENDER_ID\" INTEGER NOT NULL ," + // 2: sender_id
                "\"RECEIVER_ID\" INTEGER NOT NULL ," + // 3: receiver_id
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 4: groupId
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"CONTENT_TYPE\" TEXT," + // 6: content_type
                "\"CONTENT\" TEXT," + // 7: content
                "\"ACTION\" TEXT," + // 8: action
                "\"STATUS\" INTEGER NOT NULL ," + // 9: status
                "\"READ_STATUS\" INTEGER NOT NULL ," + // 10: read_status
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 11: created_at
                "\"SENDER\" TEXT," + // 12: sender
                "\"RECEIVER\" TEXT);"); // 13: receiver
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAT_MSG_DM_GROUP_ID ON \"CHAT_MSG_DM\" (\"GROUP_ID\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MSG_DM\"");
    }

    private static void bindText(DatabaseStatement stmt, int index, String value) {
        if (value != null) stmt.bindString(index, value);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMsgDM entity) {
        stmt.clearBindings();
        Long localId = entity.getLocalId();
        if (localId != null) stmt.bindLong(1, localId);
        bindText(stmt, 2, entity.getId());
        stmt.bindLong(3, entity.getSender_id());
        stmt.bindLong(4, entity.getReceiver_id());
        stmt.bindLong(5, entity.getGroupId());
        stmt.bindLong(6, entity.getType());
        bindText(stmt, 7, entity.getContent_type());
        bindText(stmt, 8, entity.getContent());
        bindText(stmt, 9, entity.getAction());
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getRead_status());
        stmt.bindLong(12, entity.getCreated_at());
        bindText(stmt, 13, senderConverter.convertToDatabaseValue(entity.getSender()));
        bindText(stmt, 14, receiverConverter.convertToDatabaseValue(entity.getReceiver()));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMsgDM entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatMsgDM readEntity(Cursor cursor, int offset) {
        ChatMsgDM entity = new ChatMsgDM();
        readEntity(cursor, entity, offset);
        return entity;
    }

    private static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    public void readEntity(Cursor cursor, ChatMsgDM entity, int offset) {
        entity.setLocalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(text(cursor, offset + 1));
        entity.setSender_id(cursor.getInt(offset + 2));
        entity.setReceiver_id(cursor.getInt(offset + 3));
        entity.setGroupId(cursor.getInt(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setContent_type(text(cursor, offset + 6));
        entity.setContent(text(cursor, offset + 7));
        entity.setAction(text(cursor, offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setRead_status(cursor.getInt(offset + 10));
        entity.setCreated_at(cursor.getLong(offset + 11));
        entity.setSender(senderConverter.convertToEntityProperty(text(cursor, offset + 12)));
        entity.setReceiver(receiverConverter.convertToEntityProperty(text(cursor, offset + 13)));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatMsgDM entity, long rowId) {
        entity.setLocalId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatMsgDM entity) {
        return entity != null ? entity.getLocalId() : null;
    }

    @Override
    public boolean hasKey(ChatMsgDM entity) {
        return entity.getLocalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
