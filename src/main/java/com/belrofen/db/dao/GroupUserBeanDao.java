/*
 * Maps GroupUserBean objects to the GROUP_USER_BEAN SQLite table through greenDAO's AbstractDao,
 * keyed by a Long row id in _id, while GROUP_ID holds the id of the group each row belongs to. The
 * Properties ordinals fix the column order shared by createTable, both bindValues overloads and
 * both readEntity methods: property n is read at cursor column offset + n and bound at parameter n
 * + 1. Inserts bind the entity, and updateKeyAfterInsert then copies the new row id into it.
 * _queryGroupDetailsBean_GroupUsers lists the rows whose GROUP_ID equals a given group id,
 * building its query once and reusing it through per-thread copies.
 */
package com.belrofen.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrofen.db.bean.GroupUserBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "GROUP_USER_BEAN".
*/
public class GroupUserBeanDao extends AbstractDao<GroupUserBean, Long> {

    /**
     * Table name used by the base class, also written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "GROUP_USER_BEAN";

    /**
     * Properties of entity GroupUserBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the key in _id; GroupId is an ordinary nullable column, not a key, so many rows
         * can share one group.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        /**
         * UserId is a primitive long, so its column is NOT NULL and bindValues always binds it.
         */
        public final static Property UserId = new Property(1, long.class, "UserId", false, "USER_ID");
        public final static Property GroupId = new Property(2, Long.class, "GroupId", false, "GROUP_ID");
        public final static Property LoginAccount = new Property(3, String.class, "LoginAccount", false, "LOGIN_ACCOUNT");
        public final static Property UserNickname = new Property(4, String.class, "UserNickname", false, "USER_NICKNAME");
        public final static Property IsAdmin = new Property(5, boolean.class, "IsAdmin", false, "IS_ADMIN");
        public final static Property SmallPhotoUrl = new Property(6, String.class, "SmallPhotoUrl", false, "SMALL_PHOTO_URL");
        /**
         * isSelect is persisted like the other flags, as 1 or 0.
         */
        public final static Property IsSelect = new Property(7, boolean.class, "isSelect", false, "IS_SELECT");
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
        public final static Property FriendRemark = new Property(9, String.class, "FriendRemark", false, "FRIEND_REMARK");
        public final static Property QuitGroup = new Property(10, int.class, "quitGroup", false, "QUIT_GROUP");
    }

    /**
     * Built on the first call to _queryGroupDetailsBean_GroupUsers and reused afterwards; creation
     * is guarded by synchronizing on this DAO.
     */
    private Query<GroupUserBean> groupDetailsBean_GroupUsersQuery;

    public GroupUserBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed only to the base class.
     */
    public GroupUserBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, IF NOT EXISTS is inserted, so an existing table is left as it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Here _id has no UNIQUE clause, and GROUP_ID, the link to a group, may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_USER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: UserId
                "\"GROUP_ID\" INTEGER," + // 2: GroupId
                "\"LOGIN_ACCOUNT\" TEXT," + // 3: LoginAccount
                "\"USER_NICKNAME\" TEXT," + // 4: UserNickname
                "\"IS_ADMIN\" INTEGER NOT NULL ," + // 5: IsAdmin
                "\"SMALL_PHOTO_URL\" TEXT," + // 6: SmallPhotoUrl
                "\"IS_SELECT\" INTEGER NOT NULL ," + // 7: isSelect
                "\"TYPE\" INTEGER NOT NULL ," + // 8: type
                "\"FRIEND_REMARK\" TEXT," + // 9: FriendRemark
                "\"QUIT_GROUP\" INTEGER NOT NULL );"); // 10: quitGroup
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS appears only when ifExists is true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_USER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupUserBean entity) {
        // Resets all parameters to NULL, so nullable fields skipped below do not keep values from
        // the previous entity.
        stmt.clearBindings();
 
        // A null Id stays unbound, so the insert assigns a new row id.
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        // Primitive fields are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(2, entity.getUserId());
 
        // A null GroupId stores NULL, and a GROUP_ID = ? comparison never matches NULL, so such
        // rows appear in no group query.
        Long GroupId = entity.getGroupId();
        if (GroupId != null) {
            stmt.bindLong(3, GroupId);
        }
 
        String LoginAccount = entity.getLoginAccount();
        if (LoginAccount != null) {
            stmt.bindString(4, LoginAccount);
        }
 
        String UserNickname = entity.getUserNickname();
        if (UserNickname != null) {
            stmt.bindString(5, UserNickname);
        }
        // true binds 1 and false binds 0; parameter 6 is IsAdmin's ordinal 5 plus one.
        stmt.bindLong(6, entity.getIsAdmin() ? 1L: 0L);
 
        String SmallPhotoUrl = entity.getSmallPhotoUrl();
        if (SmallPhotoUrl != null) {
            stmt.bindString(7, SmallPhotoUrl);
        }
        stmt.bindLong(8, entity.getIsSelect() ? 1L: 0L);
        // type and quitGroup are ints, widened to long when bound.
        stmt.bindLong(9, entity.getType());
 
        String FriendRemark = entity.getFriendRemark();
        if (FriendRemark != null) {
            stmt.bindString(10, FriendRemark);
        }
        stmt.bindLong(11, entity.getQuitGroup());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupUserBean entity) {
        // Same steps as the DatabaseStatement overload, but for the platform SQLiteStatement; both
        // must stay in step.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        stmt.bindLong(2, entity.getUserId());
 
        Long GroupId = entity.getGroupId();
        if (GroupId != null) {
            stmt.bindLong(3, GroupId);
        }
 
        String LoginAccount = entity.getLoginAccount();
        if (LoginAccount != null) {
            stmt.bindString(4, LoginAccount);
        }
 
        String UserNickname = entity.getUserNickname();
        if (UserNickname != null) {
            stmt.bindString(5, UserNickname);
        }
        stmt.bindLong(6, entity.getIsAdmin() ? 1L: 0L);
 
        String SmallPhotoUrl = entity.getSmallPhotoUrl();
        if (SmallPhotoUrl != null) {
            stmt.bindString(7, SmallPhotoUrl);
        }
        stmt.bindLong(8, entity.getIsSelect() ? 1L: 0L);
        stmt.bindLong(9, entity.getType());
 
        String FriendRemark = entity.getFriendRemark();
        if (FriendRemark != null) {
            stmt.bindString(10, FriendRemark);
        }
        stmt.bindLong(11, entity.getQuitGroup());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // NULL in the key column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupUserBean readEntity(Cursor cursor, int offset) {
        // Reads eleven columns from offset onward; with offset 0, UserId is column 1 and
        // FriendRemark is column 9. Flags read as true for any nonzero value.
        GroupUserBean entity = new GroupUserBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.getLong(offset + 1), // UserId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // GroupId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // LoginAccount
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // UserNickname
            cursor.getShort(offset + 5) != 0, // IsAdmin
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // SmallPhotoUrl
            cursor.getShort(offset + 7) != 0, // isSelect
            cursor.getInt(offset + 8), // type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // FriendRemark
            cursor.getInt(offset + 10) // quitGroup
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupUserBean entity, int offset) {
        // Refills an existing entity in place, overwriting every field including Id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // UserId is read without a NULL check because its column is NOT NULL.
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLoginAccount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsAdmin(cursor.getShort(offset + 5) != 0);
        entity.setSmallPhotoUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsSelect(cursor.getShort(offset + 7) != 0);
        entity.setType(cursor.getInt(offset + 8));
        entity.setFriendRemark(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setQuitGroup(cursor.getInt(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupUserBean entity, long rowId) {
        // Writes the new row id into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupUserBean entity) {
        // A null entity yields null rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupUserBean entity) {
        // There is no null check, so a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    /** Internal query to resolve the "GroupUsers" to-many relationship of GroupDetailsBean. */
    public List<GroupUserBean> _queryGroupDetailsBean_GroupUsers(Long groupId) {
        // The lock ensures that only one thread builds and stores the shared query.
        synchronized (this) {
            if (groupDetailsBean_GroupUsersQuery == null) {
                QueryBuilder<GroupUserBean> queryBuilder = queryBuilder();
                // eq(null) is a placeholder parameter; each call sets it at index 0 below.
                queryBuilder.where(Properties.GroupId.eq(null));
                groupDetailsBean_GroupUsersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance owned by the calling thread, so setting its
        // parameter cannot race with other threads using the shared query.
        Query<GroupUserBean> query = groupDetailsBean_GroupUsersQuery.forCurrentThread();
        // With groupId 5, the query lists the rows where GROUP_ID = 5.
        query.setParameter(0, groupId);
        return query.list();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true, so the base class treats these entities as updatable.
        return true;
    }
    
}
