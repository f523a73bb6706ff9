/*
 * Lazily opens the database file today.db once per process and exposes a session and three DAOs
 * built from it. getInstance creates the singleton with double-checked locking. cleanInstance
 * closes the helper, clears and drops the session and forgets the singleton, so the next
 * getInstance opens the database again. cleanSession only empties the session's entity caches.
 */
package com.belrofen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belrofen.app.App;
import com.belrofen.db.dao.DaoMaster;
import com.belrofen.db.dao.DaoSession;
import com.belrofen.db.dao.NavConversationBeanDao;
import com.belrofen.db.dao.NavMsgBeanDao;
import com.belrofen.db.dao.SafetyCodeBeanDao;

public class NavGreenDaoInstance {
    private static DaoMaster.DevOpenHelper helper;
    public static DaoSession daoSession;

    private static volatile NavGreenDaoInstance mGreenDaoInstance;

    public SafetyCodeBeanDao safetyCodeBeanDao;
    public NavConversationBeanDao navConversationBean;
    public NavMsgBeanDao navMsgBeanDao;

    private NavGreenDaoInstance(Context context) {
        // DevOpenHelper drops and recreates all tables when the schema version changes.
        helper = new DaoMaster.DevOpenHelper(context, "today.db");
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

        safetyCodeBeanDao = daoSession.getSafetyCodeBeanDao();
        navConversationBean = daoSession.getNavConversationBeanDao();
        navMsgBeanDao = daoSession.getNavMsgBeanDao();
    }

    public static NavGreenDaoInstance getInstance() {
        if (mGreenDaoInstance == null) {
            // Locks on FriendBeanDaoUtils.class, so creation here is serialized with any other
            // code synchronized on that class.
            synchronized (FriendBeanDaoUtils.class) {
                if (mGreenDaoInstance == null) {
                    mGreenDaoInstance = new NavGreenDaoInstance(App.getInstance());
                }
            }
        }
        return mGreenDaoInstance;
    }

    public static void cleanInstance(){
        if (helper != null) {
            helper.close();
            helper = null;
        }
        if(daoSession!=null){
            daoSession.clear();
            daoSession = null;
        }

        mGreenDaoInstance = null;
    }

    public static void cleanSession(){
        if(daoSession!=null){
            daoSession.clear();
        }
    }

}
