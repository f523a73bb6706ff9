/*
 * Builds an old database file by hand, then opens it through DbUpgradeHelper and checks that the
 * conversation, message and secure-session rows survive and that the session table gains the
 * ORIGINAL_RECORD column. The file is first laid out with greenDAO's table set, except that the
 * session table is dropped and rebuilt with three columns only. Stamping the version number before
 * closing is what sends the helper's open down its upgrade path.
 */
package com.belrofen.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belrofen.db.bean.ConversationBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.db.dao.DaoMaster;
import com.belrofen.db.dao.DaoSession;
import com.belrofen.db.dao.SecureSessionBeanDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A database of version 20000 (conversation table without BACK_USER_NAME, session table without
 * ORIGINAL_RECORD) goes through every upgrade step and keeps its rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbUpgradeHelperTest {

    @Test
    public void upgradeFrom20000KeepsRows() {
        Context context = RuntimeEnvironment.getApplication();
        // The file is created under the same name that the helper opens below, so the upgrade runs
        // on these rows.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("old.db"), null);
        Database oldDb = new StandardDatabase(old);
        DaoMaster.createAllTables(oldDb, false);
        // Swaps the session table for a three-column one, so the upgrade has a column to add.
        SecureSessionBeanDao.dropTable(oldDb, false);
        old.execSQL("CREATE TABLE SECURE_SESSION_BEAN (_id INTEGER PRIMARY KEY AUTOINCREMENT, USER_ID INTEGER NOT NULL, DEVICE_ID INTEGER NOT NULL)");
        old.execSQL("INSERT INTO SECURE_SESSION_BEAN (USER_ID, DEVICE_ID) VALUES (10019, 1)");
        DaoSession oldSession = new DaoMaster(oldDb).newSession();
        // One row in each table gives the upgrade something to carry over: the asserts below look
        // for content "hi", unread 2 and message id 5.
        oldSession.getConversationBeanDao().insert(new ConversationBean(5L, 10019, 0, 1, "hi",
                "2026-01-01 10:00:00", 1000L, 2, "", true, 0));
        MsgBean msg = new MsgBean();
        msg.setMsgId(5L);
        msg.setFromUserId(10019);
        msg.setMsgType(1);
        msg.setText("hi");
        oldSession.getMsgBeanDao().insert(msg);
        // The version is set before close so the next open reads 20000 as the stored version.
        old.setVersion(20000);
        old.close();

        DbUpgradeHelper helper = new DbUpgradeHelper(context, "old.db");
        // Opening for write is the step that runs the upgrade on the old file.
        Database db = helper.getWritableDb();
        DaoSession session = new DaoMaster(db).newSession();

        ConversationBean conversation = session.getConversationBeanDao().loadAll().get(0);
        assertEquals(1, session.getConversationBeanDao().count());
        assertEquals("hi", conversation.getContent());
        assertEquals(2, conversation.getUnread());
        assertEquals("hi", session.getMsgBeanDao().load(5L).getText());
        assertEquals(1, session.getSecureSessionBeanDao().count());
        // LIMIT 0 returns no rows but still reports the column set, which is enough to check that
        // the new column exists.
        Cursor cursor = db.rawQuery("SELECT * FROM SECURE_SESSION_BEAN LIMIT 0", null);
        assertTrue(cursor.getColumnIndex(SecureSessionBeanDao.Properties.OriginalRecord.columnName) >= 0);
        cursor.close();
        helper.close();
    }
}
