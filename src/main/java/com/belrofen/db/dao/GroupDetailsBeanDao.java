/*
 * Maps GroupDetailsBean objects to rows of the GROUP_DETAILS_BEAN SQLite table through greenDAO's
 * AbstractDao, keyed by the Long group id stored in the _id column. The Properties ordinals fix
 * one column order, and createTable, both bindValues overloads and both readEntity methods follow
 * it: property n is read at cursor column offset + n and bound at statement parameter n + 1.
 * Writes pass the entity to bindValues and then to a prepared statement, and after an insert
 * updateKeyAfterInsert copies the new row id back into the entity. Reads go from the cursor
 * through readEntity, and attachEntity then hands the stored DaoSession to the entity. The four
 * flags are stored as 0 or 1 and the two int fields as plain integers.
 */
package com.belrofen.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrofen.db.bean.GroupDetailsBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GROUP_DETAILS_BEAN".
*/
public class GroupDetailsBeanDao extends AbstractDao<GroupDetailsBean, Long> {

    /**
     * Table name used by the base class; the same name is written out literally in createTable and
     * dropTable, so a rename must change all three places.
     */
    public static final String TABLENAME = "GROUP_DETAILS_BEAN";

    /**
     * Properties of entity GroupDetailsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, primary-key flag and column name;
         * only GroupId is the key, and it lives in the _id column.
         */
        public final static Property GroupId = new Property(0, Long.class, "GroupId", true, "_id");
        public final static Property GroupName = new Property(1, String.class, "GroupName", false, "GROUP_NAME");
        public final static Property PhotoUrl = new Property(2, String.class, "PhotoUrl", false, "PHOTO_URL");
        public final static Property QrcodeUrl = new Property(3, String.class, "QrcodeUrl", false, "QRCODE_URL");
        public final static Property GroupNotice = new Property(4, String.class, "GroupNotice", false, "GROUP_NOTICE");
        public final static Property UserNickname = new Property(5, String.class, "UserNickname", false, "USER_NICKNAME");
        /**
         * The flags are primitive booleans, so their columns are NOT NULL and bindValues always
         * binds them as 1 or 0.
         */
        public final static Property IsAdmin = new Property(6, boolean.class, "IsAdmin", false, "IS_ADMIN");
        public final static Property IsCreater = new Property(7, boolean.class, "IsCreater", false, "IS_CREATER");
        public final static Property IsOpenJoin = new Property(8, boolean.class, "IsOpenJoin", false, "IS_OPEN_JOIN");
        public final static Property IsNoDisturb = new Property(9, boolean.class, "IsNoDisturb", false, "IS_NO_DISTURB");
        public final static Property OnTopNum = new Property(10, int.class, "OnTopNum", false, "ON_TOP_NUM");
        /**
         * The property name is quitGroup in lower camel case while the constant is QuitGroup;
         * query code refers to the constant.
         */
        public final static Property QuitGroup = new Property(11, int.class, "quitGroup", false, "QUIT_GROUP");
    }

    /**
     * The session is kept only so attachEntity can hand it to each entity this DAO attaches; it
     * stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;


    /**
     * Without a session, daoSession stays null and attachEntity passes null to entities.
     */
    public GroupDetailsBeanDao(DaoConfig config) {
        super(config);
    }
    
    public GroupDetailsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "GROUP_DETAILS_BEAN" (...), so a call on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals and the bind and read indexes;
        // primitive fields get NOT NULL columns and object fields get nullable ones.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_DETAILS_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: GroupId
                "\"GROUP_NAME\" TEXT," + // 1: GroupName
                "\"PHOTO_URL\" TEXT," + // 2: PhotoUrl
                "\"QRCODE_URL\" TEXT," + // 3: QrcodeUrl
                "\"GROUP_NOTICE\" TEXT," + // 4: GroupNotice
                "\"USER_NICKNAME\" TEXT," + // 5: UserNickname
                "\"IS_ADMIN\" INTEGER NOT NULL ," + // 6: IsAdmin
                "\"IS_CREATER\" INTEGER NOT NULL ," + // 7: IsCreater
                "\"IS_OPEN_JOIN\" INTEGER NOT NULL ," + // 8: IsOpenJoin
                "\"IS_NO_DISTURB\" INTEGER NOT NULL ," + // 9: IsNoDisturb
                "\"ON_TOP_NUM\" INTEGER NOT NULL ," + // 10: OnTopNum
                "\"QUIT_GROUP\" INTEGER NOT NULL );"); // 11: quitGroup
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; with false the DROP fails when the
        // table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_DETAILS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupDetailsBean entity) {
        // The statement is reused, so clearing first resets every parameter to NULL; without it, a
        // null field would keep the previous entity's value.
        stmt.clearBindings();
 
        // A null GroupId leaves parameter 1 as NULL, so the INTEGER PRIMARY KEY column receives a
        // new row id on insert.
        Long GroupId = entity.getGroupId();
        if (GroupId != null) {
            stmt.bindLong(1, GroupId);
        }
 
        // Null strings are skipped, so the cleared parameter stays SQL NULL.
        String GroupName = entity.getGroupName();
        if (GroupName != null) {
            stmt.bindString(2, GroupName);
        }
 
        String PhotoUrl = entity.getPhotoUrl();
        if (PhotoUrl != null) {
            stmt.bindString(3, PhotoUrl);
        }
 
        String QrcodeUrl = entity.getQrcodeUrl();
        if (QrcodeUrl != null) {
            stmt.bindString(4, QrcodeUrl);
        }
 
        String GroupNotice = entity.getGroupNotice();
        if (GroupNotice != null) {
            stmt.bindString(5, GroupNotice);
        }
 
        String UserNickname = entity.getUserNickname();
        if (UserNickname != null) {
            stmt.bindString(6, UserNickname);
        }
        // Booleans become 1L or 0L; the parameter index is the ordinal plus one, so IsAdmin with
        // ordinal 6 binds at 7.
        stmt.bindLong(7, entity.getIsAdmin() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsCreater() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsOpenJoin() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsNoDisturb() ? 1L: 0L);
        // The two ints are bound widened to long, with no change in value.
        stmt.bindLong(11, entity.getOnTopNum());
        stmt.bindLong(12, entity.getQuitGroup());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupDetailsBean entity) {
        // Binds exactly as the DatabaseStatement overload does, but for the platform
        // SQLiteStatement; the two must be kept in step.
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
 
        String QrcodeUrl = entity.getQrcodeUrl();
        if (QrcodeUrl != null) {
            stmt.bindString(4, QrcodeUrl);
        }
 
        String GroupNotice = entity.getGroupNotice();
        if (GroupNotice != null) {
            stmt.bindString(5, GroupNotice);
        }
 
        String UserNickname = entity.getUserNickname();
        if (UserNickname != null) {
            stmt.bindString(6, UserNickname);
        }
        stmt.bindLong(7, entity.getIsAdmin() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsCreater() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsOpenJoin() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsNoDisturb() ? 1L: 0L);
        stmt.bindLong(11, entity.getOnTopNum());
        stmt.bindLong(12, entity.getQuitGroup());
    }

    @Override
    protected final void attachEntity(GroupDetailsBean entity) {
        super.attachEntity(entity);
        // Gives the entity the session stored by the two-argument constructor, after the base
        // class has attached it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0; a NULL there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupDetailsBean readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + ordinal, so with offset 3 GroupName comes from cursor
        // column 4; any nonzero flag value reads as true.
        GroupDetailsBean entity = new GroupDetailsBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // GroupId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // GroupName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // PhotoUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // QrcodeUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // GroupNotice
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // UserNickname
            cursor.getShort(offset + 6) != 0, // IsAdmin
            cursor.getShort(offset + 7) != 0, // IsCreater
            cursor.getShort(offset + 8) != 0, // IsOpenJoin
            cursor.getShort(offset + 9) != 0, // IsNoDisturb
            cursor.getInt(offset + 10), // OnTopNum
            cursor.getInt(offset + 11) // quitGroup
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupDetailsBean entity, int offset) {
        // Overwrites every field of an existing entity in place, key included, using the same
        // offset + ordinal layout as the constructor form.
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhotoUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQrcodeUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupNotice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserNickname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any nonzero stored value reads as true, so both 1 and 2 give true.
        entity.setIsAdmin(cursor.getShort(offset + 6) != 0);
        entity.setIsCreater(cursor.getShort(offset + 7) != 0);
        entity.setIsOpenJoin(cursor.getShort(offset + 8) != 0);
        entity.setIsNoDisturb(cursor.getShort(offset + 9) != 0);
        entity.setOnTopNum(cursor.getInt(offset + 10));
        entity.setQuitGroup(cursor.getInt(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupDetailsBean entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so later updates and deletes address
        // the same row, and returns it as the key.
        entity.setGroupId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupDetailsBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupDetailsBean entity) {
        // Unlike getKey there is no null check, so a null entity throws NullPointerException; an
        // entity whose GroupId is null reports no key.
        return entity.getGroupId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Fixed at true, so the base class treats entities of this type as updatable.
        return true;
    }
    
}
