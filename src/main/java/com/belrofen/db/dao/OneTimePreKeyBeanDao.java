/*
 * Maps OneTimePreKeyBean to the ONE_TIME_PRE_KEY_BEAN table through greenDAO: keyId becomes the
 * INTEGER PRIMARY KEY _id column and record a nullable BLOB. The bindValues pair writes an entity
 * into a prepared statement, and readKey and the readEntity pair rebuild it from a cursor. Both
 * directions follow the column order fixed by Properties and createTable.
 */
package com.belrofen.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrofen.db.bean.OneTimePreKeyBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for OneTimePreKeyBean rows keyed by the primitive keyId, which is stored in the "_id" column.
 */
public class OneTimePreKeyBeanDao extends AbstractDao<OneTimePreKeyBean, Long> {

    public static final String TABLENAME = "ONE_TIME_PRE_KEY_BEAN";

    /**
     * Properties of entity OneTimePreKeyBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position: readEntity reads KeyId at offset + 0
         * and Record at offset + 1, so any reordering here or in createTable must be matched
         * there.
         */
        public final static Property KeyId = new Property(0, long.class, "keyId", true, "_id");
        public final static Property Record = new Property(1, byte[].class, "record", false, "RECORD");
    }


    public OneTimePreKeyBeanDao(DaoConfig config) {
        super(config);
    }

    public OneTimePreKeyBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ONE_TIME_PRE_KEY_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: keyId
                "\"RECORD\" BLOB);"); // 1: record
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ONE_TIME_PRE_KEY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OneTimePreKeyBean entity) {
        // The statement object is reused between rows, so clearing it first makes a null record
        // bind as NULL instead of keeping the previous row's blob.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getKeyId());

        byte[] record = entity.getRecord();
        if (record != null) {
            stmt.bindBlob(2, record);
        }
    }

    /**
     * Same binding as the DatabaseStatement version above, for Android's own SQLiteStatement; the
     * two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OneTimePreKeyBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getKeyId());

        byte[] record = entity.getRecord();
        if (record != null) {
            stmt.bindBlob(2, record);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is NOT NULL, so no null check is needed; offset is where this entity's columns start
        // in the cursor row, 0 for a plain query.
        return cursor.getLong(offset + 0);
    }

    @Override
    public OneTimePreKeyBean readEntity(Cursor cursor, int offset) {
        // A NULL RECORD column yields a null record rather than an empty array.
        OneTimePreKeyBean entity = new OneTimePreKeyBean(
                cursor.getLong(offset + 0), // keyId
                cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1) // record
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OneTimePreKeyBean entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the constructor
        // version.
        entity.setKeyId(cursor.getLong(offset + 0));
        entity.setRecord(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(OneTimePreKeyBean entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, which SQLite uses as the rowid, so rowId equals the keyId
        // just bound; inserting keyId 42 returns 42 and leaves the entity unchanged.
        entity.setKeyId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OneTimePreKeyBean entity) {
        // Boxes the primitive keyId; the result is null only when the entity itself is null.
        if (entity != null) {
            return entity.getKeyId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OneTimePreKeyBean entity) {
        // As in IdentityKeyBeanDao: a primitive key is never null, so use insertOrReplace.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * True lets greenDAO write the inserted row id back into the entity through
     * updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
