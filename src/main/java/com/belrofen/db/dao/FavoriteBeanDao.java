/*
 * Maps FavoriteBean objects to rows of the FAVORITE_BEAN SQLite table through greenDAO's
 * AbstractDao, which drives every call here. createTable and dropTable manage the schema. On
 * write, the base class passes an entity to bindValues, which fills statement slots 1 to 15 in
 * column order. On read, readKey and readEntity take the same columns back from a cursor, starting
 * at a given offset. The Properties ordinals, the CREATE TABLE column list, the bind indices and
 * the cursor offsets all share one column order, so a change to any of them must be made in all
 * four, and updateKeyAfterInsert copies the row id SQLite assigns back into the entity.
 */
package com.belrofen.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrofen.db.bean.FavoriteBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 收藏表
 * DAO for table "FAVORITE_BEAN".
 */
public class FavoriteBeanDao extends AbstractDao<FavoriteBean, Long> {

    /**
     * Table name used in the DDL; the SQL strings below spell it out literally, so a rename has to
     * touch them too.
     */
    public static final String TABLENAME = "FAVORITE_BEAN";

    /**
     * Properties of entity FavoriteBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * Ordinal N is read from cursor column offset+N and bound at index N+1; for example,
         * ItemType at ordinal 1 is bound at slot 2.
         */
        public final static Property FavoriteId = new Property(0, Long.class, "FavoriteId", true, "_id");
        /**
         * Primitive-typed properties such as this int back NOT NULL columns, while String and Long
         * properties back nullable ones; changing a type here means changing the column constraint
         * and the null handling in bindValues and readEntity.
         */
        public final static Property ItemType = new Property(1, int.class, "ItemType", false, "ITEM_TYPE");
        public final static Property Content = new Property(2, String.class, "Content", false, "CONTENT");
        public final static Property SourceInfo = new Property(3, String.class, "SourceInfo", false, "SOURCE_INFO");
        public final static Property CreateTime = new Property(4, String.class, "CreateTime", false, "CREATE_TIME");
        public final static Property CreateTicks = new Property(5, long.class, "CreateTicks", false, "CREATE_TICKS");
        public final static Property MsgId = new Property(6, long.class, "MsgId", false, "MSG_ID");
        public final static Property FriendUserId = new Property(7, long.class, "FriendUserId", false, "FRIEND_USER_ID");
        public final static Property GroupId = new Property(8, long.class, "GroupId", false, "GROUP_ID");
        public final static Property SmallImage = new Property(9, String.class, "SmallImage", false, "SMALL_IMAGE");
        public final static Property File = new Property(10, String.class, "File", false, "FILE");
        public final static Property FileSize = new Property(11, long.class, "FileSize", false, "FILE_SIZE");
        public final static Property FileType = new Property(12, String.class, "FileType", false, "FILE_TYPE");
        public final static Property FileName = new Property(13, String.class, "FileName", false, "FILE_NAME");
        public final static Property Seconds = new Property(14, int.class, "Seconds", false, "SECONDS");
    }


    public FavoriteBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the single-argument constructor but also hands the owning DaoSession to the base
     * class.
     */
    public FavoriteBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS \"FAVORITE_BEAN\"
        // (", so it can run on a database that already has the table; for false it fails if the
        // table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY, so SQLite treats it as the row id and picks a
        // value itself when NULL is inserted; that is how entities with a null favoriteId get an
        // id.
        db.execSQL("CREATE TABLE " + constraint + "\"FAVORITE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: favoriteId
                "\"ITEM_TYPE\" INTEGER NOT NULL ," + // 1: itemType
                "\"CONTENT\" TEXT," + // 2: content
                "\"SOURCE_INFO\" TEXT," + // 3: sourceInfo
                "\"CREATE_TIME\" TEXT," + // 4: createTime
                "\"CREATE_TICKS\" INTEGER NOT NULL ," + // 5: createTicks
                "\"MSG_ID\" INTEGER NOT NULL ," + // 6: msgId
                "\"FRIEND_USER_ID\" INTEGER NOT NULL ," + // 7: friendUserId
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 8: groupId
                "\"SMALL_IMAGE\" TEXT," + // 9: smallImage
                "\"FILE\" TEXT," + // 10: file
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 11: fileSize
                "\"FILE_TYPE\" TEXT," + // 12: fileType
                "\"FILE_NAME\" TEXT," + // 13: fileName
                "\"SECONDS\" INTEGER NOT NULL );"); // 14: seconds
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVORITE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FavoriteBean entity) {
        // Null fields below are skipped rather than bound, so a slot only ends up NULL because
        // this call wipes whatever the previous entity left in it.
        stmt.clearBindings();
 
        Long favoriteId = entity.getFavoriteId();
        // A null key leaves slot 1 NULL, letting SQLite assign the id on insert.
        if (favoriteId != null) {
            stmt.bindLong(1, favoriteId);
        }
        // Primitive fields are bound unconditionally because their columns are NOT NULL and the
        // getters cannot return null.
        stmt.bindLong(2, entity.getItemType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String sourceInfo = entity.getSourceInfo();
        if (sourceInfo != null) {
            stmt.bindString(4, sourceInfo);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }
        stmt.bindLong(6, entity.getCreateTicks());
        stmt.bindLong(7, entity.getMsgId());
        stmt.bindLong(8, entity.getFriendUserId());
        stmt.bindLong(9, entity.getGroupId());
 
        String smallImage = entity.getSmallImage();
        if (smallImage != null) {
            stmt.bindString(10, smallImage);
        }
 
        String file = entity.getFile();
        if (file != null) {
            stmt.bindString(11, file);
        }
        stmt.bindLong(12, entity.getFileSize());
 
        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(13, fileType);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(14, fileName);
        }
        stmt.bindLong(15, entity.getSeconds());
    }

    /**
     * Identical mapping to the DatabaseStatement overload, but for Android's own SQLiteStatement;
     * both overloads must keep the same index-to-field pairs.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FavoriteBean entity) {
        stmt.clearBindings();
 
        Long favoriteId = entity.getFavoriteId();
        if (favoriteId != null) {
            stmt.bindLong(1, favoriteId);
        }
        stmt.bindLong(2, entity.getItemType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String sourceInfo = entity.getSourceInfo();
        if (sourceInfo != null) {
            stmt.bindString(4, sourceInfo);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }
        stmt.bindLong(6, entity.getCreateTicks());
        stmt.bindLong(7, entity.getMsgId());
        stmt.bindLong(8, entity.getFriendUserId());
        stmt.bindLong(9, entity.getGroupId());
 
        String smallImage = entity.getSmallImage();
        if (smallImage != null) {
            stmt.bindString(10, smallImage);
        }
 
        String file = entity.getFile();
        if (file != null) {
            stmt.bindString(11, file);
        }
        stmt.bindLong(12, entity.getFileSize());
 
        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(13, fileType);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(14, fileName);
        }
        stmt.bindLong(15, entity.getSeconds());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key column and returns null, not 0, when "_id" is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FavoriteBean readEntity(Cursor cursor, int offset) {
        // offset is the cursor column that holds "_id", so with offset 3 CONTENT comes from column
        // 5 and SECONDS from column 17. Nullable columns are checked with isNull first so they
        // come back as null; NOT NULL columns are read directly into primitives.
        FavoriteBean entity = new FavoriteBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // favoriteId
            cursor.getInt(offset + 1), // itemType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sourceInfo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createTime
            cursor.getLong(offset + 5), // createTicks
            cursor.getLong(offset + 6), // msgId
            cursor.getLong(offset + 7), // friendUserId
            cursor.getLong(offset + 8), // groupId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // smallImage
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // file
            cursor.getLong(offset + 11), // fileSize
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // fileType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // fileName
            cursor.getInt(offset + 14) // seconds
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FavoriteBean entity, int offset) {
        // Fills an existing entity in place using the same column mapping as the constructor path,
        // overwriting every field including the key.
        entity.setFavoriteId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItemType(cursor.getInt(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSourceInfo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTicks(cursor.getLong(offset + 5));
        entity.setMsgId(cursor.getLong(offset + 6));
        entity.setFriendUserId(cursor.getLong(offset + 7));
        entity.setGroupId(cursor.getLong(offset + 8));
        entity.setSmallImage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFile(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFileSize(cursor.getLong(offset + 11));
        entity.setFileType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFileName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSeconds(cursor.getInt(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FavoriteBean entity, long rowId) {
        // rowId is the id SQLite assigned; for example, an entity inserted with a null favoriteId
        // that lands as row 7 now holds 7.
        entity.setFavoriteId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FavoriteBean entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getFavoriteId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(FavoriteBean entity) {
        // Unlike getKey, this dereferences the entity, so callers must pass a non-null one; an
        // entity that has not been inserted and has a null id reports false.
        return entity.getFavoriteId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true tells the base class that entities of this type may be changed in place through
        // UPDATE statements.
        return true;
    }
    
}
