/*
 * Maps MsgBean objects to rows of the SQLite table MSG_BEAN through greenDAO's AbstractDao, using
 * the nullable Long MsgId, stored in the _id column, as the primary key. The 38 Properties, the
 * CREATE TABLE column list, both bindValues overloads and both readEntity overloads share one
 * column order. A property's ordinal is its cursor position counted from offset, and that ordinal
 * plus one is its bind index. Writes bind every field into a cleared prepared statement, and reads
 * either build a new entity from a cursor row or overwrite an existing one. After an insert, the
 * new row id is written back as MsgId, and createTable must have run before any of these
 * statements reach the table.
 */
package com.belrofen.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrofen.db.bean.MsgBean;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MSG_BEAN".
*/
public class MsgBeanDao extends AbstractDao<MsgBean, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name out literally instead of using
     * this constant, so a rename must change every one of those strings as well.
     */
    public static final String TABLENAME = "MSG_BEAN";

    /**
     * Properties of entity MsgBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes the ordinal, the Java type, the entity property name, a primary-key
         * flag and the column name, in that order. The ordinal must equal the column's position in
         * the CREATE TABLE list, because the bind indexes and cursor offsets below are derived
         * from it: ordinal 0 gives bind index 1 and cursor column offset + 0.
         */
        public final static Property ToUserId = new Property(0, long.class, "ToUserId", false, "TO_USER_ID");
        public final static Property ToGroupId = new Property(1, long.class, "ToGroupId", false, "TO_GROUP_ID");
        /**
         * This is the only property flagged as the primary key. Its boxed Long type lets null mean
         * that the entity has no row yet, and it sits at ordinal 2, so it binds at index 3 and is
         * read from offset + 2.
         */
        public final static Property MsgId = new Property(2, Long.class, "MsgId", true, "_id");
        public final static Property SendSerialNo = new Property(3, long.class, "SendSerialNo", false, "SEND_SERIAL_NO");
        public final static Property FromUserId = new Property(4, long.class, "FromUserId", false, "FROM_USER_ID");
        public final static Property MsgType = new Property(5, int.class, "MsgType", false, "MSG_TYPE");
        public final static Property Content = new Property(6, String.class, "Content", false, "CONTENT");
        public final static Property SendTime = new Property(7, String.class, "SendTime", false, "SEND_TIME");
        public final static Property SendTicks = new Property(8, long.class, "SendTicks", false, "SEND_TICKS");
        public final static Property AutoDel = new Property(9, int.class, "AutoDel", false, "AUTO_DEL");
        public final static Property Aes = new Property(10, int.class, "Aes", false, "AES");
        public final static Property SendStatus = new Property(11, int.class, "SendStatus", false, "SEND_STATUS");
        public final static Property AtUserIds = new Property(12, String.class, "AtUserIds", false, "AT_USER_IDS");
        public final static Property ReplyMsgId = new Property(13, long.class, "ReplyMsgId", false, "REPLY_MSG_ID");
        public final static Property ReplySourceMsg = new Property(14, String.class, "ReplySourceMsg", false, "REPLY_SOURCE_MSG");
        /**
         * The column is declared INTEGER NOT NULL, but the value travels as a Java int on both
         * sides (getFriendUserId into bindLong, cursor.getInt on the way back). A stored value
         * outside the int range would therefore not survive a read.
         */
        public final static Property FriendUserId = new Property(15, int.class, "friendUserId", false, "FRIEND_USER_ID");
        public final static Property ApplyRemark = new Property(16, String.class, "applyRemark", false, "APPLY_REMARK");
        public final static Property Transport = new Property(17, int.class, "Transport", false, "TRANSPORT");
        public final static Property EncryptionType = new Property(18, int.class, "EncryptionType", false, "ENCRYPTION_TYPE");
        public final static Property Text = new Property(19, String.class, "Text", false, "TEXT");
        public final static Property SmallImage = new Property(20, String.class, "SmallImage", false, "SMALL_IMAGE");
        public final static Property MiddleImage = new Property(21, String.class, "MiddleImage", false, "MIDDLE_IMAGE");
        public final static Property LargeImage = new Property(22, String.class, "LargeImage", false, "LARGE_IMAGE");
        public final static Property FileSize = new Property(23, String.class, "FileSize", false, "FILE_SIZE");
        public final static Property File = new Property(24, String.class, "File", false, "FILE");
        public final static Property LocalFile = new Property(25, String.class, "LocalFile", false, "LOCAL_FILE");
        public final static Property FileType = new Property(26, String.class, "FileType", false, "FILE_TYPE");
        public final static Property FileName = new Property(27, String.class, "FileName", false, "FILE_NAME");
        public final static Property UserId = new Property(28, long.class, "UserId", false, "USER_ID");
        public final static Property UserNickname = new Property(29, String.class, "UserNickname", false, "USER_NICKNAME");
        public final static Property UserSmallPhoto = new Property(30, String.class, "UserSmallPhoto", false, "USER_SMALL_PHOTO");
        /**
         * The Date is kept in an INTEGER column as epoch milliseconds. For example, a Date whose
         * getTime() is 1500 is stored as 1500 and read back as new Date(1500).
         */
        public final static Property CallTime = new Property(31, java.util.Date.class, "CallTime", false, "CALL_TIME");
        /**
         * A Java boolean has no SQLite type of its own, so this column holds 1 for true and 0 for
         * false.
         */
        public final static Property IsReceive = new Property(32, boolean.class, "isReceive", false, "IS_RECEIVE");
        public final static Property DealStatus = new Property(33, int.class, "dealStatus", false, "DEAL_STATUS");
        public final static Property VoiceStatus = new Property(34, int.class, "voiceStatus", false, "VOICE_STATUS");
        public final static Property MessageStatus = new Property(35, int.class, "messageStatus", false, "MESSAGE_STATUS");
        public final static Property IsHint = new Property(36, int.class, "isHint", false, "IS_HINT");
        public final static Property HintText = new Property(37, String.class, "hintText", false, "HINT_TEXT");
    }

    /**
     * This constructor takes only the DaoConfig, which carries the table's column metadata, so the
     * DAO is not tied to any DaoSession.
     */
    public MsgBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This constructor also hands the DaoSession to AbstractDao, linking the DAO to that session.
     */
    public MsgBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to the table and to all three indexes. As a result, calling
        // with ifNotExists true on a database that already has them succeeds without changes,
        // while calling with false fails on the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns for Java primitives are declared NOT NULL, and columns for reference types
        // (String, Date) allow NULL, matching the null checks in bindValues. As the sole INTEGER
        // PRIMARY KEY column, _id becomes SQLite's rowid, so inserting NULL there makes SQLite
        // pick the next free id.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_BEAN\" (" + //
                "\"TO_USER_ID\" INTEGER NOT NULL ," + // 0: ToUserId
                "\"TO_GROUP_ID\" INTEGER NOT NULL ," + // 1: ToGroupId
                "\"_id\" INTEGER PRIMARY KEY UNIQUE ," + // 2: MsgId
                "\"SEND_SERIAL_NO\" INTEGER NOT NULL ," + // 3: SendSerialNo
                "\"FROM_USER_ID\" INTEGER NOT NULL ," + // 4: FromUserId
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 5: MsgType
                "\"CONTENT\" TEXT," + // 6: Content
                "\"SEND_TIME\" TEXT," + // 7: SendTime
                "\"SEND_TICKS\" INTEGER NOT NULL ," + // 8: SendTicks
                "\"AUTO_DEL\" INTEGER NOT NULL ," + // 9: AutoDel
                "\"AES\" INTEGER NOT NULL ," + // 10: Aes
                "\"SEND_STATUS\" INTEGER NOT NULL ," + // 11: SendStatus
                "\"AT_USER_IDS\" TEXT," + // 12: AtUserIds
                "\"REPLY_MSG_ID\" INTEGER NOT NULL ," + // 13: ReplyMsgId
                "\"REPLY_SOURCE_MSG\" TEXT," + // 14: ReplySourceMsg
                "\"FRIEND_USER_ID\" INTEGER NOT NULL ," + // 15: friendUserId
                "\"APPLY_REMARK\" TEXT," + // 16: applyRemark
                "\"TRANSPORT\" INTEGER NOT NULL ," + // 17: Transport
                "\"ENCRYPTION_TYPE\" INTEGER NOT NULL ," + // 18: EncryptionType
                "\"TEXT\" TEXT," + // 19: Text
                "\"SMALL_IMAGE\" TEXT," + // 20: SmallImage
                "\"MIDDLE_IMAGE\" TEXT," + // 21: MiddleImage
                "\"LARGE_IMAGE\" TEXT," + // 22: LargeImage
                "\"FILE_SIZE\" TEXT," + // 23: FileSize
                "\"FILE\" TEXT," + // 24: File
                "\"LOCAL_FILE\" TEXT," + // 25: LocalFile
                "\"FILE_TYPE\" TEXT," + // 26: FileType
                "\"FILE_NAME\" TEXT," + // 27: FileName
                "\"USER_ID\" INTEGER NOT NULL ," + // 28: UserId
                "\"USER_NICKNAME\" TEXT," + // 29: UserNickname
                "\"USER_SMALL_PHOTO\" TEXT," + // 30: UserSmallPhoto
                "\"CALL_TIME\" INTEGER," + // 31: CallTime
                "\"IS_RECEIVE\" INTEGER NOT NULL ," + // 32: isReceive
                "\"DEAL_STATUS\" INTEGER NOT NULL ," + // 33: dealStatus
                "\"VOICE_STATUS\" INTEGER NOT NULL ," + // 34: voiceStatus
                "\"MESSAGE_STATUS\" INTEGER NOT NULL ," + // 35: messageStatus
                "\"IS_HINT\" INTEGER NOT NULL ," + // 36: isHint
                "\"HINT_TEXT\" TEXT);"); // 37: hintText
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_MSG_BEAN_TO_GROUP_ID ON \"MSG_BEAN\"" +
                " (\"TO_GROUP_ID\" ASC);");
        // TO_GROUP_ID, FROM_USER_ID and SEND_TICKS each get a separate ascending index, so queries
        // that filter or sort on any one of these columns can use its index instead of scanning
        // the table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_MSG_BEAN_FROM_USER_ID ON \"MSG_BEAN\"" +
                " (\"FROM_USER_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_MSG_BEAN_SEND_TICKS ON \"MSG_BEAN\"" +
                " (\"SEND_TICKS\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite raises an error when the table is missing. Dropping the table
        // also removes the three indexes that createTable built on it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills a greenDAO DatabaseStatement whose placeholders follow the CREATE TABLE column order,
     * so Property ordinal n binds at index n + 1. Primitive fields are always bound, while null
     * reference fields are skipped.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgBean entity) {
        // Clearing first matters because a prepared statement may be reused across entities. The
        // slots that are skipped for null fields must then read as SQL NULL, not as values left
        // over from the previous entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getToUserId());
        stmt.bindLong(2, entity.getToGroupId());
 
        // When MsgId is null, slot 3 stays NULL. On an insert, SQLite then assigns a fresh _id,
        // which updateKeyAfterInsert copies back into the entity.
        Long MsgId = entity.getMsgId();
        if (MsgId != null) {
            stmt.bindLong(3, MsgId);
        }
        stmt.bindLong(4, entity.getSendSerialNo());
        stmt.bindLong(5, entity.getFromUserId());
        stmt.bindLong(6, entity.getMsgType());
 
        // Each String field follows the same pattern: bind the text when it is present, otherwise
        // leave the cleared slot as NULL so the nullable TEXT column stores NULL.
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(7, Content);
        }
 
        String SendTime = entity.getSendTime();
        if (SendTime != null) {
            stmt.bindString(8, SendTime);
        }
        stmt.bindLong(9, entity.getSendTicks());
        stmt.bindLong(10, entity.getAutoDel());
        stmt.bindLong(11, entity.getAes());
        stmt.bindLong(12, entity.getSendStatus());
 
        String AtUserIds = entity.getAtUserIds();
        if (AtUserIds != null) {
            stmt.bindString(13, AtUserIds);
        }
        stmt.bindLong(14, entity.getReplyMsgId());
 
        String ReplySourceMsg = entity.getReplySourceMsg();
        if (ReplySourceMsg != null) {
            stmt.bindString(15, ReplySourceMsg);
        }
        stmt.bindLong(16, entity.getFriendUserId());
 
        String applyRemark = entity.getApplyRemark();
        if (applyRemark != null) {
            stmt.bindString(17, applyRemark);
        }
        stmt.bindLong(18, entity.getTransport());
        stmt.bindLong(19, entity.getEncryptionType());
 
        String Text = entity.getText();
        if (Text != null) {
            stmt.bindString(20, Text);
        }
 
        String SmallImage = entity.getSmallImage();
        if (SmallImage != null) {
            stmt.bindString(21, SmallImage);
        }
 
        String MiddleImage = entity.getMiddleImage();
        if (MiddleImage != null) {
            stmt.bindString(22, MiddleImage);
        }
 
        String LargeImage = entity.getLargeImage();
        if (LargeImage != null) {
            stmt.bindString(23, LargeImage);
        }
 
        String FileSize = entity.getFileSize();
        if (FileSize != null) {
            stmt.bindString(24, FileSize);
        }
 
        String File = entity.getFile();
        if (File != null) {
            stmt.bindString(25, File);
        }
 
        String LocalFile = entity.getLocalFile();
        if (LocalFile != null) {
            stmt.bindString(26, LocalFile);
        }
 
        String FileType = entity.getFileType();
        if (FileType != null) {
            stmt.bindString(27, FileType);
        }
 
        String FileName = entity.getFileName();
        if (FileName != null) {
            stmt.bindString(28, FileName);
        }
        stmt.bindLong(29, entity.getUserId());
 
        String UserNickname = entity.getUserNickname();
        if (UserNickname != null) {
            stmt.bindString(30, UserNickname);
        }
 
        String UserSmallPhoto = entity.getUserSmallPhoto();
        if (UserSmallPhoto != null) {
            stmt.bindString(31, UserSmallPhoto);
        }
 
        // A null CallTime leaves slot 32 NULL. A non-null one is stored as its millisecond value,
        // which readEntity turns back into a Date.
        java.util.Date CallTime = entity.getCallTime();
        if (CallTime != null) {
            stmt.bindLong(32, CallTime.getTime());
        }
        // The boolean is bound as 1L or 0L, and both readEntity overloads map any nonzero value
        // back to true.
        stmt.bindLong(33, entity.getIsReceive() ? 1L: 0L);
        stmt.bindLong(34, entity.getDealStatus());
        stmt.bindLong(35, entity.getVoiceStatus());
        stmt.bindLong(36, entity.getMessageStatus());
        stmt.bindLong(37, entity.getIsHint());
 
        String hintText = entity.getHintText();
        if (hintText != null) {
            stmt.bindString(38, hintText);
        }
    }

    /**
     * Android SQLiteStatement twin of the overload above, with the same order and null handling.
     * Any change to a column's index or null rule has to be made in both methods, or the two write
     * paths would store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getToUserId());
        stmt.bindLong(2, entity.getToGroupId());
 
        Long MsgId = entity.getMsgId();
        if (MsgId != null) {
            stmt.bindLong(3, MsgId);
        }
        stmt.bindLong(4, entity.getSendSerialNo());
        stmt.bindLong(5, entity.getFromUserId());
        stmt.bindLong(6, entity.getMsgType());
 
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(7, Content);
        }
 
        String SendTime = entity.getSendTime();
        if (SendTime != null) {
            stmt.bindString(8, SendTime);
        }
        stmt.bindLong(9, entity.getSendTicks());
        stmt.bindLong(10, entity.getAutoDel());
        stmt.bindLong(11, entity.getAes());
        stmt.bindLong(12, entity.getSendStatus());
 
        String AtUserIds = entity.getAtUserIds();
        if (AtUserIds != null) {
            stmt.bindString(13, AtUserIds);
        }
        stmt.bindLong(14, entity.getReplyMsgId());
 
        String ReplySourceMsg = entity.getReplySourceMsg();
        if (ReplySourceMsg != null) {
            stmt.bindString(15, ReplySourceMsg);
        }
        stmt.bindLong(16, entity.getFriendUserId());
 
        String applyRemark = entity.getApplyRemark();
        if (applyRemark != null) {
            stmt.bindString(17, applyRemark);
        }
        stmt.bindLong(18, entity.getTransport());
        stmt.bindLong(19, entity.getEncryptionType());
 
        String Text = entity.getText();
        if (Text != null) {
            stmt.bindString(20, Text);
        }
 
        String SmallImage = entity.getSmallImage();
        if (SmallImage != null) {
            stmt.bindString(21, SmallImage);
        }
 
        String MiddleImage = entity.getMiddleImage();
        if (MiddleImage != null) {
            stmt.bindString(22, MiddleImage);
        }
 
        String LargeImage = entity.getLargeImage();
        if (LargeImage != null) {
            stmt.bindString(23, LargeImage);
        }
 
        String FileSize = entity.getFileSize();
        if (FileSize != null) {
            stmt.bindString(24, FileSize);
        }
 
        String File = entity.getFile();
        if (File != null) {
            stmt.bindString(25, File);
        }
 
        String LocalFile = entity.getLocalFile();
        if (LocalFile != null) {
            stmt.bindString(26, LocalFile);
        }
 
        String FileType = entity.getFileType();
        if (FileType != null) {
            stmt.bindString(27, FileType);
        }
 
        String FileName = entity.getFileName();
        if (FileName != null) {
            stmt.bindString(28, FileName);
        }
        stmt.bindLong(29, entity.getUserId());
 
        String UserNickname = entity.getUserNickname();
        if (UserNickname != null) {
            stmt.bindString(30, UserNickname);
        }
 
        String UserSmallPhoto = entity.getUserSmallPhoto();
        if (UserSmallPhoto != null) {
            stmt.bindString(31, UserSmallPhoto);
        }
 
        java.util.Date CallTime = entity.getCallTime();
        if (CallTime != null) {
            stmt.bindLong(32, CallTime.getTime());
        }
        stmt.bindLong(33, entity.getIsReceive() ? 1L: 0L);
        stmt.bindLong(34, entity.getDealStatus());
        stmt.bindLong(35, entity.getVoiceStatus());
        stmt.bindLong(36, entity.getMessageStatus());
        stmt.bindLong(37, entity.getIsHint());
 
        String hintText = entity.getHintText();
        if (hintText != null) {
            stmt.bindString(38, hintText);
        }
    }

    /**
     * Reads only the primary key from the row that starts at offset. The key is column offset + 2,
     * because MsgId is ordinal 2, and the method returns null when that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public MsgBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row starting at offset, passing one argument per column in
        // ordinal order. Many neighbouring arguments share a type (long, int, String), so the
        // MsgBean constructor must take its parameters in exactly this order; a swap would compile
        // and still fill the wrong fields. For example, with offset 5, ToUserId comes from cursor
        // column 5 and MsgId from column 7.
        MsgBean entity = new MsgBean( //
            cursor.getLong(offset + 0), // ToUserId
            cursor.getLong(offset + 1), // ToGroupId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // MsgId
            cursor.getLong(offset + 3), // SendSerialNo
            cursor.getLong(offset + 4), // FromUserId
            cursor.getInt(offset + 5), // MsgType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Content
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // SendTime
            cursor.getLong(offset + 8), // SendTicks
            cursor.getInt(offset + 9), // AutoDel
            cursor.getInt(offset + 10), // Aes
            cursor.getInt(offset + 11), // SendStatus
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // AtUserIds
            cursor.getLong(offset + 13), // ReplyMsgId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // ReplySourceMsg
            cursor.getInt(offset + 15), // friendUserId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // applyRemark
            cursor.getInt(offset + 17), // Transport
            cursor.getInt(offset + 18), // EncryptionType
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // Text
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // SmallImage
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // MiddleImage
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // LargeImage
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // FileSize
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // File
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // LocalFile
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // FileType
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // FileName
            cursor.getLong(offset + 28), // UserId
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // UserNickname
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // UserSmallPhoto
            cursor.isNull(offset + 31) ? null : new java.util.Date(cursor.getLong(offset + 31)), // CallTime
            cursor.getShort(offset + 32) != 0, // isReceive
            cursor.getInt(offset + 33), // dealStatus
            cursor.getInt(offset + 34), // voiceStatus
            cursor.getInt(offset + 35), // messageStatus
            cursor.getInt(offset + 36), // isHint
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37) // hintText
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MsgBean entity, int offset) {
        // Overwrites every field of an existing entity from the row at offset, using the same
        // positions and null rules as the constructor-based overload. Fields therefore end up
        // equal to the row no matter what the entity held before.
        entity.setToUserId(cursor.getLong(offset + 0));
        entity.setToGroupId(cursor.getLong(offset + 1));
        entity.setMsgId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSendSerialNo(cursor.getLong(offset + 3));
        entity.setFromUserId(cursor.getLong(offset + 4));
        entity.setMsgType(cursor.getInt(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSendTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSendTicks(cursor.getLong(offset + 8));
        entity.setAutoDel(cursor.getInt(offset + 9));
        entity.setAes(cursor.getInt(offset + 10));
        entity.setSendStatus(cursor.getInt(offset + 11));
        entity.setAtUserIds(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setReplyMsgId(cursor.getLong(offset + 13));
        entity.setReplySourceMsg(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFriendUserId(cursor.getInt(offset + 15));
        entity.setApplyRemark(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTransport(cursor.getInt(offset + 17));
        entity.setEncryptionType(cursor.getInt(offset + 18));
        entity.setText(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSmallImage(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMiddleImage(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setLargeImage(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setFileSize(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setFile(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLocalFile(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setFileType(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setFileName(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setUserId(cursor.getLong(offset + 28));
        entity.setUserNickname(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setUserSmallPhoto(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        // A NULL CALL_TIME gives a null Date. Otherwise, the stored milliseconds are wrapped in a
        // new Date.
        entity.setCallTime(cursor.isNull(offset + 31) ? null : new java.util.Date(cursor.getLong(offset + 31)));
        // The flag is read as a short and compared with 0, so 0 gives false and any other stored
        // value gives true.
        entity.setIsReceive(cursor.getShort(offset + 32) != 0);
        entity.setDealStatus(cursor.getInt(offset + 33));
        entity.setVoiceStatus(cursor.getInt(offset + 34));
        entity.setMessageStatus(cursor.getInt(offset + 35));
        entity.setIsHint(cursor.getInt(offset + 36));
        entity.setHintText(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MsgBean entity, long rowId) {
        // rowId is the id SQLite reported for the inserted row. Storing it as MsgId lets later
        // updates and deletes of this same object find its row.
        entity.setMsgId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MsgBean entity) {
        // A null entity yields a null key here instead of throwing, which makes this method usable
        // on objects that may be absent.
        if(entity != null) {
            return entity.getMsgId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MsgBean entity) {
        // Unlike getKey, this dereferences entity directly, so the caller must pass a non-null
        // entity. An entity with a null MsgId counts as having no row yet.
        return entity.getMsgId() != null;
    }

    /**
     * Returns true; every column has a matching setter on MsgBean, which the in-place readEntity
     * overload depends on to refresh an existing entity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
