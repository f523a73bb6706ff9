/*
 * Maps IdentityKeyBean objects to rows of the IDENTITY_KEY_BEAN SQLite table through greenDAO's
 * AbstractDao. Writes go through bindValues, which copies the six bean fields into a prepared
 * statement in column order. Reads go through readKey and the readEntity overloads, which take the
 * same columns back out of a Cursor starting at a given offset. The createTable SQL, the
 * Properties ordinals, the bind indices and the cursor offsets all share one column order, so
 * adding or moving a field means changing all four together.
 */
package com.belrofen.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrofen.db.bean.IdentityKeyBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class IdentityKeyBeanDao extends AbstractDao<IdentityKeyBean, Long> {

    public static final String TABLENAME = "IDENTITY_KEY_BEAN";

    /**
     * Properties of entity IdentityKeyBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * userId maps onto _id, declared INTEGER PRIMARY KEY, so it is the SQLite rowid; as a
         * primitive long it is never null.
         */
        public final static Property UserId = new Property(0, long.class, "userId", true, "_id");
        /**
         * KEY is the only nullable column; the other five are NOT NULL.
         */
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property FirstUse = new Property(2, int.class, "firstUse", false, "FIRST_USE");
        public final static Property Verified = new Property(3, int.class, "verified", false, "VERIFIED");
        public final static Property Timestamp = new Property(4, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property NonblockingApproval = new Property(5, int.class, "nonblockingApproval", false, "NONBLOCKING_APPROVAL");
    }


    public IdentityKeyBeanDao(DaoConfig config) {
        super(config);
    }

    public IdentityKeyBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without IF NOT EXISTS, creating an existing table raises an SQLite error; passing true
        // turns that case into a no-op.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"IDENTITY_KEY_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: userId
                "\"KEY\" TEXT," + // 1: key
                "\"FIRST_USE\" INTEGER NOT NULL ," + // 2: firstUse
                "\"VERIFIED\" INTEGER NOT NULL ," + // 3: verified
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 4: timestamp
                "\"NONBLOCKING_APPROVAL\" INTEGER NOT NULL );"); // 5: nonblockingApproval
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IDENTITY_KEY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IdentityKeyBean entity) {
        // Statements are reused across entities, and a null key is skipped below, so without
        // clearing, the previous entity's KEY would be written instead of NULL.
        stmt.clearBindings();

        // Bind indices are 1-based, one above each ordinal: userId (0) goes to index 1, key (1) to
        // index 2, nonblockingApproval (5) to index 6.
        stmt.bindLong(1, entity.getUserId());

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
        stmt.bindLong(3, entity.getFirstUse());
        stmt.bindLong(4, entity.getVerified());
        stmt.bindLong(5, entity.getTimestamp());
        stmt.bindLong(6, entity.getNonblockingApproval());
    }

    /**
     * Same binding for a raw Android SQLiteStatement; both overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IdentityKeyBean entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getUserId());

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
        stmt.bindLong(3, entity.getFirstUse());
        stmt.bindLong(4, entity.getVerified());
        stmt.bindLong(5, entity.getTimestamp());
        stmt.bindLong(6, entity.getNonblockingApproval());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public IdentityKeyBean readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this table's columns begin; with offset 0, userId is
        // column 0 and nonblockingApproval column 5.
        IdentityKeyBean entity = new IdentityKeyBean(
                cursor.getLong(offset + 0), // userId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
                cursor.getInt(offset + 2), // firstUse
                cursor.getInt(offset + 3), // verified
                cursor.getLong(offset + 4), // timestamp
                cursor.getInt(offset + 5) // nonblockingApproval
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, IdentityKeyBean entity, int offset) {
        entity.setUserId(cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFirstUse(cursor.getInt(offset + 2));
        entity.setVerified(cursor.getInt(offset + 3));
        entity.setTimestamp(cursor.getLong(offset + 4));
        entity.setNonblockingApproval(cursor.getInt(offset + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(IdentityKeyBean entity, long rowId) {
        // Because _id is the rowid alias, rowId equals the bound userId; writing it back keeps
        // bean and row in step.
        entity.setUserId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(IdentityKeyBean entity) {
        if (entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(IdentityKeyBean entity) {
        // Every call throws, since a primitive long key has no unset state to test, so greenDAO
        // paths that branch on hasKey cannot be used with this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
