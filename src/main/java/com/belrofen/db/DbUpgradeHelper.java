/*
 * Migrates an existing SQLite schema forward when greenDAO opens the database at a newer version.
 * onUpgrade picks an entry point from the stored version and falls through every later step, so
 * each step works on a schema already carried through all earlier ones. Most steps test for a
 * column with checkColumnExist before adding it, so they can be reached from several versions
 * without failing. Table rebuilds rename the table to NAME_TEMP, recreate it from the DAO's DDL,
 * and copy the shared columns back through restoreData.
 */
package com.belrofen.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.belrofen.db.dao.ConversationBeanDao;
import com.belrofen.db.dao.DaoMaster;
import com.belrofen.db.dao.IdentityKeyBeanDao;
import com.belrofen.db.dao.IncomingMsgBeanDao;
import com.belrofen.db.dao.MsgBeanDao;
import com.belrofen.db.dao.MsgReceiptBeanDao;
import com.belrofen.db.dao.OneTimePreKeyBeanDao;
import com.belrofen.db.dao.SecureSessionBeanDao;
import com.belrofen.db.dao.SignedPreKeyBeanDao;
import com.belrofen.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * ========================================
 * <p/>
 * 数据库升级帮助
 * ========================================
 */
public class DbUpgradeHelper extends DaoMaster.DevOpenHelper {
    private static final String TAG = "DbUpgradeHelper";

    public DbUpgradeHelper(Context context, String name) {
        super(context, name);
    }

    public DbUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * Overriding replaces DevOpenHelper's default upgrade, which drops and recreates every table,
     * so user data survives a version bump.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Logger.d(TAG, "oldVersion=" + oldVersion + "、newVersion=" + newVersion);

        // 按旧版本号依次执行之后的全部升级步骤（case 之间有意贯穿）
        switch (oldVersion) {
            // Example: oldVersion 20300 enters at that case and runs upgradeFrom20300,
            // upgradeFrom20506, upgradeFrom20604 and upgradeFrom30001, in that order.
            case 10700:
                upgradeFrom10700(db);

            case 10800:
                upgradeFrom10800(db);

            case 10900:
                upgradeFrom10900(db);

            case 20000:
                upgradeFrom20000(db);

            case 20100:
            case 20300:
                upgradeFrom20300(db);

            case 20506:
                upgradeFrom20506(db);

            // These versions and 20601 to 20603 have no step of their own, so they start at
            // upgradeFrom20604 and then run upgradeFrom30001.
            case 20507:
            case 20508:
            case 20509:

            case 20601:
            case 20602:
            case 20603:
            case 20604:
                upgradeFrom20604(db);

            case 30000:
            case 30001:
                upgradeFrom30001(db);
                // The only break comes after the last step. A version not listed, such as 30002 or
                // any value below 10700, runs no migration at all.
                break;
            default:
                break;
        }
    }

    /**
     * Adds the BLOB column to SECURE_SESSION_BEAN. The column name comes from the generated
     * Properties, so it matches what the DAO maps.
     */
    private void upgradeFrom30001(Database db) {
        String columnNameOfOriginalRecord = SecureSessionBeanDao.Properties.OriginalRecord.columnName;
        if (!checkColumnExist(db, "SECURE_SESSION_BEAN", columnNameOfOriginalRecord)) {
            String sqlAddColumn = "alter table SECURE_SESSION_BEAN add column "
                    + columnNameOfOriginalRecord + " BLOB";
            db.execSQL(sqlAddColumn);
        }
    }

    /**
     * Passing true to createTable makes it create only missing tables, so key and receipt tables
     * that already exist keep their rows.
     */
    private void upgradeFrom20604(Database db) {
        //1、创建新的表
        OneTimePreKeyBeanDao.createTable(db, true);
        SecureSessionBeanDao.createTable(db, true);
        IdentityKeyBeanDao.createTable(db, true);
        SignedPreKeyBeanDao.createTable(db, true);
        MsgReceiptBeanDao.createTable(db, true);

        //2、修改表增加字段

        /**
         * 创建两个字段 encryptionType  decryptStatus
         */
        String columnNameOfEncryptionType = IncomingMsgBeanDao.Properties.EncryptionType.columnName;
        String columnNameOfDecryptStatus = IncomingMsgBeanDao.Properties.DecryptStatus.columnName;
        // Both INCOMING_MSG_BEAN columns are added together, keyed on the encryption type column
        // alone, so the code relies on the two existing as a pair.
        if (!checkColumnExist(db, "INCOMING_MSG_BEAN", columnNameOfEncryptionType)) {
            String sqlAddColumnOfEncryptionType = "alter table INCOMING_MSG_BEAN add column "
                    + columnNameOfEncryptionType + " INTEGER";
            String sqlAddColumnOfDecryptStatus = "alter table INCOMING_MSG_BEAN add column "
                    + columnNameOfDecryptStatus + " INTEGER";
            db.execSQL(sqlAddColumnOfEncryptionType);
            db.execSQL(sqlAddColumnOfDecryptStatus);
        }
        // MSG_BEAN gets only the encryption type column, checked on its own.
        String columnNameOfMsgEncryptionType = MsgBeanDao.Properties.EncryptionType.columnName;
        if (!checkColumnExist(db, "MSG_BEAN", columnNameOfMsgEncryptionType)) {
            String sqlAddColumnOfMsgEncryptionType = "alter table MSG_BEAN add column "
                    + columnNameOfMsgEncryptionType + " INTEGER";
            db.execSQL(sqlAddColumnOfMsgEncryptionType);
        }
    }

    /**
     * Rebuilds CONVERSATION_BEAN only when MSG_ID is absent, then makes sure INCOMING_MSG_BEAN
     * exists.
     */
    private void upgradeFrom20506(Database db) {
        //1、处理CONVERSATION_BEAN：重命名为中间表，建新表后把数据导回，再删除中间表
        String columnNameOfMsgId = ConversationBeanDao.Properties.MsgId.columnName;
        if (!checkColumnExist(db, "CONVERSATION_BEAN", columnNameOfMsgId)) {
            // Dropping first clears a temp table left over from an earlier interrupted run, so the
            // rename cannot collide with it.
            String sqlDropTempTableOnCon = "DROP TABLE IF EXISTS " + "CONVERSATION_BEAN_TEMP";
            String sqlAlterOneTable = "ALTER TABLE " + "CONVERSATION_BEAN" + " RENAME to " + "CONVERSATION_BEAN_TEMP";
            db.execSQL(sqlDropTempTableOnCon);
            db.execSQL(sqlAlterOneTable);
            ConversationBeanDao.createTable(db, true);
            // The old _id values are copied into MSG_ID. _id is not in the target list, so the new
            // table's schema supplies it.
            String sqlInsertDataOnFromToUpdate = "INSERT INTO " + "CONVERSATION_BEAN"
                    + " (MSG_ID, FROM_USER_ID, FROM_GROUP_ID, MSG_TYPE, CONTENT, SEND_TIME, SEND_TICKS, UNREAD, AT_USER_IDS, IS_RECEIVE, CONVERSATION_STATUS) "
                    + " SELECT _id, FROM_USER_ID, FROM_GROUP_ID, MSG_TYPE, CONTENT, SEND_TIME, SEND_TICKS, UNREAD, AT_USER_IDS, IS_RECEIVE, CONVERSATION_STATUS FROM " + "CONVERSATION_BEAN_TEMP";
            db.execSQL(sqlInsertDataOnFromToUpdate);
            // The same DROP statement is reused to remove the temp table once its rows are copied.
            db.execSQL(sqlDropTempTableOnCon);
        }

        //2、处理 INCOMING_MSG_BEAN
        IncomingMsgBeanDao.createTable(db, true);
    }

    /**
     * Every column here is checked before it is added, so the step can run again without error.
     */
    private void upgradeFrom20300(Database db) {

        //1、收藏表：通过判断字段是否存在来决定是否升级
        if (!checkColumnExist(db, "FAVORITE_BEAN", "MSG_ID")) {
            String sqlAddColumnOfFavora = "alter table FAVORITE_BEAN add column " + "MSG_ID" + " INTEGER";
            String sqlAddColumnOfFriendId = "alter table FAVORITE_BEAN add column " + "FRIEND_USER_ID" + " INTEGER";
            String sqlAddColumnOfGroupId = "alter table FAVORITE_BEAN add column " + "GROUP_ID" + " INTEGER";
            db.execSQL(sqlAddColumnOfFavora);
            db.execSQL(sqlAddColumnOfFriendId);
            db.execSQL(sqlAddColumnOfGroupId);
        }

        //2、增加回复消息字段
        if (!checkColumnExist(db, "MSG_BEAN", "REPLY_SOURCE_MSG")) {
            String sqlAddColumnOfReplyMsgBean = "alter table MSG_BEAN add column " + "REPLY_SOURCE_MSG" + " TEXT";
            db.execSQL(sqlAddColumnOfReplyMsgBean);
        }
    }

    /**
     * Each ALTER is guarded by its own column check. Only the conversation table is rebuilt, and
     * only when BACK_USER_NAME is missing.
     */
    private void upgradeFrom20000(Database db) {
        //1、好友表：好友状态
        if (!checkColumnExist(db, "FRIEND_BEAN", "STATUS")) {
            String sqlAddColumnOfFriendBean = "alter table FRIEND_BEAN add column " + "STATUS" + " INTEGER";
            db.execSQL(sqlAddColumnOfFriendBean);
        }

        //2、群表：是否退群
        if (!checkColumnExist(db, "GROUP_DETAILS_BEAN", "QUIT_GROUP")) {
            String sqlAddColumnOfDetailBean = "alter table GROUP_DETAILS_BEAN add column " + "QUIT_GROUP" + " INTEGER";
            db.execSQL(sqlAddColumnOfDetailBean);
        }

        //3、群通讯录表：是否退群
        if (!checkColumnExist(db, "GROUP_USER_BEAN", "QUIT_GROUP")) {
            String sqlAddColumnOfUserBean = "alter table GROUP_USER_BEAN add column " + "QUIT_GROUP" + " INTEGER";
            db.execSQL(sqlAddColumnOfUserBean);
        }

        //4、会话表：重建表并恢复数据
        if (!checkColumnExist(db, "CONVERSATION_BEAN", "BACK_USER_NAME")) {
            //修改表名
            String sqlDropTempTableOnCon = "DROP TABLE IF EXISTS " + "CONVERSATION_BEAN_TEMP";
            // On the path from 10900 or earlier, upgradeFrom10900 has already added
            // BACK_USER_NAME, so this rebuild is skipped.
            String sqlAlterOneTable = "ALTER TABLE " + "CONVERSATION_BEAN" + " RENAME to " + "CONVERSATION_BEAN_TEMP";
            db.execSQL(sqlDropTempTableOnCon);
            db.execSQL(sqlAlterOneTable);
            ConversationBeanDao.createTable(db, true);
            //从中间表恢复数据
            restoreData(db, ConversationBeanDao.class);
            // restoreData drops the temp table itself. An SQLException there is rethrown, so this
            // drop runs only after a successful restore.
            db.execSQL(sqlDropTempTableOnCon);
        }
    }

    /**
     * The QUIT_GROUP and CONVERSATION_BEAN columns are guarded, but MSG_BEAN is rebuilt each time
     * this step runs.
     */
    private void upgradeFrom10900(Database db) {
        if (!checkColumnExist(db, "GROUP_USER_BEAN", "QUIT_GROUP")) {
            String sqlAddColumnOfQuitGroup = "alter table GROUP_USER_BEAN add column " + "QUIT_GROUP" + " INTEGER";
            db.execSQL(sqlAddColumnOfQuitGroup);
        }

        //字段修改
        //会话表：备注名，昵称，头像
        if (!checkColumnExist(db, "CONVERSATION_BEAN", "BACK_NAME")) {
            String sqlAddColumnOfBackName = "alter table CONVERSATION_BEAN add column " + "BACK_NAME" + " TEXT";
            db.execSQL(sqlAddColumnOfBackName);
        }
        if (!checkColumnExist(db, "CONVERSATION_BEAN", "BACK_USER_NAME")) {
            String sqlAddColumnOfBackUserName = "alter table CONVERSATION_BEAN add column " + "BACK_USER_NAME" + " TEXT";
            db.execSQL(sqlAddColumnOfBackUserName);
        }
        if (!checkColumnExist(db, "CONVERSATION_BEAN", "BACK_HEAD_URL")) {
            String sqlAddColumnOfBackHeadUrl = "alter table CONVERSATION_BEAN add column " + "BACK_HEAD_URL" + " TEXT";
            db.execSQL(sqlAddColumnOfBackHeadUrl);
        }

        //消息表：重建表并自动Restore数据
        String sqlDropTempTableOnMsg = "DROP TABLE IF EXISTS " + "MSG_BEAN_TEMP";
        String sqlAlterOneTable = "ALTER TABLE " + "MSG_BEAN" + " RENAME to " + "MSG_BEAN_TEMP";
        // Clears a leftover MSG_BEAN_TEMP so the rename below succeeds.
        db.execSQL(sqlDropTempTableOnMsg);
        db.execSQL(sqlAlterOneTable);

        MsgBeanDao.createTable(db, true);

        // restoreData copies only the columns both tables share into the freshly created MSG_BEAN.
        restoreData(db, MsgBeanDao.class);

        db.execSQL(sqlDropTempTableOnMsg);
    }

    /**
     * Three independent checks, so a FRIEND_BEAN that already has some of the columns gets only
     * the missing ones.
     */
    private void upgradeFrom10800(Database db) {
        //好友表：新增三个字段
        //a、添加好友方式
        if (!checkColumnExist(db, "FRIEND_BEAN", "ADD_FRIEND_TYPE")) {
            String sqlAddColumnOfTypeFriend = "ALTER TABLE FRIEND_BEAN ADD COLUMN ADD_FRIEND_TYPE INTEGER ";
            db.execSQL(sqlAddColumnOfTypeFriend);
        }
        //b、添加好友方式备注
        if (!checkColumnExist(db, "FRIEND_BEAN", "ADD_FRIEND_TYPE_TEXT")) {
            String sqlAddColumnOfTextFriend = "ALTER TABLE FRIEND_BEAN ADD COLUMN ADD_FRIEND_TYPE_TEXT TEXT ";
            db.execSQL(sqlAddColumnOfTextFriend);
        }
        //c、是否查看了添加好友
        if (!checkColumnExist(db, "FRIEND_BEAN", "IS_VIEWED_ACK")) {
            String sqlAddColumnOfAckFriend = "ALTER TABLE FRIEND_BEAN ADD COLUMN IS_VIEWED_ACK INTEGER ";
            db.execSQL(sqlAddColumnOfAckFriend);
        }

    }

    /**
     * Runs only when the stored version is exactly 10700. Its ALTERs are not guarded, so they
     * assume the columns are absent.
     */
    private void upgradeFrom10700(Database db) {
        //消息表：
        //toGroupId 为 0 时用 fromGroupId 补齐
        db.execSQL("UPDATE MSG_BEAN SET TO_GROUP_ID = FROM_GROUP_ID WHERE TO_GROUP_ID = 0");
        //回复消息：新增 REPLY_MSG_ID 并从 REPLAY_MSG_ID 复制
        db.execSQL("ALTER TABLE MSG_BEAN ADD COLUMN REPLY_MSG_ID INTEGER ");
        // The copy runs right after REPLY_MSG_ID is added, while every row still holds NULL there.
        db.execSQL("UPDATE MSG_BEAN SET REPLY_MSG_ID = REPLAY_MSG_ID");
        //加密字段新增：初始化数据
        db.execSQL("ALTER TABLE MSG_BEAN ADD COLUMN AES INTEGER ");
        db.execSQL("ALTER TABLE MSG_BEAN ADD COLUMN SEND_STASTUS INTEGER ");
        // Every existing row gets AES 0 and SEND_STASTUS -1.
        db.execSQL("UPDATE MSG_BEAN SET AES = 0, SEND_STASTUS = -1 ");
        // Rows whose REPLAY_MSG_ID was NULL copied a NULL, and they are set to 0 here.
        db.execSQL("UPDATE MSG_BEAN SET REPLY_MSG_ID = 0 where REPLY_MSG_ID is null ");
        String sqlDropTempTableOnMsg = "DROP TABLE IF EXISTS " + "MSG_BEAN_TEMP";
        // After the data fixes, MSG_BEAN is rebuilt to the current DDL. Temp columns the new table
        // lacks are not carried over.
        String sqlAlterOneTable = "ALTER TABLE " + "MSG_BEAN" + " RENAME to " + "MSG_BEAN_TEMP";
        db.execSQL(sqlDropTempTableOnMsg);
        db.execSQL(sqlAlterOneTable);

        MsgBeanDao.createTable(db, true);
        //从中间表恢复数据
        restoreData(db, MsgBeanDao.class);

        db.execSQL(sqlDropTempTableOnMsg);
    }

    /**
     * 作用：自动Restore数据，把 表名_TEMP 中间表里与新表同名的字段导入新表，
     * 新表中非空但中间表没有的字段用默认值（无默认值时为空字符串）补齐，最后删除中间表
     * <p>
     * 生成的语句形如 INSERT INTO `MSG_BEAN` (`_id`,`AES`) SELECT `_id`,`AES` FROM MSG_BEAN_TEMP;
     *
     * @param daoClasses daoClasses
     */
    @SafeVarargs
    private final void restoreData(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // For each DAO, copies rows from <table>_TEMP into <table>, then drops the temp table. An
        // SQLException is logged and rethrown, leaving that temp table in place and stopping the
        // upgrade.
        for (Class<? extends AbstractDao<?, ?>> dao : daoClasses) {
            //1、得到新表名与中间表名
            DaoConfig daoConfig = new DaoConfig(db, dao);
            // DaoConfig reads the table name from the DAO class, so the temp name is that name
            // plus _TEMP, matching what the callers renamed.
            String tableName = daoConfig.tablename;
            String tempTableName = daoConfig.tablename.concat("_TEMP");

            try {
                //2、通过PRAGMA table_info方式得到新表和中间表的字段
                List<MigrationHelper.TableInfo> tableInfoOld = MigrationHelper.TableInfo.getTableInfo(db, tableName);
                List<MigrationHelper.TableInfo> tableInfoTmp = MigrationHelper.TableInfo.getTableInfo(db, tempTableName);
                // Despite its name, tableInfoOld holds the columns of the newly created table, and
                // tableInfoTmp those of the renamed one.
                ArrayList<String> toFields = new ArrayList<>(tableInfoOld.size());
                ArrayList<String> fromFields = new ArrayList<>(tableInfoOld.size());

                for (MigrationHelper.TableInfo tableInfo : tableInfoTmp) {
                    // The match uses TableInfo's equals through List.contains. A column is copied
                    // only when the new table has the same entry.
                    if (tableInfoOld.contains(tableInfo)) {//新表是否包含该字段
                        String column = '`' + tableInfo.name + '`';
                        //3、匹配新旧表字段
                        toFields.add(column);
                        fromFields.add(column);
                    }
                }

                //新表中非空且中间表没有的字段，用默认值填充
                for (MigrationHelper.TableInfo tableInfo : tableInfoOld) {
                    // Example: temp has _id and AES, and the new table adds a not-null X with
                    // default 0. toFields becomes `_id`,`AES`,`X` and fromFields `_id`,`AES`,'0'
                    // AS `X`.
                    if (tableInfo.notnull && !tableInfoTmp.contains(tableInfo)) {
                        String column = '`' + tableInfo.name + '`';
                        toFields.add(column);
                        String constraint = tableInfo.dfltValue;
                        if (constraint != null) {
                            fromFields.add('\'' + constraint + "' AS " + column);
                        } else {
                            // A not-null column with no default is filled with the empty string,
                            // so the INSERT does not break its NOT NULL rule.
                            fromFields.add("'' AS " + column);
                        }
                    }
                }

                // If no column matches, nothing is inserted and the temp table is still dropped
                // below.
                if (toFields.size() != 0) {
                    //4、拼接sql插入语句
                    String insertSql = "INSERT INTO `" + tableName + "` ("
                            + TextUtils.join(",", toFields) + ") SELECT "
                            + TextUtils.join(",", fromFields) + " FROM " + tempTableName + ';';
                    // The INSERT ... SELECT runs inside SQLite, so rows are not pulled into Java.
                    db.execSQL(insertSql);
                    Logger.d(TAG, "【Restore data】 to " + tableName + "， sql = " + insertSql);
                }

                //5、删除中间表
                db.execSQL("DROP TABLE IF EXISTS " + tempTableName);
                Logger.d(TAG, "【Drop temp table】" + tempTableName);
            } catch (SQLException e) {
                Log.e(TAG, "【Failed to restore data from temp table 】" + tempTableName, e);
                throw e;
            }
        }
    }

    /**
     * 判断表中是否存在该列
     *
     * @param dataBaseTableName 数据库表名
     * @param columnName        需要判断的列名
     * @return boolean
     */
    private boolean checkColumnExist(Database database, String dataBaseTableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still exposes the table's column names.
            cursor = database.rawQuery("SELECT * FROM " + dataBaseTableName + " LIMIT 0", null);
            // A missing table or any other query error lands in the catch, and result stays false.
            result = (cursor != null && cursor.getColumnIndex(columnName) != -1);
        } catch (Exception e) {
            Log.e(TAG, "checkColumnExists..." + e.getMessage());
        } finally {
            // The cursor is closed on both the success and the error path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

}
