/*
 * Maps ConversationBean objects to the CONVERSATION_BEAN table for greenDAO. createTable defines
 * twelve columns, the two bindValues methods write an entity into statement positions 1 to 12, and
 * the readEntity methods read the same columns back from cursor offsets 0 to 11, so column order,
 * bind positions and Properties ordinals must stay aligned. Deep loading builds one SELECT that
 * left-joins FRIEND_BEAN and GROUP_DETAILS_BEAN on the sender user and group ids. It then splits
 * each row into a conversation plus its friend and group details. The DaoSession passed at
 * construction is shared by attachEntity and every deep-load method.
 */
package com.belrofen.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrofen.db.bean.ConversationBean;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupDetailsBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

public class ConversationBeanDao extends AbstractDao<ConversationBean, Long> {

    /**
     * Must match the quoted table name used in createTable, dropTable and the FROM clause of
     * getSelectDeep.
     */
    public static final String TABLENAME = "CONVERSATION_BEAN";

    /**
     * Cached deep SELECT text, built on first use by getSelectDeep and reused afterwards.
     */
    private String selectDeep;
    /**
     * Set only by the two-argument constructor; attachEntity and the deep loaders use it to reach
     * the friend and group DAOs.
     */
    private DaoSession daoSession;


    public ConversationBeanDao(DaoConfig config) {
        super(config);
    }

    public ConversationBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so an insert with no Id
        // lets the database choose one. Primitive fields are NOT NULL, while boxed and String
        // fields may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"MSG_ID\" INTEGER," + // 1: MsgId
                "\"FROM_USER_ID\" INTEGER NOT NULL ," + // 2: FromUserId
                "\"FROM_GROUP_ID\" INTEGER NOT NULL ," + // 3: FromGroupId
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 4: MsgType
                "\"CONTENT\" TEXT," + // 5: Content
                "\"SEND_TIME\" TEXT," + // 6: SendTime
                "\"SEND_TICKS\" INTEGER NOT NULL ," + // 7: SendTicks
                "\"UNREAD\" INTEGER NOT NULL ," + // 8: Unread
                "\"AT_USER_IDS\" TEXT," + // 9: AtUserIds
                "\"IS_RECEIVE\" INTEGER NOT NULL ," + // 10: isReceive
                "\"CONVERSATION_STATUS\" INTEGER NOT NULL );"); // 11: conversationStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConversationBean entity) {
        // Clearing first matters because nullable values are bound only when present; a skipped
        // position then stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        Long MsgId = entity.getMsgId();
        if (MsgId != null) {
            stmt.bindLong(2, MsgId);
        }
        stmt.bindLong(3, entity.getFromUserId());
        stmt.bindLong(4, entity.getFromGroupId());
        stmt.bindLong(5, entity.getMsgType());
 
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(6, Content);
        }
 
        String SendTime = entity.getSendTime();
        if (SendTime != null) {
            stmt.bindString(7, SendTime);
        }
        stmt.bindLong(8, entity.getSendTicks());
        // The bind position is the Properties ordinal plus one: Unread is ordinal 8 and binds at
        // 9.
        stmt.bindLong(9, entity.getUnread());
 
        String AtUserIds = entity.getAtUserIds();
        if (AtUserIds != null) {
            stmt.bindString(10, AtUserIds);
        }
        // Booleans are stored as 1 or 0, and readEntity turns any non-zero value back into true.
        stmt.bindLong(11, entity.getIsReceive() ? 1L: 0L);
        stmt.bindLong(12, entity.getConversationStatus());
    }

    /**
     * Same bindings as the DatabaseStatement variant, written for Android's SQLiteStatement; the
     * two must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ConversationBean entity) {
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        Long MsgId = entity.getMsgId();
        if (MsgId != null) {
            stmt.bindLong(2, MsgId);
        }
        stmt.bindLong(3, entity.getFromUserId());
        stmt.bindLong(4, entity.getFromGroupId());
        stmt.bindLong(5, entity.getMsgType());
 
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(6, Content);
        }
 
        String SendTime = entity.getSendTime();
        if (SendTime != null) {
            stmt.bindString(7, SendTime);
        }
        stmt.bindLong(8, entity.getSendTicks());
        stmt.bindLong(9, entity.getUnread());
 
        String AtUserIds = entity.getAtUserIds();
        if (AtUserIds != null) {
            stmt.bindString(10, AtUserIds);
        }
        stmt.bindLong(11, entity.getIsReceive() ? 1L: 0L);
        stmt.bindLong(12, entity.getConversationStatus());
    }

    @Override
    protected final void attachEntity(ConversationBean entity) {
        super.attachEntity(entity);
        // Gives each entity greenDAO attaches the same DaoSession this DAO holds.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the row at offset, and a NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ConversationBean readEntity(Cursor cursor, int offset) {
        // Constructor argument order follows the column order, so a new column must go at the same
        // position in createTable, both bindValues, both readEntity methods and Properties.
        ConversationBean entity = new ConversationBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // MsgId
            cursor.getLong(offset + 2), // FromUserId
            cursor.getLong(offset + 3), // FromGroupId
            cursor.getInt(offset + 4), // MsgType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // SendTime
            cursor.getLong(offset + 7), // SendTicks
            cursor.getInt(offset + 8), // Unread
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // AtUserIds
            cursor.getShort(offset + 10) != 0, // isReceive
            cursor.getInt(offset + 11) // conversationStatus
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance in place, using the same offsets as the constructor-based
     * readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, ConversationBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFromUserId(cursor.getLong(offset + 2));
        entity.setFromGroupId(cursor.getLong(offset + 3));
        entity.setMsgType(cursor.getInt(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSendTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSendTicks(cursor.getLong(offset + 7));
        entity.setUnread(cursor.getInt(offset + 8));
        entity.setAtUserIds(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsReceive(cursor.getShort(offset + 10) != 0);
        entity.setConversationStatus(cursor.getInt(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ConversationBean entity, long rowId) {
        // After an insert the SQLite rowid becomes the entity's Id, so a bean inserted without an
        // Id carries its new key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ConversationBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ConversationBean entity) {
        // An entity whose Id is null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh for this entity type.
        return true;
    }
    
    /**
     * Built lazily with three aliases: T is this table, T0 is FRIEND_BEAN matched by FROM_USER_ID,
     * and T1 is GROUP_DETAILS_BEAN matched by FROM_GROUP_ID. LEFT JOIN keeps conversations that
     * have no matching friend or group.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getFriendBeanDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getGroupDetailsBeanDao().getAllColumns());
            builder.append(" FROM CONVERSATION_BEAN T");
            builder.append(" LEFT JOIN FRIEND_BEAN T0 ON T.\"FROM_USER_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN GROUP_DETAILS_BEAN T1 ON T.\"FROM_GROUP_ID\"=T1.\"_id\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads the three column groups in SELECT order. With twelve conversation columns the friend
     * columns begin at index 12, and the group columns begin right after the last friend column.
     */
    protected ConversationBean loadCurrentDeep(Cursor cursor, boolean lock) {
        ConversationBean entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        FriendBean friendBean = loadCurrentOther(daoSession.getFriendBeanDao(), cursor, offset);
        // A null result, as for a row with no matching friend, leaves the friend unset here.
        if (friendBean != null) {
            entity.setFriend(friendBean);
        }
        // Advances past every friend column whether or not a friend was found, so the group
        // columns are read from the right place.
        offset += daoSession.getFriendBeanDao().getAllColumns().length;

        GroupDetailsBean groupDetailsBean = loadCurrentOther(daoSession.getGroupDetailsBeanDao(), cursor, offset);
        if (groupDetailsBean != null) {
            entity.setGroupDetails(groupDetailsBean);
        }

        return entity;    
    }

    public ConversationBean loadDeep(Long key) {
        // Deep loading by key needs a single-column primary key.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the key-column-equals-? condition on alias T, so the key is bound as the only
        // argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No row gives null, and more than one row throws with the row count.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because this single load does not already hold the identity scope
            // lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ConversationBean objects. */
    public List<ConversationBean> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<ConversationBean> list = new ArrayList<ConversationBean>(count);
        
        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole loop and sized for count
                // entries, so each row loads with lock false; the finally block releases the lock
                // even if a row fails.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor whether loading succeeds or throws.
     */
    protected List<ConversationBean> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ConversationBean> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the deep SELECT, so it must start with WHERE or another
        // clause, and selectionArg fills its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    /**
     * Properties of entity ConversationBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, used as the cursor offset and, plus one, as
         * the bind position; true marks Id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property MsgId = new Property(1, Long.class, "MsgId", false, "MSG_ID");
        public final static Property FromUserId = new Property(2, long.class, "FromUserId", false, "FROM_USER_ID");
        public final static Property FromGroupId = new Property(3, long.class, "FromGroupId", false, "FROM_GROUP_ID");
        public final static Property MsgType = new Property(4, int.class, "MsgType", false, "MSG_TYPE");
        public final static Property Content = new Property(5, String.class, "Content", false, "CONTENT");
        public final static Property SendTime = new Property(6, String.class, "SendTime", false, "SEND_TIME");
        public final static Property SendTicks = new Property(7, long.class, "SendTicks", false, "SEND_TICKS");
        public final static Property Unread = new Property(8, int.class, "Unread", false, "UNREAD");
        public final static Property AtUserIds = new Property(9, String.class, "AtUserIds", false, "AT_USER_IDS");
        public final static Property IsReceive = new Property(10, boolean.class, "isReceive", false, "IS_RECEIVE");
        public final static Property ConversationStatus = new Property(11, int.class, "conversationStatus", false, "CONVERSATION_STATUS");
    }
}
