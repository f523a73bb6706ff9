/*
 * Maps SignedPreKeyBean objects to rows of the SIGNED_PRE_KEY_BEAN table through greenDAO, with
 * keyId as the primary key and record as an optional blob. createTable and dropTable manage the
 * table. The two bindValues methods write an entity into an insert or update statement. The
 * readKey and readEntity methods read it back from a cursor, using the same column order as
 * Properties.
 */
package com.belrofen.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrofen.db.bean.SignedPreKeyBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for SignedPreKeyBean rows keyed by the primitive keyId, which is stored in the "_id" column.
 */
public class SignedPreKeyBeanDao extends AbstractDao<SignedPreKeyBean, Long> {

    public static final String TABLENAME = "SIGNED_PRE_KEY_BEAN";

    /**
     * Properties of entity SignedPreKeyBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 and 1 are the column positions that bindValues and readEntity use, with
         * 1-based statement indexes and 0-based cursor indexes.
         */
        public final static Property KeyId = new Property(0, long.class, "keyId", true, "_id");
        public final static Property Record = new Property(1, byte[].class, "record", false, "RECORD");
    }


    public SignedPreKeyBeanDao(DaoConfig config) {
        super(config);
    }

    public SignedPreKeyBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is declared INTEGER PRIMARY KEY, it is SQLite's rowid, so the keyId written
        // here and the rowId returned by an insert are the same number.
        db.execSQL("CREATE TABLE " + constraint + "\"SIGNED_PRE_KEY_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: keyId
                "\"RECORD\" BLOB);"); // 1: record
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIGNED_PRE_KEY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SignedPreKeyBean entity) {
        // Statements are reused between rows, so without clearing, a null record would keep the
        // previous row's blob in parameter 2.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getKeyId());

        byte[] record = entity.getRecord();
        // A null record leaves parameter 2 unbound, and after clearBindings that stores NULL.
        if (record != null) {
            stmt.bindBlob(2, record);
        }
    }

    /**
     * This is the same binding as above, for statements that come directly from Android's SQLite
     * rather than greenDAO's Database wrapper.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SignedPreKeyBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getKeyId());

        byte[] record = entity.getRecord();
        if (record != null) {
            stmt.bindBlob(2, record);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start anywhere in a wider cursor, for example in a
        // joined query.
        return cursor.getLong(offset + 0);
    }

    @Override
    public SignedPreKeyBean readEntity(Cursor cursor, int offset) {
        SignedPreKeyBean entity = new SignedPreKeyBean(
                cursor.getLong(offset + 0), // keyId
                cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1) // record
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SignedPreKeyBean entity, int offset) {
        // This fills an existing entity in place instead of building a new one, using the same
        // column layout as the constructor above.
        entity.setKeyId(cursor.getLong(offset + 0));
        entity.setRecord(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(SignedPreKeyBean entity, long rowId) {
        // The rowId equals the _id that was bound, so inserting keyId 7 gives rowId 7, and the
        // entity keeps the same key.
        entity.setKeyId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SignedPreKeyBean entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getKeyId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SignedPreKeyBean entity) {
        // As in IdentityKeyBeanDao: a primitive key is never null, so use insertOrReplace.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update() and the replace paths write existing rows.
        return true;
    }

}
