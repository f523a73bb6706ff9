/*
 * Maps SecureSessionBean to SECURE_SESSION_BEAN through greenDAO: an AUTOINCREMENT Long id, the
 * peer's userId and deviceId as NOT NULL integers, and the serialized session as a nullable BLOB.
 * bindValues writes an entity into statement parameters 1 to 4, and readKey and readEntity rebuild
 * one from cursor columns offset + 0 to offset + 3. Both directions follow the order in Properties
 * and createTable.
 */
package com.belrofen.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrofen.db.bean.SecureSessionBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SECURE_SESSION_BEAN": one row per peer user and device.
 */
public class SecureSessionBeanDao extends AbstractDao<SecureSessionBean, Long> {

    public static final String TABLENAME = "SECURE_SESSION_BEAN";

    /**
     * Properties of entity SecureSessionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: Id, UserId, DeviceId and OriginalRecord sit
         * at cursor offsets 0 to 3 and at statement parameters 1 to 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property DeviceId = new Property(2, int.class, "deviceId", false, "DEVICE_ID");
        // Added by DbUpgradeHelper.upgradeFrom30001 on older databases.
        public final static Property OriginalRecord = new Property(3, byte[].class, "originalRecord", false, "ORIGINAL_RECORD");
    }


    public SecureSessionBeanDao(DaoConfig config) {
        super(config);
    }

    public SecureSessionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the table is created only when it is missing, and a table made
        // here already has the ORIGINAL_RECORD column.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SECURE_SESSION_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"DEVICE_ID\" INTEGER NOT NULL ," + // 2: deviceId
                "\"ORIGINAL_RECORD\" BLOB);"); // 3: originalRecord
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SECURE_SESSION_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SecureSessionBean entity) {
        // Clearing the reused statement first makes a null id or record bind as NULL rather than
        // as the previous session's values.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so SQLite assigns the next id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        // deviceId widens from int to long for binding and is read back with getInt.
        stmt.bindLong(3, entity.getDeviceId());

        byte[] originalRecord = entity.getOriginalRecord();
        if (originalRecord != null) {
            stmt.bindBlob(4, originalRecord);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for Android's SQLiteStatement; keep the two
     * in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SecureSessionBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getDeviceId());

        byte[] originalRecord = entity.getOriginalRecord();
        if (originalRecord != null) {
            stmt.bindBlob(4, originalRecord);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SecureSessionBean readEntity(Cursor cursor, int offset) {
        // userId and deviceId are NOT NULL and are read without a null check; a NULL
        // ORIGINAL_RECORD gives a null originalRecord.
        SecureSessionBean entity = new SecureSessionBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // userId
                cursor.getInt(offset + 2), // deviceId
                cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3) // originalRecord
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SecureSessionBean entity, int offset) {
        // Refills an existing entity in place, using the same mapping as the constructor version.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setDeviceId(cursor.getInt(offset + 2));
        entity.setOriginalRecord(cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(SecureSessionBean entity, long rowId) {
        // Copies the id SQLite assigned, so a later update or save targets this row instead of
        // inserting another one.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SecureSessionBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SecureSessionBean entity) {
        // A null id means the session has never been inserted, so greenDAO's save inserts it
        // instead of updating.
        return entity.getId() != null;
    }

    /**
     * True lets greenDAO copy inserted row ids back into entities through updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
