/*
 * Maps SafetyCodeBean to the SAFETY_CODE_BEAN table through greenDAO: an AUTOINCREMENT Long id,
 * two nullable text columns, and four boolean flags stored as NOT NULL integers 0 or 1. bindValues
 * turns an entity into statement parameters 1 to 7, and readKey and readEntity turn a cursor row
 * back into an entity starting at the given offset. Both directions follow the column order in
 * Properties and createTable. A null id means the entity is not stored yet: SQLite picks the id on
 * insert, and updateKeyAfterInsert copies it back.
 */
package com.belrofen.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrofen.db.bean.SafetyCodeBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SAFETY_CODE_BEAN".
 */
public class SafetyCodeBeanDao extends AbstractDao<SafetyCodeBean, Long> {

    public static final String TABLENAME = "SAFETY_CODE_BEAN";

    /**
     * Properties of entity SafetyCodeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position used by the cursor offsets below, Id at offset
         * + 0 through IsMainAccount at offset + 6; statement parameters are one higher, 1 to 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SafetyCode = new Property(1, String.class, "safetyCode", false, "SAFETY_CODE");
        public final static Property SafetyCodeSpare = new Property(2, String.class, "safetyCodeSpare", false, "SAFETY_CODE_SPARE");
        public final static Property IsUseEvery = new Property(3, boolean.class, "isUseEvery", false, "IS_USE_EVERY");
        public final static Property IsUseSystemAdd = new Property(4, boolean.class, "isUseSystemAdd", false, "IS_USE_SYSTEM_ADD");
        public final static Property IsCleanChatHistory = new Property(5, boolean.class, "isCleanChatHistory", false, "IS_CLEAN_CHAT_HISTORY");
        public final static Property IsMainAccount = new Property(6, boolean.class, "isMainAccount", false, "IS_MAIN_ACCOUNT");
    }


    public SafetyCodeBeanDao(DaoConfig config) {
        super(config);
    }

    public SafetyCodeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so an existing
        // table is left as it is.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, so each new id is above
        // every id handed out before in this table.
        db.execSQL("CREATE TABLE " + constraint + "\"SAFETY_CODE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SAFETY_CODE\" TEXT," + // 1: safetyCode
                "\"SAFETY_CODE_SPARE\" TEXT," + // 2: safetyCodeSpare
                "\"IS_USE_EVERY\" INTEGER NOT NULL ," + // 3: isUseEvery
                "\"IS_USE_SYSTEM_ADD\" INTEGER NOT NULL ," + // 4: isUseSystemAdd
                "\"IS_CLEAN_CHAT_HISTORY\" INTEGER NOT NULL ," + // 5: isCleanChatHistory
                "\"IS_MAIN_ACCOUNT\" INTEGER NOT NULL );"); // 6: isMainAccount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SAFETY_CODE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SafetyCodeBean entity) {
        // The statement is reused, so clearing it first makes every skipped null value bind as
        // NULL rather than as the previous entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so SQLite assigns the next id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String safetyCode = entity.getSafetyCode();
        if (safetyCode != null) {
            stmt.bindString(2, safetyCode);
        }

        String safetyCodeSpare = entity.getSafetyCodeSpare();
        if (safetyCodeSpare != null) {
            stmt.bindString(3, safetyCodeSpare);
        }
        // Each flag is stored as 1 or 0; the columns are NOT NULL, so these four are bound on
        // every call.
        stmt.bindLong(4, entity.getIsUseEvery() ? 1L : 0L);
        stmt.bindLong(5, entity.getIsUseSystemAdd() ? 1L : 0L);
        stmt.bindLong(6, entity.getIsCleanChatHistory() ? 1L : 0L);
        stmt.bindLong(7, entity.getIsMainAccount() ? 1L : 0L);
    }

    /**
     * Same binding as the DatabaseStatement version, for Android's SQLiteStatement; a change to
     * one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SafetyCodeBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String safetyCode = entity.getSafetyCode();
        if (safetyCode != null) {
            stmt.bindString(2, safetyCode);
        }

        String safetyCodeSpare = entity.getSafetyCodeSpare();
        if (safetyCodeSpare != null) {
            stmt.bindString(3, safetyCodeSpare);
        }
        stmt.bindLong(4, entity.getIsUseEvery() ? 1L : 0L);
        stmt.bindLong(5, entity.getIsUseSystemAdd() ? 1L : 0L);
        stmt.bindLong(6, entity.getIsCleanChatHistory() ? 1L : 0L);
        stmt.bindLong(7, entity.getIsMainAccount() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull so that a NULL _id yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SafetyCodeBean readEntity(Cursor cursor, int offset) {
        // Text columns give null for NULL, and flags are read with getShort != 0, so a stored 1
        // gives true, 0 gives false, and any other nonzero value also reads as true.
        SafetyCodeBean entity = new SafetyCodeBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // safetyCode
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // safetyCodeSpare
                cursor.getShort(offset + 3) != 0, // isUseEvery
                cursor.getShort(offset + 4) != 0, // isUseSystemAdd
                cursor.getShort(offset + 5) != 0, // isCleanChatHistory
                cursor.getShort(offset + 6) != 0 // isMainAccount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SafetyCodeBean entity, int offset) {
        // Refills an existing entity in place, using the same mapping as the constructor version.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSafetyCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSafetyCodeSpare(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsUseEvery(cursor.getShort(offset + 3) != 0);
        entity.setIsUseSystemAdd(cursor.getShort(offset + 4) != 0);
        entity.setIsCleanChatHistory(cursor.getShort(offset + 5) != 0);
        entity.setIsMainAccount(cursor.getShort(offset + 6) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(SafetyCodeBean entity, long rowId) {
        // rowId is the id SQLite assigned (the first insert into a fresh table gets 1), and it is
        // copied into the entity so that later updates find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SafetyCodeBean entity) {
        // Returns null both for a null entity and for an entity that was never inserted.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SafetyCodeBean entity) {
        // greenDAO's save uses this to choose between update and insert; a null id leads to an
        // insert.
        return entity.getId() != null;
    }

    /**
     * True lets greenDAO write inserted row ids back into entities through updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
