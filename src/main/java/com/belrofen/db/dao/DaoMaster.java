/*
 * Sets up a greenDAO database of sixteen entity tables. The static helpers create or drop every
 * table, and the constructors register one DAO class per table under SCHEMA_VERSION. newSession
 * hands the resulting config map to a DaoSession. The nested helpers hook into Android's open
 * lifecycle, so the usual order is helper, getWritableDb, DaoMaster, then newSession.
 */
package com.belrofen.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
	/**
	 * Stored as the SQLite user version. A file stored at 30001 makes the helper call
	 * onUpgrade(db, 30001, 30002). A higher stored version is a downgrade, which Android's default
	 * handling rejects with an exception.
	 */
	public static final int SCHEMA_VERSION = 30002;

	/**
	 * Creates underlying database table using DAOs.
	 */
	public static void createAllTables(Database db, boolean ifNotExists) {
		// A new entity DAO must be added here, in dropAllTables and in the constructor; otherwise
		// its table is never created or its session lookup fails.
		GroupDetailsBeanDao.createTable(db, ifNotExists);
		MsgBeanDao.createTable(db, ifNotExists);
		SecureSessionBeanDao.createTable(db, ifNotExists);
		IdentityKeyBeanDao.createTable(db, ifNotExists);
		NavConversationBeanDao.createTable(db, ifNotExists);
		MsgReceiptBeanDao.createTable(db, ifNotExists);
		FriendBeanDao.createTable(db, ifNotExists);
		SignedPreKeyBeanDao.createTable(db, ifNotExists);
		FavoriteBeanDao.createTable(db, ifNotExists);
		IncomingMsgBeanDao.createTable(db, ifNotExists);
		OneTimePreKeyBeanDao.createTable(db, ifNotExists);
		GroupUserBeanDao.createTable(db, ifNotExists);
		ConversationBeanDao.createTable(db, ifNotExists);
		GroupListBeanDao.createTable(db, ifNotExists);
		SafetyCodeBeanDao.createTable(db, ifNotExists);
		NavMsgBeanDao.createTable(db, ifNotExists);
	}

	/**
	 * Drops underlying database table using DAOs.
	 */
	public static void dropAllTables(Database db, boolean ifExists) {
		GroupDetailsBeanDao.dropTable(db, ifExists);
		MsgBeanDao.dropTable(db, ifExists);
		SecureSessionBeanDao.dropTable(db, ifExists);
		IdentityKeyBeanDao.dropTable(db, ifExists);
		NavConversationBeanDao.dropTable(db, ifExists);
		MsgReceiptBeanDao.dropTable(db, ifExists);
		FriendBeanDao.dropTable(db, ifExists);
		SignedPreKeyBeanDao.dropTable(db, ifExists);
		FavoriteBeanDao.dropTable(db, ifExists);
		IncomingMsgBeanDao.dropTable(db, ifExists);
		OneTimePreKeyBeanDao.dropTable(db, ifExists);
		GroupUserBeanDao.dropTable(db, ifExists);
		ConversationBeanDao.dropTable(db, ifExists);
		GroupListBeanDao.dropTable(db, ifExists);
		SafetyCodeBeanDao.dropTable(db, ifExists);
		NavMsgBeanDao.dropTable(db, ifExists);
	}

	/**
	 * WARNING: Drops all table on Upgrade! Convenience method using a {@link DevOpenHelper}.
	 */
	public static DaoSession newDevSession(Context context, String name) {
		// Each call builds a new helper and opens or creates the named file for writing. If the
		// file's version differs from SCHEMA_VERSION, onCreate or onUpgrade runs first.
		Database db = new DevOpenHelper(context, name).getWritableDb();
		DaoMaster daoMaster = new DaoMaster(db);
		return daoMaster.newSession();
	}

	public DaoMaster(SQLiteDatabase db) {
		this(new StandardDatabase(db));
	}

	public DaoMaster(Database db) {
		super(db, SCHEMA_VERSION);
		// registerDaoClass adds one DaoConfig per DAO class to daoConfigMap. DaoSession looks up
		// every class there, so a DAO missing from this list makes its get(...).clone() throw a
		// NullPointerException.
		registerDaoClass(GroupDetailsBeanDao.class);
		registerDaoClass(MsgBeanDao.class);
		registerDaoClass(SecureSessionBeanDao.class);
		registerDaoClass(IdentityKeyBeanDao.class);
		registerDaoClass(NavConversationBeanDao.class);
		registerDaoClass(MsgReceiptBeanDao.class);
		registerDaoClass(FriendBeanDao.class);
		registerDaoClass(SignedPreKeyBeanDao.class);
		registerDaoClass(FavoriteBeanDao.class);
		registerDaoClass(IncomingMsgBeanDao.class);
		registerDaoClass(OneTimePreKeyBeanDao.class);
		registerDaoClass(GroupUserBeanDao.class);
		registerDaoClass(ConversationBeanDao.class);
		registerDaoClass(GroupListBeanDao.class);
		registerDaoClass(SafetyCodeBeanDao.class);
		registerDaoClass(NavMsgBeanDao.class);
	}

	public DaoSession newSession() {
		// The Session scope caches entities by key, so loading the same row twice in one session
		// returns the same object.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}

	/**
	 * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
	 */
	public static abstract class OpenHelper extends DatabaseOpenHelper {
		public OpenHelper(Context context, String name) {
			super(context, name, SCHEMA_VERSION);
		}

		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(Database db) {
			Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
			// onCreate runs only when the file has no stored version yet, so createAllTables is
			// called with false.
			createAllTables(db, false);
		}
	}

	/**
	 * WARNING: Drops all table on Upgrade!
	 */
	public static class DevOpenHelper extends OpenHelper {
		public DevOpenHelper(Context context, String name) {
			super(context, name);
		}

		public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(Database db, int oldVersion, int newVersion) {
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
			// Rows in every table are lost. dropAllTables must finish before onCreate, so that
			// createAllTables(db, false) never meets a table that still exists.
			dropAllTables(db, true);
			onCreate(db);
		}
	}

}
