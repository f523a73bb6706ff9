/*
 * Maps FriendBean objects to rows of the FRIEND_BEAN SQLite table for greenDAO's AbstractDao,
 * which calls every override below. createTable and dropTable manage the schema. bindValues writes
 * an entity into statement slots 1 to 15, and readKey and readEntity read the same fifteen columns
 * back from a cursor at a given offset, so the Properties ordinals, the DDL column list, the bind
 * indices and the cursor offsets must stay in one shared order. Two boolean fields are stored as
 * 0/1 integers and turned back into booleans on read. After an insert, updateKeyAfterInsert writes
 * SQLite's row id into the entity's userId.
 */
package com.belrofen.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrofen.db.bean.FriendBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 好友表
 * DAO for table "FRIEND_BEAN".
 */
public class FriendBeanDao extends AbstractDao<FriendBean, Long> {

    /**
     * Table name used in the DDL; the SQL strings below repeat it literally, so a rename has to
     * change them as well.
     */
    public static final String TABLENAME = "FRIEND_BEAN";

    /**
     * Properties of entity FriendBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal N maps to cursor column offset+N and bind index N+1; for example, Nickname at
         * ordinal 2 is bound at slot 3 and read from offset+2.
         */
        public final static Property UserId = new Property(0, Long.class, "UserId", true, "_id");
        public final static Property LoginAccount = new Property(1, String.class, "LoginAccount", false, "LOGIN_ACCOUNT");
        public final static Property Nickname = new Property(2, String.class, "Nickname", false, "NICKNAME");
        public final static Property Sex = new Property(3, int.class, "Sex", false, "SEX");
        public final static Property SmallPhotoUrl = new Property(4, String.class, "SmallPhotoUrl", false, "SMALL_PHOTO_URL");
        public final static Property LargePhotoUrl = new Property(5, String.class, "LargePhotoUrl", false, "LARGE_PHOTO_URL");
        public final static Property QrcodeUrl = new Property(6, String.class, "QrcodeUrl", false, "QRCODE_URL");
        public final static Property FriendRemark = new Property(7, String.class, "FriendRemark", false, "FRIEND_REMARK");
        /**
         * boolean properties have no SQLite type of their own; they live in INTEGER NOT NULL
         * columns as 1 or 0.
         */
        public final static Property IsNoDisturb = new Property(8, boolean.class, "IsNoDisturb", false, "IS_NO_DISTURB");
        public final static Property OnTopNum = new Property(9, int.class, "OnTopNum", false, "ON_TOP_NUM");
        public final static Property AddFriendType = new Property(10, int.class, "AddFriendType", false, "ADD_FRIEND_TYPE");
        public final static Property AddFriendTypeText = new Property(11, String.class, "AddFriendTypeText", false, "ADD_FRIEND_TYPE_TEXT");
        public final static Property IsViewedAck = new Property(12, boolean.class, "IsViewedAck", false, "IS_VIEWED_ACK");
        public final static Property Status = new Property(13, int.class, "status", false, "STATUS");
        public final static Property Type = new Property(14, int.class, "type", false, "TYPE");
    }


    public FriendBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the single-argument constructor but also passes the owning DaoSession to the base
     * class.
     */
    public FriendBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS \"FRIEND_BEAN\"
        // (", which does nothing if the table exists; for false it fails in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on the INTEGER PRIMARY KEY makes SQLite hand out ids above any it has used
        // before, even after deletes. LOGIN_ACCOUNT is UNIQUE, so a plain insert of a second row
        // with the same account fails, while rows with a NULL account do not clash in SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: userId
                "\"LOGIN_ACCOUNT\" TEXT UNIQUE ," + // 1: loginAccount
                "\"NICKNAME\" TEXT," + // 2: nickname
                "\"SEX\" INTEGER NOT NULL ," + // 3: sex
                "\"SMALL_PHOTO_URL\" TEXT," + // 4: smallPhotoUrl
                "\"LARGE_PHOTO_URL\" TEXT," + // 5: largePhotoUrl
                "\"QRCODE_URL\" TEXT," + // 6: qrcodeUrl
                "\"FRIEND_REMARK\" TEXT," + // 7: friendRemark
                "\"IS_NO_DISTURB\" INTEGER NOT NULL ," + // 8: IsNoDisturb
                "\"ON_TOP_NUM\" INTEGER NOT NULL ," + // 9: onTopNum
                "\"ADD_FRIEND_TYPE\" INTEGER NOT NULL ," + // 10: addFriendType
                "\"ADD_FRIEND_TYPE_TEXT\" TEXT," + // 11: addFriendTypeText
                "\"IS_VIEWED_ACK\" INTEGER NOT NULL ," + // 12: isViewedAck
                "\"STATUS\" INTEGER NOT NULL ," + // 13: status
                "\"TYPE\" INTEGER NOT NULL );"); // 14: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendBean entity) {
        // Null fields are skipped below rather than bound, so their slots end up NULL only because
        // this call clears the values left by the previous entity.
        stmt.clearBindings();
 
        Long userId = entity.getUserId();
        // A null userId leaves slot 1 NULL, so SQLite assigns the id on insert.
        if (userId != null) {
            stmt.bindLong(1, userId);
        }
 
        String loginAccount = entity.getLoginAccount();
        if (loginAccount != null) {
            stmt.bindString(2, loginAccount);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
        stmt.bindLong(4, entity.getSex());
 
        String smallPhotoUrl = entity.getSmallPhotoUrl();
        if (smallPhotoUrl != null) {
            stmt.bindString(5, smallPhotoUrl);
        }
 
        String largePhotoUrl = entity.getLargePhotoUrl();
        if (largePhotoUrl != null) {
            stmt.bindString(6, largePhotoUrl);
        }
 
        String qrcodeUrl = entity.getQrcodeUrl();
        if (qrcodeUrl != null) {
            stmt.bindString(7, qrcodeUrl);
        }
 
        String friendRemark = entity.getFriendRemark();
        if (friendRemark != null) {
            stmt.bindString(8, friendRemark);
        }
        // Stores the boolean as 1 for true and 0 for false in the NOT NULL column.
        stmt.bindLong(9, entity.getIsNoDisturb() ? 1L: 0L);
        stmt.bindLong(10, entity.getOnTopNum());
        stmt.bindLong(11, entity.getAddFriendType());
 
        String addFriendTypeText = entity.getAddFriendTypeText();
        if (addFriendTypeText != null) {
            stmt.bindString(12, addFriendTypeText);
        }
        // Same 1/0 encoding as IsNoDisturb.
        stmt.bindLong(13, entity.getIsViewedAck() ? 1L: 0L);
        stmt.bindLong(14, entity.getStatus());
        stmt.bindLong(15, entity.getType());
    }

    /**
     * Same binding as the DatabaseStatement overload, for Android's own SQLiteStatement; a change
     * to one overload must be made in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendBean entity) {
        stmt.clearBindings();
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(1, userId);
        }
 
        String loginAccount = entity.getLoginAccount();
        if (loginAccount != null) {
            stmt.bindString(2, loginAccount);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
        stmt.bindLong(4, entity.getSex());
 
        String smallPhotoUrl = entity.getSmallPhotoUrl();
        if (smallPhotoUrl != null) {
            stmt.bindString(5, smallPhotoUrl);
        }
 
        String largePhotoUrl = entity.getLargePhotoUrl();
        if (largePhotoUrl != null) {
            stmt.bindString(6, largePhotoUrl);
        }
 
        String qrcodeUrl = entity.getQrcodeUrl();
        if (qrcodeUrl != null) {
            stmt.bindString(7, qrcodeUrl);
        }
 
        String friendRemark = entity.getFriendRemark();
        if (friendRemark != null) {
            stmt.bindString(8, friendRemark);
        }
        stmt.bindLong(9, entity.getIsNoDisturb() ? 1L: 0L);
        stmt.bindLong(10, entity.getOnTopNum());
        stmt.bindLong(11, entity.getAddFriendType());
 
        String addFriendTypeText = entity.getAddFriendTypeText();
        if (addFriendTypeText != null) {
            stmt.bindString(12, addFriendTypeText);
        }
        stmt.bindLong(13, entity.getIsViewedAck() ? 1L: 0L);
        stmt.bindLong(14, entity.getStatus());
        stmt.bindLong(15, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null rather than 0 when the "_id" column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FriendBean readEntity(Cursor cursor, int offset) {
        // offset is the column that holds "_id", so with offset 2 NICKNAME is read from column 4
        // and TYPE from column 16. String and Long columns go through isNull so they return null;
        // primitive columns are read directly.
        FriendBean entity = new FriendBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // loginAccount
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickname
            cursor.getInt(offset + 3), // sex
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // smallPhotoUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // largePhotoUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // qrcodeUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // friendRemark
            cursor.getShort(offset + 8) != 0, // isNoDisturb
            cursor.getInt(offset + 9), // onTopNum
            cursor.getInt(offset + 10), // addFriendType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // addFriendTypeText
            cursor.getShort(offset + 12) != 0, // isViewedAck
            cursor.getInt(offset + 13), // status
            cursor.getInt(offset + 14) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FriendBean entity, int offset) {
        // Fills an existing entity in place with the same mapping as the constructor path,
        // overwriting every field including the key.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLoginAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSex(cursor.getInt(offset + 3));
        entity.setSmallPhotoUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLargePhotoUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setQrcodeUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFriendRemark(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Decodes the 0/1 column the same way as the constructor path: nonzero becomes true.
        entity.setIsNoDisturb(cursor.getShort(offset + 8) != 0);
        entity.setOnTopNum(cursor.getInt(offset + 9));
        entity.setAddFriendType(cursor.getInt(offset + 10));
        entity.setAddFriendTypeText(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsViewedAck(cursor.getShort(offset + 12) != 0);
        entity.setStatus(cursor.getInt(offset + 13));
        entity.setType(cursor.getInt(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FriendBean entity, long rowId) {
        // rowId is the id SQLite assigned; for example, inserting a friend with a null userId that
        // lands as row 12 leaves userId set to 12.
        entity.setUserId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FriendBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(FriendBean entity) {
        // Dereferences the entity, so it must not be null; a friend whose userId is still null
        // reports false.
        return entity.getUserId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base class change stored friends in place with UPDATE statements.
        return true;
    }
    
}
