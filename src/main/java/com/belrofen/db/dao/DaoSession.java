/*
 * Opens one unit of work over the database. For each of the sixteen entity tables, it clones the
 * prototype DaoConfig that DaoMaster registered, gives the clone its own identity scope and builds
 * the matching DAO on top. Each DAO is also registered under its entity class, so
 * AbstractDaoSession's generic calls such as insert or load can route an entity to the right DAO.
 * The caches live in the cloned configs, which are kept as fields so clear() can empty them all.
 * The getters return the same DAO instances for the whole life of the session.
 */
package com.belrofen.db.dao;

import com.belrofen.db.bean.ConversationBean;
import com.belrofen.db.bean.FavoriteBean;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.bean.GroupListBean;
import com.belrofen.db.bean.GroupUserBean;
import com.belrofen.db.bean.IdentityKeyBean;
import com.belrofen.db.bean.IncomingMsgBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.db.bean.MsgReceiptBean;
import com.belrofen.db.bean.NavConversationBean;
import com.belrofen.db.bean.NavMsgBean;
import com.belrofen.db.bean.OneTimePreKeyBean;
import com.belrofen.db.bean.SafetyCodeBean;
import com.belrofen.db.bean.SecureSessionBean;
import com.belrofen.db.bean.SignedPreKeyBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

	/**
	 * These are session-private copies of the master's configs. Each carries this session's
	 * identity scope, so two sessions built from the same DaoMaster never share cached entities.
	 */
	private final DaoConfig groupDetailsBeanDaoConfig;
	private final DaoConfig msgBeanDaoConfig;
	private final DaoConfig secureSessionBeanDaoConfig;
	private final DaoConfig identityKeyBeanDaoConfig;
	private final DaoConfig navConversationBeanDaoConfig;
	private final DaoConfig msgReceiptBeanDaoConfig;
	private final DaoConfig friendBeanDaoConfig;
	private final DaoConfig signedPreKeyBeanDaoConfig;
	private final DaoConfig favoriteBeanDaoConfig;
	private final DaoConfig incomingMsgBeanDaoConfig;
	private final DaoConfig oneTimePreKeyBeanDaoConfig;
	private final DaoConfig groupUserBeanDaoConfig;
	private final DaoConfig conversationBeanDaoConfig;
	private final DaoConfig groupListBeanDaoConfig;
	private final DaoConfig safetyCodeBeanDaoConfig;
	private final DaoConfig navMsgBeanDaoConfig;

	/**
	 * Each DAO is built once in the constructor and returned by its getter. Every DAO works on the
	 * same Database that DaoMaster passed to this session.
	 */
	private final GroupDetailsBeanDao groupDetailsBeanDao;
	private final MsgBeanDao msgBeanDao;
	private final SecureSessionBeanDao secureSessionBeanDao;
	private final IdentityKeyBeanDao identityKeyBeanDao;
	private final NavConversationBeanDao navConversationBeanDao;
	private final MsgReceiptBeanDao msgReceiptBeanDao;
	private final FriendBeanDao friendBeanDao;
	private final SignedPreKeyBeanDao signedPreKeyBeanDao;
	private final FavoriteBeanDao favoriteBeanDao;
	private final IncomingMsgBeanDao incomingMsgBeanDao;
	private final OneTimePreKeyBeanDao oneTimePreKeyBeanDao;
	private final GroupUserBeanDao groupUserBeanDao;
	private final ConversationBeanDao conversationBeanDao;
	private final GroupListBeanDao groupListBeanDao;
	private final SafetyCodeBeanDao safetyCodeBeanDao;
	private final NavMsgBeanDao navMsgBeanDao;

	public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
			daoConfigMap) {
		// Keeps the shared Database for session-level helpers such as runInTx; the DAOs reach it
		// through their configs.
		super(db);

		// clone() gives this session its own config object and leaves the prototype in
		// daoConfigMap untouched, so each new session starts with an empty cache.
		// initIdentityScope then attaches a scope of the requested type. The get returns null, and
		// clone() throws, if DaoMaster did not register the class.
		groupDetailsBeanDaoConfig = daoConfigMap.get(GroupDetailsBeanDao.class).clone();
		groupDetailsBeanDaoConfig.initIdentityScope(type);

		msgBeanDaoConfig = daoConfigMap.get(MsgBeanDao.class).clone();
		msgBeanDaoConfig.initIdentityScope(type);

		secureSessionBeanDaoConfig = daoConfigMap.get(SecureSessionBeanDao.class).clone();
		secureSessionBeanDaoConfig.initIdentityScope(type);

		identityKeyBeanDaoConfig = daoConfigMap.get(IdentityKeyBeanDao.class).clone();
		identityKeyBeanDaoConfig.initIdentityScope(type);

		navConversationBeanDaoConfig = daoConfigMap.get(NavConversationBeanDao.class).clone();
		navConversationBeanDaoConfig.initIdentityScope(type);

		msgReceiptBeanDaoConfig = daoConfigMap.get(MsgReceiptBeanDao.class).clone();
		msgReceiptBeanDaoConfig.initIdentityScope(type);

		friendBeanDaoConfig = daoConfigMap.get(FriendBeanDao.class).clone();
		friendBeanDaoConfig.initIdentityScope(type);

		signedPreKeyBeanDaoConfig = daoConfigMap.get(SignedPreKeyBeanDao.class).clone();
		signedPreKeyBeanDaoConfig.initIdentityScope(type);

		favoriteBeanDaoConfig = daoConfigMap.get(FavoriteBeanDao.class).clone();
		favoriteBeanDaoConfig.initIdentityScope(type);

		incomingMsgBeanDaoConfig = daoConfigMap.get(IncomingMsgBeanDao.class).clone();
		incomingMsgBeanDaoConfig.initIdentityScope(type);

		oneTimePreKeyBeanDaoConfig = daoConfigMap.get(OneTimePreKeyBeanDao.class).clone();
		oneTimePreKeyBeanDaoConfig.initIdentityScope(type);

		groupUserBeanDaoConfig = daoConfigMap.get(GroupUserBeanDao.class).clone();
		groupUserBeanDaoConfig.initIdentityScope(type);

		conversationBeanDaoConfig = daoConfigMap.get(ConversationBeanDao.class).clone();
		conversationBeanDaoConfig.initIdentityScope(type);

		groupListBeanDaoConfig = daoConfigMap.get(GroupListBeanDao.class).clone();
		groupListBeanDaoConfig.initIdentityScope(type);

		safetyCodeBeanDaoConfig = daoConfigMap.get(SafetyCodeBeanDao.class).clone();
		safetyCodeBeanDaoConfig.initIdentityScope(type);

		navMsgBeanDaoConfig = daoConfigMap.get(NavMsgBeanDao.class).clone();
		navMsgBeanDaoConfig.initIdentityScope(type);

		// The DAOs are built only after every config has its scope, because each DAO takes its
		// config's identity scope when it is constructed. Moving these lines above the
		// initIdentityScope calls would leave the DAOs without a cache.
		groupDetailsBeanDao = new GroupDetailsBeanDao(groupDetailsBeanDaoConfig, this);
		msgBeanDao = new MsgBeanDao(msgBeanDaoConfig, this);
		secureSessionBeanDao = new SecureSessionBeanDao(secureSessionBeanDaoConfig, this);
		identityKeyBeanDao = new IdentityKeyBeanDao(identityKeyBeanDaoConfig, this);
		navConversationBeanDao = new NavConversationBeanDao(navConversationBeanDaoConfig, this);
		msgReceiptBeanDao = new MsgReceiptBeanDao(msgReceiptBeanDaoConfig, this);
		friendBeanDao = new FriendBeanDao(friendBeanDaoConfig, this);
		signedPreKeyBeanDao = new SignedPreKeyBeanDao(signedPreKeyBeanDaoConfig, this);
		favoriteBeanDao = new FavoriteBeanDao(favoriteBeanDaoConfig, this);
		incomingMsgBeanDao = new IncomingMsgBeanDao(incomingMsgBeanDaoConfig, this);
		oneTimePreKeyBeanDao = new OneTimePreKeyBeanDao(oneTimePreKeyBeanDaoConfig, this);
		groupUserBeanDao = new GroupUserBeanDao(groupUserBeanDaoConfig, this);
		conversationBeanDao = new ConversationBeanDao(conversationBeanDaoConfig, this);
		groupListBeanDao = new GroupListBeanDao(groupListBeanDaoConfig, this);
		safetyCodeBeanDao = new SafetyCodeBeanDao(safetyCodeBeanDaoConfig, this);
		navMsgBeanDao = new NavMsgBeanDao(navMsgBeanDaoConfig, this);

		// Maps each entity class to its DAO, so generic session methods such as insert(entity) or
		// load(MsgBean.class, key) find the DAO from the object's class. An entity class left out
		// here makes those calls fail, even though its getter still works.
		registerDao(GroupDetailsBean.class, groupDetailsBeanDao);
		registerDao(MsgBean.class, msgBeanDao);
		registerDao(SecureSessionBean.class, secureSessionBeanDao);
		registerDao(IdentityKeyBean.class, identityKeyBeanDao);
		registerDao(NavConversationBean.class, navConversationBeanDao);
		registerDao(MsgReceiptBean.class, msgReceiptBeanDao);
		registerDao(FriendBean.class, friendBeanDao);
		registerDao(SignedPreKeyBean.class, signedPreKeyBeanDao);
		registerDao(FavoriteBean.class, favoriteBeanDao);
		registerDao(IncomingMsgBean.class, incomingMsgBeanDao);
		registerDao(OneTimePreKeyBean.class, oneTimePreKeyBeanDao);
		registerDao(GroupUserBean.class, groupUserBeanDao);
		registerDao(ConversationBean.class, conversationBeanDao);
		registerDao(GroupListBean.class, groupListBeanDao);
		registerDao(SafetyCodeBean.class, safetyCodeBeanDao);
		registerDao(NavMsgBean.class, navMsgBeanDao);
	}
    
    public void clear() {
		// Empties each entity cache, so later loads read fresh rows from the database; entity
		// objects that callers already hold do not change. A session built with
		// IdentityScopeType.None has no scopes, so the clear does nothing for it.
		groupDetailsBeanDaoConfig.clearIdentityScope();
		msgBeanDaoConfig.clearIdentityScope();
		secureSessionBeanDaoConfig.clearIdentityScope();
		identityKeyBeanDaoConfig.clearIdentityScope();
		navConversationBeanDaoConfig.clearIdentityScope();
		msgReceiptBeanDaoConfig.clearIdentityScope();
		friendBeanDaoConfig.clearIdentityScope();
		signedPreKeyBeanDaoConfig.clearIdentityScope();
		favoriteBeanDaoConfig.clearIdentityScope();
		incomingMsgBeanDaoConfig.clearIdentityScope();
		oneTimePreKeyBeanDaoConfig.clearIdentityScope();
		groupUserBeanDaoConfig.clearIdentityScope();
		conversationBeanDaoConfig.clearIdentityScope();
		groupListBeanDaoConfig.clearIdentityScope();
		safetyCodeBeanDaoConfig.clearIdentityScope();
		navMsgBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor, so repeated calls give the same
     * instance and the same cache. A DAO from another session keeps its own cache, so an entity
     * saved through one session may stay stale in another until clear() is called there.
     */
    public GroupDetailsBeanDao getGroupDetailsBeanDao() {
        return groupDetailsBeanDao;
    }

    public MsgBeanDao getMsgBeanDao() {
        return msgBeanDao;
    }

    public SecureSessionBeanDao getSecureSessionBeanDao() {
        return secureSessionBeanDao;
    }

    public IdentityKeyBeanDao getIdentityKeyBeanDao() {
        return identityKeyBeanDao;
    }

    public NavConversationBeanDao getNavConversationBeanDao() {
        return navConversationBeanDao;
    }

    public MsgReceiptBeanDao getMsgReceiptBeanDao() {
        return msgReceiptBeanDao;
    }

    public FriendBeanDao getFriendBeanDao() {
        return friendBeanDao;
    }

    public SignedPreKeyBeanDao getSignedPreKeyBeanDao() {
        return signedPreKeyBeanDao;
    }

    public FavoriteBeanDao getFavoriteBeanDao() {
        return favoriteBeanDao;
    }

    public IncomingMsgBeanDao getIncomingMsgBeanDao() {
        return incomingMsgBeanDao;
    }

    public OneTimePreKeyBeanDao getOneTimePreKeyBeanDao() {
        return oneTimePreKeyBeanDao;
    }

    public GroupUserBeanDao getGroupUserBeanDao() {
        return groupUserBeanDao;
    }

    public ConversationBeanDao getConversationBeanDao() {
        return conversationBeanDao;
    }

    public GroupListBeanDao getGroupListBeanDao() {
        return groupListBeanDao;
    }

    public SafetyCodeBeanDao getSafetyCodeBeanDao() {
        return safetyCodeBeanDao;
    }

    /**
     * Like the other DAOs, this one works only while the underlying Database stays open.
     */
    public NavMsgBeanDao getNavMsgBeanDao() {
        return navMsgBeanDao;
    }

}
