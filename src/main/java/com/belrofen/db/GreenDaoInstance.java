/*
 * Holds one lazily created greenDAO session for the database file named after the current user id,
 * and exposes the DAO for each entity as public fields. Opening the writable database here is what
 * triggers DbUpgradeHelper's migrations. cleanInstance closes the helper and drops the singleton,
 * so the next getInstance reopens a file, possibly a different user's.
 */
package com.belrofen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belrofen.app.App;
import com.belrofen.db.dao.ConversationBeanDao;
import com.belrofen.db.dao.DaoMaster;
import com.belrofen.db.dao.DaoSession;
import com.belrofen.db.dao.FavoriteBeanDao;
import com.belrofen.db.dao.FriendBeanDao;
import com.belrofen.db.dao.GroupDetailsBeanDao;
import com.belrofen.db.dao.GroupListBeanDao;
import com.belrofen.db.dao.GroupUserBeanDao;
import com.belrofen.db.dao.IdentityKeyBeanDao;
import com.belrofen.db.dao.IncomingMsgBeanDao;
import com.belrofen.db.dao.MsgBeanDao;
import com.belrofen.db.dao.MsgReceiptBeanDao;
import com.belrofen.db.dao.OneTimePreKeyBeanDao;
import com.belrofen.db.dao.SecureSessionBeanDao;
import com.belrofen.db.dao.SignedPreKeyBeanDao;
import com.belrofen.utils.SystemConfigure;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class GreenDaoInstance {

    /**
     * Static, so cleanInstance can close it without an instance.
     */
    private static DbUpgradeHelper helper;
    /**
     * Public static. Other helpers reach it through the instance, and it is null after
     * cleanInstance until the next getInstance.
     */
    public static DaoSession daoSession;
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile GreenDaoInstance mGreenDaoInstance;
    public IncomingMsgBeanDao incomingMsgBeanDao;
    public FriendBeanDao friendBeanDao;
    public MsgBeanDao msgBeanDao;
    public ConversationBeanDao conversationBeanDao;
    public GroupDetailsBeanDao groupDetailsBeanDao;
    public GroupUserBeanDao groupUserBeanDao;
    public GroupListBeanDao groupListBeanDao;
    public FavoriteBeanDao favoriteBeanDao;
    public MsgReceiptBeanDao msgReceiptBeanDao;
    public IdentityKeyBeanDao identityKeyBeanDao;
    public OneTimePreKeyBeanDao oneTimePreKeyBeanDao;
    public SecureSessionBeanDao secureSessionBeanDao;
    public SignedPreKeyBeanDao signedPreKeyBeanDao;


    private GreenDaoInstance(Context context) {
        // The file name depends on SystemConfigure.getUserId at construction time, so each user id
        // gets its own database file.
        helper = new DbUpgradeHelper(context, SystemConfigure.getUserId() + ".db");
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        // IdentityScopeType.None turns off greenDAO's entity cache, so each query builds new
        // entity objects.
        daoSession = daoMaster.newSession(IdentityScopeType.None);
        incomingMsgBeanDao = daoSession.getIncomingMsgBeanDao();
        friendBeanDao = daoSession.getFriendBeanDao();
        msgBeanDao = daoSession.getMsgBeanDao();
        conversationBeanDao = daoSession.getConversationBeanDao();
        groupDetailsBeanDao = daoSession.getGroupDetailsBeanDao();
        groupUserBeanDao = daoSession.getGroupUserBeanDao();
        groupListBeanDao = daoSession.getGroupListBeanDao();
        favoriteBeanDao = daoSession.getFavoriteBeanDao();
        msgReceiptBeanDao = daoSession.getMsgReceiptBeanDao();
        identityKeyBeanDao = daoSession.getIdentityKeyBeanDao();
        oneTimePreKeyBeanDao = daoSession.getOneTimePreKeyBeanDao();
        secureSessionBeanDao = daoSession.getSecureSessionBeanDao();
        signedPreKeyBeanDao = daoSession.getSignedPreKeyBeanDao();
    }

    /**
     * 获取GreenDao的实例
     *
     * @return instance
     */
    public static GreenDaoInstance getInstance() {
        if (null == mGreenDaoInstance) {
            synchronized (GreenDaoInstance.class) {
                if (null == mGreenDaoInstance) {
                    mGreenDaoInstance = new GreenDaoInstance(App.getInstance());
                }
            }
        }
        return mGreenDaoInstance;
    }

    /**
     * 清空GreenDao数据库的实例
     */
    public static void cleanInstance() {
        // Closing the helper closes the open database before the references are dropped.
        if (helper != null) {
            helper.close();
            helper = null;
        }

        if (daoSession != null) {
            daoSession.clear();
            daoSession = null;
        }

        // Nulling the singleton makes the next getInstance build a new helper and session.
        mGreenDaoInstance = null;
    }

    /**
     * 清空GreenDao缓存
     */
    public static void cleanSession() {
        // Clears the session's cached state but keeps the database and singleton open.
        if (daoSession != null) {
            daoSession.clear();
        }
    }
}
