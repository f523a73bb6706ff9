/*
 * Maps GroupListBean objects, each holding a group id, name and photo URL, to the GROUP_LIST_BEAN
 * SQLite table through greenDAO's AbstractDao, keyed by the Long id in the _id column.
 * createTable, the two bindValues overloads and both readEntity methods share one column order set
 * by the Properties ordinals: property n is read at cursor column offset + n and bound at
 * parameter n + 1. An insert runs bindValues and then updateKeyAfterInsert, which writes the
 * assigned row id back into the entity.
 */
package com.belrofen.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrofen.db.bean.GroupListBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GROUP_LIST_BEAN".
*/
public class GroupListBeanDao extends AbstractDao<GroupListBean, Long> {

    /**
     * Table name used by the base class; createTable and dropTable repeat it literally, so all
     * three must change together.
     */
    public static final String TABLENAME = "GROUP_LIST_BEAN";

    /**
     * Properties of entity GroupListBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id property is the primary key stored in _id; the other two are nullable text
         * columns.
         */
        public final static Property GroupId = new Property(0, Long.class, "GroupId", true, "_id");
        public final static Property GroupName = new Property(1, String.class, "GroupName", false, "GROUP_NAME");
        public final static Property PhotoUrl = new Property(2, String.class, "PhotoUrl", false, "PHOTO_URL");
    }


    public GroupListBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class; this DAO keeps no reference to it.
     */
    public GroupListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, the CREATE gains IF NOT EXISTS, which makes repeated calls harmless; with
        // false, an existing table makes the statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_LIST_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: GroupId
                "\"GROUP_NAME\" TEXT," + // 1: GroupName
                "\"PHOTO_URL\" TEXT);"); // 2: PhotoUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_LIST_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupListBean entity) {
        // Clears parameters left from the previous entity on this reused statement, so null fields
        // skipped below bind as NULL.
        stmt.clearBindings();
 
        // A null id stays unbound, so the AUTOINCREMENT key column gets a fresh row id on insert.
        Long GroupId = entity.getGroupId();
        if (GroupId != null) {
            stmt.bindLong(1, GroupId);
        }
 
        String GroupName = entity.getGroupName();
        if (GroupName != null) {
            stmt.bindString(2, GroupName);
        }
 
        String PhotoUrl = entity.getPhotoUrl();
        if (PhotoUrl != null) {
            stmt.bindString(3, PhotoUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupListBean entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement; change both
        // together.
        stmt.clearBindings();
 
        Long GroupId = entity.getGroupId();
        if (GroupId != null) {
            stmt.bindLong(1, GroupId);
        }
 
        String GroupName = entity.getGroupName();
        if (GroupName != null) {
            stmt.bindString(2, GroupName);
        }
 
        String PhotoUrl = entity.getPhotoUrl();
        if (PhotoUrl != null) {
            stmt.bindString(3, PhotoUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupListBean readEntity(Cursor cursor, int offset) {
        // Reads three columns starting at offset; for example, offset 2 takes the id from column 2
        // and PhotoUrl from column 4.
        GroupListBean entity = new GroupListBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // GroupId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // GroupName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // PhotoUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupListBean entity, int offset) {
        // Refills an existing entity in place, overwriting the id as well.
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhotoUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupListBean entity, long rowId) {
        // Stores the new row id in the entity and returns it as the key.
        entity.setGroupId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupListBean entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupListBean entity) {
        // There is no null check, so a null entity throws NullPointerException.
        return entity.getGroupId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true, so the base class treats these entities as updatable.
        return true;
    }
    
}
