/*
 * Maps MsgReceiptBean objects to rows of the MSG_RECEIPT_BEAN table for greenDAO's AbstractDao,
 * which drives inserts, loads and updates through the hooks below. createTable and dropTable
 * manage the schema. bindValues writes an entity's fields into a prepared statement, and readKey
 * and the two readEntity forms turn a cursor row back into fields. The Properties ordinals, the
 * column order in createTable, the 1-based bind indexes and the cursor offsets all describe the
 * same seven-column layout, so a column change must be made in all four places. The nullable Long
 * Id is the row key, filled in by updateKeyAfterInsert after an insert.
 */
package com.belrofen.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrofen.db.bean.MsgReceiptBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MsgReceiptBeanDao extends AbstractDao<MsgReceiptBean, Long> {

    public static final String TABLENAME = "MSG_RECEIPT_BEAN";

    /**
     * Properties of entity MsgReceiptBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position: ordinal N is bound at statement
         * index N+1 and read at cursor offset+N. Only Id is marked as the primary key, mapped to
         * the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property MsgId = new Property(1, String.class, "MsgId", false, "MSG_ID");
        public final static Property FromUserId = new Property(2, long.class, "FromUserId", false, "FROM_USER_ID");
        public final static Property ToGroupId = new Property(3, long.class, "ToGroupId", false, "TO_GROUP_ID");
        public final static Property DeliveredTicks = new Property(4, long.class, "DeliveredTicks", false, "DELIVERED_TICKS");
        public final static Property ReadTicks = new Property(5, long.class, "ReadTicks", false, "READ_TICKS");
        public final static Property DecryptFailed = new Property(6, boolean.class, "DecryptFailed", false, "DECRYPT_FAILED");
    }

    public MsgReceiptBeanDao(DaoConfig config) {
        super(config);
    }

    public MsgReceiptBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the index below, so a repeated call with ifNotExists true
        // skips both the table and the index instead of failing on either.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id makes SQLite pick a key larger than any used before when Id is left
        // unbound. Only MSG_ID may be NULL; every other column is NOT NULL and comes from a Java
        // primitive.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_RECEIPT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"MSG_ID\" TEXT," + // 1: MsgId
                "\"FROM_USER_ID\" INTEGER NOT NULL ," + // 2: FromUserId
                "\"TO_GROUP_ID\" INTEGER NOT NULL ," + // 3: ToGroupId
                "\"DELIVERED_TICKS\" INTEGER NOT NULL ," + // 4: DeliveredTicks
                "\"READ_TICKS\" INTEGER NOT NULL ," + // 5: ReadTicks
                "\"DECRYPT_FAILED\" INTEGER NOT NULL );"); // 6: DecryptFailed
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_MSG_RECEIPT_BEAN_MSG_ID ON \"MSG_RECEIPT_BEAN\"" +
                " (\"MSG_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_RECEIPT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgReceiptBean entity) {
        // Clearing first matters because null fields are skipped below: without it a skipped
        // parameter could keep a value bound by an earlier use of the statement instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            // With Id null the _id parameter stays NULL, so SQLite assigns the key and
            // updateKeyAfterInsert copies it back.
            stmt.bindLong(1, Id);
        }
 
        String MsgId = entity.getMsgId();
        if (MsgId != null) {
            stmt.bindString(2, MsgId);
        }
        stmt.bindLong(3, entity.getFromUserId());
        stmt.bindLong(4, entity.getToGroupId());
        stmt.bindLong(5, entity.getDeliveredTicks());
        stmt.bindLong(6, entity.getReadTicks());
        // Booleans are stored as integers: true binds 1, false binds 0.
        stmt.bindLong(7, entity.getDecryptFailed() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgReceiptBean entity) {
        // Same binding as the DatabaseStatement overload, for the Android SQLiteStatement path;
        // both must change together or an entity would be stored differently depending on which
        // path is taken.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String MsgId = entity.getMsgId();
        if (MsgId != null) {
            stmt.bindString(2, MsgId);
        }
        stmt.bindLong(3, entity.getFromUserId());
        stmt.bindLong(4, entity.getToGroupId());
        stmt.bindLong(5, entity.getDeliveredTicks());
        stmt.bindLong(6, entity.getReadTicks());
        stmt.bindLong(7, entity.getDecryptFailed() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0; a NULL there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MsgReceiptBean readEntity(Cursor cursor, int offset) {
        // Offsets are relative to where this entity's columns start in the cursor, so the same
        // code works when a row also holds other columns first. Example: with offset 3, ReadTicks
        // is read from cursor column 8.
        MsgReceiptBean entity = new MsgReceiptBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // MsgId
            cursor.getLong(offset + 2), // FromUserId
            cursor.getLong(offset + 3), // ToGroupId
            cursor.getLong(offset + 4), // DeliveredTicks
            cursor.getLong(offset + 5), // ReadTicks
            cursor.getShort(offset + 6) != 0 // DecryptFailed
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MsgReceiptBean entity, int offset) {
        // Refills an existing object in place, setting every field so nothing from its earlier
        // state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFromUserId(cursor.getLong(offset + 2));
        entity.setToGroupId(cursor.getLong(offset + 3));
        entity.setDeliveredTicks(cursor.getLong(offset + 4));
        entity.setReadTicks(cursor.getLong(offset + 5));
        // Any nonzero stored value reads back as true, so the 1 written by bindValues gives
        // DecryptFailed true.
        entity.setDecryptFailed(cursor.getShort(offset + 6) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MsgReceiptBean entity, long rowId) {
        // Runs after an insert so the object carries the row id SQLite assigned; rowId 42 sets Id
        // to 42, and later updates and deletes then find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MsgReceiptBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MsgReceiptBean entity) {
        // Unlike getKey, this dereferences entity without a check, so a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update() write changed fields of an existing row back to the table.
        return true;
    }
    
}
