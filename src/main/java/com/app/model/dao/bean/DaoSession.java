package com.app.model.dao.bean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of the DAOs (written the way greenDAO's generator writes it).
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chatMsgDMDaoConfig;
    private final DaoConfig chatListDMDaoConfig;

    private final ChatMsgDMDao chatMsgDMDao;
    private final ChatListDMDao chatListDMDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        chatMsgDMDaoConfig = daoConfigMap.get(ChatMsgDMDao.class).clone();
        chatMsgDMDaoConfig.initIdentityScope(type);

        chatListDMDaoConfig = daoConfigMap.get(ChatListDMDao.class).clone();
        chatListDMDaoConfig.initIdentityScope(type);

        chatMsgDMDao = new ChatMsgDMDao(chatMsgDMDaoConfig, this);
        chatListDMDao = new ChatListDMDao(chatListDMDaoConfig, this);

        registerDao(ChatMsgDM.class, chatMsgDMDao);
        registerDao(ChatListDM.class, chatListDMDao);
    }

    public void clear() {
        chatMsgDMDaoConfig.clearIdentityScope();
        chatListDMDaoConfig.clearIdentityScope();
    }

    public ChatMsgDMDao getChatMsgDMDao() {
        return chatMsgDMDao;
    }

    public ChatListDMDao getChatListDMDao() {
        return chatListDMDao;
    }
}
