/*
 * Maps NavMsgBean objects to rows of the NAV_MSG_BEAN SQLite table for greenDAO's AbstractDao,
 * keyed by the nullable Long MsgId stored in the _id column. createTable and dropTable manage the
 * table and its three indexes. Both bindValues overloads write an entity's 35 fields into an
 * insert or update statement. readKey and the two readEntity methods pull the fields back from a
 * cursor, and updateKeyAfterInsert copies the database row id into the entity. The code depends on
 * one shared column order: a field's Property ordinal, its position in the CREATE TABLE text, its
 * bind index minus one and its cursor offset are the same number, so adding or moving a field
 * means changing all four places together.
 */
package com.belrofen.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrofen.db.bean.NavMsgBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NAV_MSG_BEAN".
*/
public class NavMsgBeanDao extends AbstractDao<NavMsgBean, Long> {

    /**
     * The same table name is also written out literally in createTable, dropTable and each CREATE
     * INDEX statement, so a rename has to touch every one of those strings as well.
     */
    public static final String TABLENAME = "NAV_MSG_BEAN";

    /**
     * Properties of entity NavMsgBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives the ordinal, the Java type, the property name, the primary-key flag
         * and the column name. The ordinal is the column's position in the table and the offset
         * that readEntity adds to the cursor offset.
         */
        public final static Property ToUserId = new Property(0, long.class, "ToUserId", false, "TO_USER_ID");
        public final static Property ToGroupId = new Property(1, long.class, "ToGroupId", false, "TO_GROUP_ID");
        /**
         * This is the only property flagged as primary key. It is a boxed Long, so it can be null
         * before the entity is first inserted, and it maps to _id rather than to a name derived
         * from the property.
         */
        public final static Property MsgId = new Property(2, Long.class, "MsgId", true, "_id");
        public final static Property MsgId2 = new Property(3, String.class, "MsgId2", false, "MSG_ID2");
        public final static Property SendSerialNo = new Property(4, long.class, "SendSerialNo", false, "SEND_SERIAL_NO");
        public final static Property FromUserId = new Property(5, long.class, "FromUserId", false, "FROM_USER_ID");
        public final static Property FromGroupId = new Property(6, long.class, "FromGroupId", false, "FROM_GROUP_ID");
        public final static Property MsgType = new Property(7, int.class, "MsgType", false, "MSG_TYPE");
        public final static Property Content = new Property(8, String.class, "Content", false, "CONTENT");
        public final static Property SendTime = new Property(9, String.class, "SendTime", false, "SEND_TIME");
        public final static Property SendTicks = new Property(10, long.class, "SendTicks", false, "SEND_TICKS");
        public final static Property Text = new Property(11, String.class, "Text", false, "TEXT");
        public final static Property AtUserIds = new Property(12, String.class, "AtUserIds", false, "AT_USER_IDS");
        public final static Property ReplayMsgId = new Property(13, long.class, "ReplayMsgId", false, "REPLAY_MSG_ID");
        public final static Property SmallImage = new Property(14, String.class, "SmallImage", false, "SMALL_IMAGE");
        public final static Property MiddleImage = new Property(15, String.class, "MiddleImage", false, "MIDDLE_IMAGE");
        public final static Property LargeImage = new Property(16, String.class, "LargeImage", false, "LARGE_IMAGE");
        public final static Property FileSize = new Property(17, String.class, "FileSize", false, "FILE_SIZE");
        public final static Property File = new Property(18, String.class, "File", false, "FILE");
        public final static Property LocalFile = new Property(19, String.class, "LocalFile", false, "LOCAL_FILE");
        public final static Property FileType = new Property(20, String.class, "FileType", false, "FILE_TYPE");
        public final static Property FileName = new Property(21, String.class, "FileName", false, "FILE_NAME");
        public final static Property UserId = new Property(22, long.class, "UserId", false, "USER_ID");
        public final static Property UserNickname = new Property(23, String.class, "UserNickname", false, "USER_NICKNAME");
        public final static Property UserSmallPhoto = new Property(24, String.class, "UserSmallPhoto", false, "USER_SMALL_PHOTO");
        /**
         * CallTime is stored as an INTEGER holding Date.getTime() milliseconds. A Date whose
         * getTime() is 1500 is written as 1500 and read back as new Date(1500).
         */
        public final static Property CallTime = new Property(25, java.util.Date.class, "CallTime", false, "CALL_TIME");
        public final static Property FriendUserId = new Property(26, int.class, "friendUserId", false, "FRIEND_USER_ID");
        public final static Property ApplyRemark = new Property(27, String.class, "applyRemark", false, "APPLY_REMARK");
        /**
         * The boolean is kept in an INTEGER column as 1 or 0, because bindValues converts it and
         * readEntity tests for a nonzero value.
         */
        public final static Property IsReceive = new Property(28, boolean.class, "isReceive", false, "IS_RECEIVE");
        public final static Property IsForward = new Property(29, int.class, "isForward", false, "IS_FORWARD");
        public final static Property DealStatus = new Property(30, int.class, "dealStatus", false, "DEAL_STATUS");
        public final static Property VoiceStatus = new Property(31, int.class, "voiceStatus", false, "VOICE_STATUS");
        public final static Property MessageStatus = new Property(32, int.class, "messageStatus", false, "MESSAGE_STATUS");
        public final static Property IsHint = new Property(33, int.class, "isHint", false, "IS_HINT");
        public final static Property HintText = new Property(34, String.class, "hintText", false, "HINT_TEXT");
    }


    /**
     * This constructor builds the DAO from a DaoConfig only, without a session. The config
     * supplies the database and the table metadata that AbstractDao works from.
     */
    public NavMsgBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This variant also attaches the DaoSession that created the DAO, so AbstractDao can reach the
     * session through it.
     */
    public NavMsgBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to the table and to all three indexes. With ifNotExists true,
        // re-running on an existing schema changes nothing. With false, it fails as soon as the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns for primitive fields are NOT NULL, and columns for String, Long and Date fields
        // allow NULL. _id is declared INTEGER PRIMARY KEY, which in SQLite makes it the rowid, so
        // inserting NULL there gets a fresh id from the database.
        db.execSQL("CREATE TABLE " + constraint + "\"NAV_MSG_BEAN\" (" +
                "\"TO_USER_ID\" INTEGER NOT NULL ," + // 0: ToUserId
                "\"TO_GROUP_ID\" INTEGER NOT NULL ," + // 1: ToGroupId
                "\"_id\" INTEGER PRIMARY KEY UNIQUE ," + // 2: MsgId
                "\"MSG_ID2\" TEXT," + // 3: MsgId2
                "\"SEND_SERIAL_NO\" INTEGER NOT NULL ," + // 4: SendSerialNo
                "\"FROM_USER_ID\" INTEGER NOT NULL ," + // 5: FromUserId
                "\"FROM_GROUP_ID\" INTEGER NOT NULL ," + // 6: FromGroupId
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 7: MsgType
                "\"CONTENT\" TEXT," + // 8: Content
                "\"SEND_TIME\" TEXT," + // 9: SendTime
                "\"SEND_TICKS\" INTEGER NOT NULL ," + // 10: SendTicks
                "\"TEXT\" TEXT," + // 11: Text
                "\"AT_USER_IDS\" TEXT," + // 12: AtUserIds
                "\"REPLAY_MSG_ID\" INTEGER NOT NULL ," + // 13: ReplayMsgId
                "\"SMALL_IMAGE\" TEXT," + // 14: SmallImage
                "\"MIDDLE_IMAGE\" TEXT," + // 15: MiddleImage
                "\"LARGE_IMAGE\" TEXT," + // 16: LargeImage
                "\"FILE_SIZE\" TEXT," + // 17: FileSize
                "\"FILE\" TEXT," + // 18: File
                "\"LOCAL_FILE\" TEXT," + // 19: LocalFile
                "\"FILE_TYPE\" TEXT," + // 20: FileType
                "\"FILE_NAME\" TEXT," + // 21: FileName
                "\"USER_ID\" INTEGER NOT NULL ," + // 22: UserId
                "\"USER_NICKNAME\" TEXT," + // 23: UserNickname
                "\"USER_SMALL_PHOTO\" TEXT," + // 24: UserSmallPhoto
                "\"CALL_TIME\" INTEGER," + // 25: CallTime
                "\"FRIEND_USER_ID\" INTEGER NOT NULL ," + // 26: friendUserId
                "\"APPLY_REMARK\" TEXT," + // 27: applyRemark
                "\"IS_RECEIVE\" INTEGER NOT NULL ," + // 28: isReceive
                "\"IS_FORWARD\" INTEGER NOT NULL ," + // 29: isForward
                "\"DEAL_STATUS\" INTEGER NOT NULL ," + // 30: dealStatus
                "\"VOICE_STATUS\" INTEGER NOT NULL ," + // 31: voiceStatus
                "\"MESSAGE_STATUS\" INTEGER NOT NULL ," + // 32: messageStatus
                "\"IS_HINT\" INTEGER NOT NULL ," + // 33: isHint
                "\"HINT_TEXT\" TEXT);"); // 34: hintText
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_NAV_MSG_BEAN_FROM_USER_ID ON \"NAV_MSG_BEAN\"" +
                " (\"FROM_USER_ID\" ASC);");
        // Together with the FROM_USER_ID index, these indexes cover lookups by sender group and
        // lookups or ordering by SEND_TICKS. They are single-column ascending indexes, so a query
        // filtering on one column and sorting on another can use at most one of them directly.
        db.execSQL("CREATE INDEX " + constraint + "IDX_NAV_MSG_BEAN_FROM_GROUP_ID ON \"NAV_MSG_BEAN\"" +
                " (\"FROM_GROUP_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_NAV_MSG_BEAN_SEND_TICKS ON \"NAV_MSG_BEAN\"" +
                " (\"SEND_TICKS\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping a table also drops its indexes, so no separate DROP INDEX is needed.
        // With ifExists false, dropping a table that is not there fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NAV_MSG_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NavMsgBean entity) {
        // Statements are reused across entities, and an unbound parameter would keep the previous
        // entity's value. Clearing first makes every nullable field skipped below bind as SQL
        // NULL. SQL parameters are 1-based, so the index is ordinal plus one: MsgId at ordinal 2
        // binds to parameter 3, and hintText at ordinal 34 binds to parameter 35.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getToUserId());
        stmt.bindLong(2, entity.getToGroupId());
 
        // A null MsgId leaves parameter 3 as NULL, so on insert SQLite assigns the next rowid to
        // _id. A set MsgId inserts or updates that exact id.
        Long MsgId = entity.getMsgId();
        if (MsgId != null) {
            stmt.bindLong(3, MsgId);
        }
 
        String MsgId2 = entity.getMsgId2();
        if (MsgId2 != null) {
            stmt.bindString(4, MsgId2);
        }
        stmt.bindLong(5, entity.getSendSerialNo());
        stmt.bindLong(6, entity.getFromUserId());
        stmt.bindLong(7, entity.getFromGroupId());
        stmt.bindLong(8, entity.getMsgType());
 
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(9, Content);
        }
 
        String SendTime = entity.getSendTime();
        if (SendTime != null) {
            stmt.bindString(10, SendTime);
        }
        stmt.bindLong(11, entity.getSendTicks());
 
        String Text = entity.getText();
        if (Text != null) {
            stmt.bindString(12, Text);
        }
 
        String AtUserIds = entity.getAtUserIds();
        if (AtUserIds != null) {
            stmt.bindString(13, AtUserIds);
        }
        stmt.bindLong(14, entity.getReplayMsgId());
 
        String SmallImage = entity.getSmallImage();
        if (SmallImage != null) {
            stmt.bindString(15, SmallImage);
        }
 
        String MiddleImage = entity.getMiddleImage();
        if (MiddleImage != null) {
            stmt.bindString(16, MiddleImage);
        }
 
        String LargeImage = entity.getLargeImage();
        if (LargeImage != null) {
            stmt.bindString(17, LargeImage);
        }
 
        String FileSize = entity.getFileSize();
        if (FileSize != null) {
            stmt.bindString(18, FileSize);
        }
 
        String File = entity.getFile();
        if (File != null) {
            stmt.bindString(19, File);
        }
 
        String LocalFile = entity.getLocalFile();
        if (LocalFile != null) {
            stmt.bindString(20, LocalFile);
        }
 
        String FileType = entity.getFileType();
        if (FileType != null) {
            stmt.bindString(21, FileType);
        }
 
        String FileName = entity.getFileName();
        if (FileName != null) {
            stmt.bindString(22, FileName);
        }
        stmt.bindLong(23, entity.getUserId());
 
        String UserNickname = entity.getUserNickname();
        if (UserNickname != null) {
            stmt.bindString(24, UserNickname);
        }
 
        String UserSmallPhoto = entity.getUserSmallPhoto();
        if (UserSmallPhoto != null) {
            stmt.bindString(25, UserSmallPhoto);
        }
 
        // The Date is written as its millisecond value. A null Date leaves the column NULL rather
        // than storing 0.
        java.util.Date CallTime = entity.getCallTime();
        if (CallTime != null) {
            stmt.bindLong(26, CallTime.getTime());
        }
        stmt.bindLong(27, entity.getFriendUserId());
 
        String applyRemark = entity.getApplyRemark();
        if (applyRemark != null) {
            stmt.bindString(28, applyRemark);
        }
        // The boolean becomes 1 for true and 0 for false, matching the nonzero test that
        // readEntity applies to column 28.
        stmt.bindLong(29, entity.getIsReceive() ? 1L: 0L);
        stmt.bindLong(30, entity.getIsForward());
        stmt.bindLong(31, entity.getDealStatus());
        stmt.bindLong(32, entity.getVoiceStatus());
        stmt.bindLong(33, entity.getMessageStatus());
        stmt.bindLong(34, entity.getIsHint());
 
        String hintText = entity.getHintText();
        if (hintText != null) {
            stmt.bindString(35, hintText);
        }
    }

    /**
     * This binds the same fields in the same order as the DatabaseStatement overload, but onto
     * Android's SQLiteStatement directly. The two overloads must stay identical, or rows written
     * through one path would differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NavMsgBean entity) {
        // Clearing here has the same purpose as in the other overload: the statement is reused, so
        // any nullable field skipped for this entity must end up as NULL instead of a leftover
        // value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getToUserId());
        stmt.bindLong(2, entity.getToGroupId());
 
        Long MsgId = entity.getMsgId();
        if (MsgId != null) {
            stmt.bindLong(3, MsgId);
        }
 
        String MsgId2 = entity.getMsgId2();
        if (MsgId2 != null) {
            stmt.bindString(4, MsgId2);
        }
        stmt.bindLong(5, entity.getSendSerialNo());
        stmt.bindLong(6, entity.getFromUserId());
        stmt.bindLong(7, entity.getFromGroupId());
        stmt.bindLong(8, entity.getMsgType());
 
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(9, Content);
        }
 
        String SendTime = entity.getSendTime();
        if (SendTime != null) {
            stmt.bindString(10, SendTime);
        }
        stmt.bindLong(11, entity.getSendTicks());
 
        String Text = entity.getText();
        if (Text != null) {
            stmt.bindString(12, Text);
        }
 
        String AtUserIds = entity.getAtUserIds();
        if (AtUserIds != null) {
            stmt.bindString(13, AtUserIds);
        }
        stmt.bindLong(14, entity.getReplayMsgId());
 
        String SmallImage = entity.getSmallImage();
        if (SmallImage != null) {
            stmt.bindString(15, SmallImage);
        }
 
        String MiddleImage = entity.getMiddleImage();
        if (MiddleImage != null) {
            stmt.bindString(16, MiddleImage);
        }
 
        String LargeImage = entity.getLargeImage();
        if (LargeImage != null) {
            stmt.bindString(17, LargeImage);
        }
 
        String FileSize = entity.getFileSize();
        if (FileSize != null) {
            stmt.bindString(18, FileSize);
        }
 
        String File = entity.getFile();
        if (File != null) {
            stmt.bindString(19, File);
        }
 
        String LocalFile = entity.getLocalFile();
        if (LocalFile != null) {
            stmt.bindString(20, LocalFile);
        }
 
        String FileType = entity.getFileType();
        if (FileType != null) {
            stmt.bindString(21, FileType);
        }
 
        String FileName = entity.getFileName();
        if (FileName != null) {
            stmt.bindString(22, FileName);
        }
        stmt.bindLong(23, entity.getUserId());
 
        String UserNickname = entity.getUserNickname();
        if (UserNickname != null) {
            stmt.bindString(24, UserNickname);
        }
 
        String UserSmallPhoto = entity.getUserSmallPhoto();
        if (UserSmallPhoto != null) {
            stmt.bindString(25, UserSmallPhoto);
        }
 
        java.util.Date CallTime = entity.getCallTime();
        if (CallTime != null) {
            stmt.bindLong(26, CallTime.getTime());
        }
        stmt.bindLong(27, entity.getFriendUserId());
 
        String applyRemark = entity.getApplyRemark();
        if (applyRemark != null) {
            stmt.bindString(28, applyRemark);
        }
        stmt.bindLong(29, entity.getIsReceive() ? 1L: 0L);
        stmt.bindLong(30, entity.getIsForward());
        stmt.bindLong(31, entity.getDealStatus());
        stmt.bindLong(32, entity.getVoiceStatus());
        stmt.bindLong(33, entity.getMessageStatus());
        stmt.bindLong(34, entity.getIsHint());
 
        String hintText = entity.getHintText();
        if (hintText != null) {
            stmt.bindString(35, hintText);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is the cursor index of the entity's first column, which is nonzero when other
        // columns come before it in the result. _id sits at ordinal 2, so with offset 5 the key is
        // read from column 7. A NULL _id yields null rather than 0.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public NavMsgBean readEntity(Cursor cursor, int offset) {
        // This builds a new entity through NavMsgBean's all-fields constructor, so the argument
        // order must match that constructor exactly. Nullable columns are checked with isNull
        // first so a NULL stays null instead of becoming an empty or zero value. Primitive columns
        // are read directly because the schema declares them NOT NULL.
        NavMsgBean entity = new NavMsgBean(
            cursor.getLong(offset + 0), // ToUserId
            cursor.getLong(offset + 1), // ToGroupId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // MsgId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // MsgId2
            cursor.getLong(offset + 4), // SendSerialNo
            cursor.getLong(offset + 5), // FromUserId
            cursor.getLong(offset + 6), // FromGroupId
            cursor.getInt(offset + 7), // MsgType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Content
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // SendTime
            cursor.getLong(offset + 10), // SendTicks
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // Text
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // AtUserIds
            cursor.getLong(offset + 13), // ReplayMsgId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // SmallImage
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // MiddleImage
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // LargeImage
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // FileSize
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // File
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // LocalFile
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // FileType
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // FileName
            cursor.getLong(offset + 22), // UserId
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // UserNickname
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // UserSmallPhoto
            cursor.isNull(offset + 25) ? null : new java.util.Date(cursor.getLong(offset + 25)), // CallTime
            cursor.getInt(offset + 26), // friendUserId
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // applyRemark
            cursor.getShort(offset + 28) != 0, // isReceive
            cursor.getInt(offset + 29), // isForward
            cursor.getInt(offset + 30), // dealStatus
            cursor.getInt(offset + 31), // voiceStatus
            cursor.getInt(offset + 32), // messageStatus
            cursor.getInt(offset + 33), // isHint
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34) // hintText
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NavMsgBean entity, int offset) {
        // This refills an existing instance in place instead of allocating a new one, using the
        // same offsets and null handling as the constructor form above. A change to the column
        // order must be made in both readEntity methods.
        entity.setToUserId(cursor.getLong(offset + 0));
        entity.setToGroupId(cursor.getLong(offset + 1));
        // MsgId is overwritten even when the column is NULL, so after this call the entity's key
        // always reflects the row just read.
        entity.setMsgId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMsgId2(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSendSerialNo(cursor.getLong(offset + 4));
        entity.setFromUserId(cursor.getLong(offset + 5));
        entity.setFromGroupId(cursor.getLong(offset + 6));
        entity.setMsgType(cursor.getInt(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSendTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSendTicks(cursor.getLong(offset + 10));
        entity.setText(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAtUserIds(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setReplayMsgId(cursor.getLong(offset + 13));
        entity.setSmallImage(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMiddleImage(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLargeImage(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFileSize(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFile(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLocalFile(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFileType(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setFileName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUserId(cursor.getLong(offset + 22));
        entity.setUserNickname(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setUserSmallPhoto(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // A NULL CALL_TIME gives a null Date. Any stored value is treated as epoch milliseconds,
        // mirroring the getTime() call in bindValues.
        entity.setCallTime(cursor.isNull(offset + 25) ? null : new java.util.Date(cursor.getLong(offset + 25)));
        entity.setFriendUserId(cursor.getInt(offset + 26));
        entity.setApplyRemark(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        // Any nonzero stored value reads as true. Only 0 gives false.
        entity.setIsReceive(cursor.getShort(offset + 28) != 0);
        entity.setIsForward(cursor.getInt(offset + 29));
        entity.setDealStatus(cursor.getInt(offset + 30));
        entity.setVoiceStatus(cursor.getInt(offset + 31));
        entity.setMessageStatus(cursor.getInt(offset + 32));
        entity.setIsHint(cursor.getInt(offset + 33));
        entity.setHintText(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(NavMsgBean entity, long rowId) {
        // The rowId from the insert becomes the entity's MsgId. Because _id is the rowid, this
        // equals the bound MsgId when one was given, or the id SQLite chose when it was null.
        // Later updates, deletes and hasKey checks then refer to the same row.
        entity.setMsgId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NavMsgBean entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getMsgId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(NavMsgBean entity) {
        // This returns false for an entity whose MsgId was never set, and true once
        // updateKeyAfterInsert or the caller has given it an id.
        return entity.getMsgId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update operations for this type. The entity offers a
        // setter for every column, and the in-place readEntity depends on those setters.
        return true;
    }
    
}
