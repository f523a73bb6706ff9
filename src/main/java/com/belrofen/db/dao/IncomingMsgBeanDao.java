/*
 * Maps IncomingMsgBean objects to rows of the INCOMING_MSG_BEAN SQLite table through greenDAO's
 * AbstractDao. createTable builds the twenty-column table and three lookup indexes. bindValues
 * writes a bean's fields into an insert or update statement, skipping null values so they are
 * stored as NULL. readKey and the two readEntity overloads read a row back from a Cursor at a
 * given column offset. The key is a nullable Long: a bean without an id gets one from SQLite on
 * insert, and updateKeyAfterInsert copies it back into the bean. The Properties ordinals, the
 * CREATE TABLE order, the bind indices and the cursor offsets must stay in one shared order.
 */
package com.belrofen.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrofen.db.bean.IncomingMsgBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class IncomingMsgBeanDao extends AbstractDao<IncomingMsgBean, Long> {

    public static final String TABLENAME = "INCOMING_MSG_BEAN";

    /**
     * Properties of entity IncomingMsgBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * MsgId is a boxed Long, the only key-like value that can be null; a null id marks a bean
         * with no chosen row id yet.
         */
        public final static Property MsgId = new Property(0, Long.class, "MsgId", true, "_id");
        public final static Property FromUserId = new Property(1, long.class, "FromUserId", false, "FROM_USER_ID");
        public final static Property ToUserId = new Property(2, long.class, "ToUserId", false, "TO_USER_ID");
        public final static Property ToGroupId = new Property(3, long.class, "ToGroupId", false, "TO_GROUP_ID");
        public final static Property MsgType = new Property(4, int.class, "MsgType", false, "MSG_TYPE");
        /**
         * Content and the other six String properties map to nullable TEXT columns; every int and
         * long property maps to a NOT NULL INTEGER column.
         */
        public final static Property Content = new Property(5, String.class, "Content", false, "CONTENT");
        public final static Property Aes = new Property(6, int.class, "Aes", false, "AES");
        public final static Property SendTime = new Property(7, String.class, "SendTime", false, "SEND_TIME");
        public final static Property SendTicks = new Property(8, long.class, "SendTicks", false, "SEND_TICKS");
        public final static Property AutoDel = new Property(9, int.class, "AutoDel", false, "AUTO_DEL");
        public final static Property ReplyMsgId = new Property(10, long.class, "ReplyMsgId", false, "REPLY_MSG_ID");
        public final static Property AtUserIds = new Property(11, String.class, "AtUserIds", false, "AT_USER_IDS");
        public final static Property SendStatus = new Property(12, int.class, "SendStatus", false, "SEND_STATUS");
        public final static Property FromUserNickname = new Property(13, String.class, "FromUserNickname", false, "FROM_USER_NICKNAME");
        public final static Property FromUserPhotoUrl = new Property(14, String.class, "FromUserPhotoUrl", false, "FROM_USER_PHOTO_URL");
        public final static Property ToGroupName = new Property(15, String.class, "ToGroupName", false, "TO_GROUP_NAME");
        public final static Property ToGroupPhotoUrl = new Property(16, String.class, "ToGroupPhotoUrl", false, "TO_GROUP_PHOTO_URL");
        public final static Property DealStatus = new Property(17, int.class, "DealStatus", false, "DEAL_STATUS");
        public final static Property EncryptionType = new Property(18, int.class, "EncryptionType", false, "ENCRYPTION_TYPE");
        public final static Property DecryptStatus = new Property(19, int.class, "DecryptStatus", false, "DECRYPT_STATUS");
    }


    public IncomingMsgBeanDao(DaoConfig config) {
        super(config);
    }

    public IncomingMsgBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the table and all three indexes, so ifNotExists true also
        // skips indexes that already exist instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so it aliases the rowid; leaving it NULL on insert makes
        // SQLite assign the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"INCOMING_MSG_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY UNIQUE ," + // 0: MsgId
                "\"FROM_USER_ID\" INTEGER NOT NULL ," + // 1: FromUserId
                "\"TO_USER_ID\" INTEGER NOT NULL ," + // 2: ToUserId
                "\"TO_GROUP_ID\" INTEGER NOT NULL ," + // 3: ToGroupId
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 4: MsgType
                "\"CONTENT\" TEXT," + // 5: Content
                "\"AES\" INTEGER NOT NULL ," + // 6: Aes
                "\"SEND_TIME\" TEXT," + // 7: SendTime
                "\"SEND_TICKS\" INTEGER NOT NULL ," + // 8: SendTicks
                "\"AUTO_DEL\" INTEGER NOT NULL ," + // 9: AutoDel
                "\"REPLY_MSG_ID\" INTEGER NOT NULL ," + // 10: ReplyMsgId
                "\"AT_USER_IDS\" TEXT," + // 11: AtUserIds
                "\"SEND_STATUS\" INTEGER NOT NULL ," + // 12: SendStatus
                "\"FROM_USER_NICKNAME\" TEXT," + // 13: FromUserNickname
                "\"FROM_USER_PHOTO_URL\" TEXT," + // 14: FromUserPhotoUrl
                "\"TO_GROUP_NAME\" TEXT," + // 15: ToGroupName
                "\"TO_GROUP_PHOTO_URL\" TEXT," + // 16: ToGroupPhotoUrl
                "\"DEAL_STATUS\" INTEGER NOT NULL ," + // 17: DealStatus
                "\"ENCRYPTION_TYPE\" INTEGER NOT NULL ," + // 18: EncryptionType
                "\"DECRYPT_STATUS\" INTEGER NOT NULL );"); // 19: DecryptStatus
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_INCOMING_MSG_BEAN_FROM_USER_ID ON \"INCOMING_MSG_BEAN\"" +
                " (\"FROM_USER_ID\" ASC);");
        // The indexes on FROM_USER_ID, TO_GROUP_ID and SEND_TICKS let queries filter by sender or
        // group and sort by send ticks without scanning the whole table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_INCOMING_MSG_BEAN_TO_GROUP_ID ON \"INCOMING_MSG_BEAN\"" +
                " (\"TO_GROUP_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_INCOMING_MSG_BEAN_SEND_TICKS ON \"INCOMING_MSG_BEAN\"" +
                " (\"SEND_TICKS\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping a table also drops its indexes, so the three indexes need no
        // separate DROP.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INCOMING_MSG_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IncomingMsgBean entity) {
        // Statements are reused across beans and eight values (MsgId and the seven strings) are
        // skipped when null; without clearing, the previous bean's values would stay bound in
        // those slots.
        stmt.clearBindings();

        // A null MsgId leaves index 1 unbound, so the insert stores NULL into _id and SQLite picks
        // the row id; for example a new message with no id might become row 42.
        Long MsgId = entity.getMsgId();
        if (MsgId != null) {
            stmt.bindLong(1, MsgId);
        }
        // Each bind index is the property ordinal plus one: FromUserId (ordinal 1) goes to index
        // 2, Content (5) to index 6, DecryptStatus (19) to index 20.
        stmt.bindLong(2, entity.getFromUserId());
        stmt.bindLong(3, entity.getToUserId());
        stmt.bindLong(4, entity.getToGroupId());
        stmt.bindLong(5, entity.getMsgType());

        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(6, Content);
        }
        stmt.bindLong(7, entity.getAes());

        String SendTime = entity.getSendTime();
        if (SendTime != null) {
            stmt.bindString(8, SendTime);
        }
        // SendTicks is bound as a long; its column carries one of the three indexes.
        stmt.bindLong(9, entity.getSendTicks());
        stmt.bindLong(10, entity.getAutoDel());
        stmt.bindLong(11, entity.getReplyMsgId());

        String AtUserIds = entity.getAtUserIds();
        if (AtUserIds != null) {
            stmt.bindString(12, AtUserIds);
        }
        stmt.bindLong(13, entity.getSendStatus());

        String FromUserNickname = entity.getFromUserNickname();
        if (FromUserNickname != null) {
            stmt.bindString(14, FromUserNickname);
        }

        String FromUserPhotoUrl = entity.getFromUserPhotoUrl();
        if (FromUserPhotoUrl != null) {
            stmt.bindString(15, FromUserPhotoUrl);
        }

        String ToGroupName = entity.getToGroupName();
        if (ToGroupName != null) {
            stmt.bindString(16, ToGroupName);
        }

        String ToGroupPhotoUrl = entity.getToGroupPhotoUrl();
        if (ToGroupPhotoUrl != null) {
            stmt.bindString(17, ToGroupPhotoUrl);
        }
        stmt.bindLong(18, entity.getDealStatus());
        stmt.bindLong(19, entity.getEncryptionType());
        stmt.bindLong(20, entity.getDecryptStatus());
    }

    /**
     * Same binding for a raw Android SQLiteStatement; any change to one overload must be made in
     * the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IncomingMsgBean entity) {
        stmt.clearBindings();

        Long MsgId = entity.getMsgId();
        if (MsgId != null) {
            stmt.bindLong(1, MsgId);
        }
        stmt.bindLong(2, entity.getFromUserId());
        stmt.bindLong(3, entity.getToUserId());
        stmt.bindLong(4, entity.getToGroupId());
        stmt.bindLong(5, entity.getMsgType());

        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(6, Content);
        }
        stmt.bindLong(7, entity.getAes());

        String SendTime = entity.getSendTime();
        if (SendTime != null) {
            stmt.bindString(8, SendTime);
        }
        stmt.bindLong(9, entity.getSendTicks());
        stmt.bindLong(10, entity.getAutoDel());
        stmt.bindLong(11, entity.getReplyMsgId());

        String AtUserIds = entity.getAtUserIds();
        if (AtUserIds != null) {
            stmt.bindString(12, AtUserIds);
        }
        stmt.bindLong(13, entity.getSendStatus());

        String FromUserNickname = entity.getFromUserNickname();
        if (FromUserNickname != null) {
            stmt.bindString(14, FromUserNickname);
        }

        String FromUserPhotoUrl = entity.getFromUserPhotoUrl();
        if (FromUserPhotoUrl != null) {
            stmt.bindString(15, FromUserPhotoUrl);
        }

        String ToGroupName = entity.getToGroupName();
        if (ToGroupName != null) {
            stmt.bindString(16, ToGroupName);
        }

        String ToGroupPhotoUrl = entity.getToGroupPhotoUrl();
        if (ToGroupPhotoUrl != null) {
            stmt.bindString(17, ToGroupPhotoUrl);
        }
        stmt.bindLong(18, entity.getDealStatus());
        stmt.bindLong(19, entity.getEncryptionType());
        stmt.bindLong(20, entity.getDecryptStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column can be NULL, so it is checked before reading; a NULL comes back as a null
        // Long rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public IncomingMsgBean readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this table's columns begin; with offset 0, MsgId is
        // column 0 and DecryptStatus column 19. Only the eight nullable columns are checked with
        // isNull; getInt or getLong on the NOT NULL columns reads them directly.
        IncomingMsgBean entity = new IncomingMsgBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // MsgId
                cursor.getLong(offset + 1), // FromUserId
                cursor.getLong(offset + 2), // ToUserId
                cursor.getLong(offset + 3), // ToGroupId
                cursor.getInt(offset + 4), // MsgType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Content
                cursor.getInt(offset + 6), // Aes
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // SendTime
                cursor.getLong(offset + 8), // SendTicks
                cursor.getInt(offset + 9), // AutoDel
                cursor.getLong(offset + 10), // ReplyMsgId
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // AtUserIds
                cursor.getInt(offset + 12), // SendStatus
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // FromUserNickname
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // FromUserPhotoUrl
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // ToGroupName
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // ToGroupPhotoUrl
                cursor.getInt(offset + 17), // DealStatus
                cursor.getInt(offset + 18), // EncryptionType
                cursor.getInt(offset + 19) // DecryptStatus
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, IncomingMsgBean entity, int offset) {
        // Fills an existing bean in place with the same offsets and null checks as the
        // constructing overload, so both must change together.
        entity.setMsgId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFromUserId(cursor.getLong(offset + 1));
        entity.setToUserId(cursor.getLong(offset + 2));
        entity.setToGroupId(cursor.getLong(offset + 3));
        entity.setMsgType(cursor.getInt(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAes(cursor.getInt(offset + 6));
        entity.setSendTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSendTicks(cursor.getLong(offset + 8));
        entity.setAutoDel(cursor.getInt(offset + 9));
        entity.setReplyMsgId(cursor.getLong(offset + 10));
        entity.setAtUserIds(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSendStatus(cursor.getInt(offset + 12));
        entity.setFromUserNickname(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFromUserPhotoUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setToGroupName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setToGroupPhotoUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDealStatus(cursor.getInt(offset + 17));
        entity.setEncryptionType(cursor.getInt(offset + 18));
        entity.setDecryptStatus(cursor.getInt(offset + 19));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(IncomingMsgBean entity, long rowId) {
        // rowId is the id SQLite reports for the insert; continuing the example, a bean inserted
        // with MsgId null and given row 42 gets MsgId set to 42, and 42 is returned as its key.
        entity.setMsgId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(IncomingMsgBean entity) {
        // A null bean yields a null key instead of an exception.
        if (entity != null) {
            return entity.getMsgId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(IncomingMsgBean entity) {
        // True once the bean has an id, either set by the caller before insert or written back by
        // updateKeyAfterInsert; false for a new bean left for SQLite to number.
        return entity.getMsgId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO's update calls rewrite existing rows for this entity.
        return true;
    }

}
