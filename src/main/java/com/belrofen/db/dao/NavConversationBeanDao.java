/*
 * Maps NavConversationBean objects to rows of NAV_CONVERSATION_BEAN for greenDAO's AbstractDao,
 * which calls these hooks to insert, load and update them. The entity's MsgId serves as the row
 * key, mapped to the _id column, so each stored row is addressed by that id. bindValues writes the
 * ten fields into a prepared statement by 1-based index and the readEntity forms read them back by
 * cursor offset, following the column order set in createTable and the Properties ordinals.
 * Nullable text fields and the nullable key are stored as SQL NULL when absent, while primitive
 * fields always get a value.
 */
package com.belrofen.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrofen.db.bean.NavConversationBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NAV_CONVERSATION_BEAN".
*/
public class NavConversationBeanDao extends AbstractDao<NavConversationBean, Long> {

    public static final String TABLENAME = "NAV_CONVERSATION_BEAN";

    /**
     * Properties of entity NavConversationBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * MsgId, not a separate id field, is the primary key: ordinal 0 maps to the _id column, so
         * two entities with the same MsgId share one row key.
         */
        public final static Property MsgId = new Property(0, Long.class, "MsgId", true, "_id");
        public final static Property FromUserId = new Property(1, long.class, "FromUserId", false, "FROM_USER_ID");
        public final static Property FromGroupId = new Property(2, long.class, "FromGroupId", false, "FROM_GROUP_ID");
        public final static Property MsgType = new Property(3, int.class, "MsgType", false, "MSG_TYPE");
        public final static Property Content = new Property(4, String.class, "Content", false, "CONTENT");
        public final static Property SendTime = new Property(5, String.class, "SendTime", false, "SEND_TIME");
        public final static Property SendTicks = new Property(6, long.class, "SendTicks", false, "SEND_TICKS");
        public final static Property Unread = new Property(7, int.class, "Unread", false, "UNREAD");
        public final static Property AtUserIds = new Property(8, String.class, "AtUserIds", false, "AT_USER_IDS");
        /**
         * The property name keeps the entity's lowercase isReceive spelling while the column is
         * IS_RECEIVE; this boolean is stored as 0 or 1.
         */
        public final static Property IsReceive = new Property(9, boolean.class, "isReceive", false, "IS_RECEIVE");
    }


    public NavConversationBeanDao(DaoConfig config) {
        super(config);
    }
    
    public NavConversationBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing schema does nothing instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases SQLite's rowid: a bound
        // MsgId is stored as given, and an unbound one gets a rowid chosen by SQLite. CONTENT,
        // SEND_TIME and AT_USER_IDS are the only nullable data columns.
        db.execSQL("CREATE TABLE " + constraint + "\"NAV_CONVERSATION_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: MsgId
                "\"FROM_USER_ID\" INTEGER NOT NULL ," + // 1: FromUserId
                "\"FROM_GROUP_ID\" INTEGER NOT NULL ," + // 2: FromGroupId
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 3: MsgType
                "\"CONTENT\" TEXT," + // 4: Content
                "\"SEND_TIME\" TEXT," + // 5: SendTime
                "\"SEND_TICKS\" INTEGER NOT NULL ," + // 6: SendTicks
                "\"UNREAD\" INTEGER NOT NULL ," + // 7: Unread
                "\"AT_USER_IDS\" TEXT," + // 8: AtUserIds
                "\"IS_RECEIVE\" INTEGER NOT NULL );"); // 9: isReceive
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also drops any index on it; with ifExists false a missing table
        // raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NAV_CONVERSATION_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NavConversationBean entity) {
        // Null fields below are skipped rather than bound, so clearing first ensures each skipped
        // parameter is NULL and not a value left from an earlier use of the statement.
        stmt.clearBindings();
 
        Long MsgId = entity.getMsgId();
        // A null MsgId leaves parameter 1 NULL so SQLite picks the key, which updateKeyAfterInsert
        // then writes back.
        if (MsgId != null) {
            stmt.bindLong(1, MsgId);
        }
        stmt.bindLong(2, entity.getFromUserId());
        stmt.bindLong(3, entity.getFromGroupId());
        // MsgType and Unread are ints widened to long for binding, then read back with getInt.
        stmt.bindLong(4, entity.getMsgType());
 
        String Content = entity.getContent();
        // Absent text stays NULL rather than becoming an empty string, and readEntity turns NULL
        // back into null.
        if (Content != null) {
            stmt.bindString(5, Content);
        }
 
        String SendTime = entity.getSendTime();
        if (SendTime != null) {
            stmt.bindString(6, SendTime);
        }
        stmt.bindLong(7, entity.getSendTicks());
        stmt.bindLong(8, entity.getUnread());
 
        String AtUserIds = entity.getAtUserIds();
        if (AtUserIds != null) {
            stmt.bindString(9, AtUserIds);
        }
        // true binds 1 and false binds 0; readEntity treats any nonzero value as true.
        stmt.bindLong(10, entity.getIsReceive() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NavConversationBean entity) {
        // Mirror of the DatabaseStatement overload for Android's SQLiteStatement; the indexes and
        // null handling must stay identical between the two.
        stmt.clearBindings();
 
        Long MsgId = entity.getMsgId();
        if (MsgId != null) {
            stmt.bindLong(1, MsgId);
        }
        stmt.bindLong(2, entity.getFromUserId());
        stmt.bindLong(3, entity.getFromGroupId());
        stmt.bindLong(4, entity.getMsgType());
 
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(5, Content);
        }
 
        String SendTime = entity.getSendTime();
        if (SendTime != null) {
            stmt.bindString(6, SendTime);
        }
        stmt.bindLong(7, entity.getSendTicks());
        stmt.bindLong(8, entity.getUnread());
 
        String AtUserIds = entity.getAtUserIds();
        if (AtUserIds != null) {
            stmt.bindString(9, AtUserIds);
        }
        stmt.bindLong(10, entity.getIsReceive() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset+0, returning null for a NULL key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NavConversationBean readEntity(Cursor cursor, int offset) {
        // Column positions are offset plus the Property ordinal: with offset 0, Unread comes from
        // cursor column 7 and isReceive from column 9.
        NavConversationBean entity = new NavConversationBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // MsgId
            cursor.getLong(offset + 1), // FromUserId
            cursor.getLong(offset + 2), // FromGroupId
            cursor.getInt(offset + 3), // MsgType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // SendTime
            cursor.getLong(offset + 6), // SendTicks
            cursor.getInt(offset + 7), // Unread
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // AtUserIds
            cursor.getShort(offset + 9) != 0 // isReceive
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NavConversationBean entity, int offset) {
        // Overwrites every field of the given object from the row, including null for NULL text
        // columns, so the object can be reused for a different row.
        entity.setMsgId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFromUserId(cursor.getLong(offset + 1));
        entity.setFromGroupId(cursor.getLong(offset + 2));
        entity.setMsgType(cursor.getInt(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSendTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSendTicks(cursor.getLong(offset + 6));
        entity.setUnread(cursor.getInt(offset + 7));
        entity.setAtUserIds(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsReceive(cursor.getShort(offset + 9) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(NavConversationBean entity, long rowId) {
        // After an insert the assigned rowid becomes MsgId; inserting with MsgId null and getting
        // rowId 7 leaves the entity with MsgId 7. When MsgId was bound, the rowid equals that
        // value.
        entity.setMsgId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NavConversationBean entity) {
        // Returns null both for a null entity and for one whose MsgId has not been set or assigned
        // yet.
        if(entity != null) {
            return entity.getMsgId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(NavConversationBean entity) {
        // Requires a non-null entity, since getMsgId is called without a check; false means the
        // object has no row key yet.
        return entity.getMsgId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true enables update() on existing rows of this table.
        return true;
    }
    
}
