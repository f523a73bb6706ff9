/*
 * Describes one group chat as a greenDAO entity and caches its member rows. Member lists load
 * lazily through the attached DaoSession: getGroupUsers loads every member row for GroupId,
 * getNoQuitGroupUsers only those not marked as quit, and getGroupUser builds a userId-keyed map
 * from the full list after copying each known friend's remark and small photo onto the rows.
 * resetGroupUsersMap drops all three caches together, so the next call reloads from the database.
 * delete, refresh, update and the member loaders need __setDaoSession to have attached a session
 * first.
 */
package com.belrofen.db.bean;

import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.dao.DaoSession;
import com.belrofen.db.dao.GroupDetailsBeanDao;
import com.belrofen.db.dao.GroupUserBeanDao;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class GroupDetailsBean implements Serializable
{
	private static final long serialVersionUID = 1L;
	private Long GroupId;
	private String GroupName;
	private String PhotoUrl;
	private String QrcodeUrl;
	private String GroupNotice;
	private String UserNickname;
	private boolean IsAdmin;
	private boolean IsCreater;
	private boolean IsOpenJoin;
	private boolean IsNoDisturb;
	private int OnTopNum;
	private int quitGroup;
	/**
	 * Same 0/1 values as GroupUserBean's quit constants; getNoQuitGroupUsers compares member rows
	 * against Quit_Group_No.
	 */
	public static final int Quit_Group_Yes = 1;//退出群
	public static final int Quit_Group_No = 0;// 没有退出群
	
	private List<GroupUserBean> GroupUsers;
	
	/**
	 * Built once by getGroupUser and reused until resetGroupUsersMap sets it back to null.
	 */
	private HashMap<Long , GroupUserBean> groupUserBeanHashMap;
	
	public GroupDetailsBean(Long GroupId , String GroupName , String PhotoUrl ,
	                        String QrcodeUrl , String GroupNotice , String UserNickname ,
	                        boolean IsAdmin , boolean IsCreater , boolean IsOpenJoin ,
	                        boolean IsNoDisturb , int OnTopNum , int quitGroup)
	{
		this.GroupId = GroupId;
		this.GroupName = GroupName;
		this.PhotoUrl = PhotoUrl;
		this.QrcodeUrl = QrcodeUrl;
		this.GroupNotice = GroupNotice;
		this.UserNickname = UserNickname;
		this.IsAdmin = IsAdmin;
		this.IsCreater = IsCreater;
		this.IsOpenJoin = IsOpenJoin;
		this.IsNoDisturb = IsNoDisturb;
		this.OnTopNum = OnTopNum;
		this.quitGroup = quitGroup;
	}
	
	public GroupDetailsBean()
	{
	}
	
	public Long getGroupId()
	{
		return this.GroupId;
	}
	
	public void setGroupId(Long GroupId)
	{
		this.GroupId = GroupId;
	}
	
	public String getGroupName()
	{
		return this.GroupName;
	}
	
	public void setGroupName(String GroupName)
	{
		this.GroupName = GroupName;
	}
	
	public String getPhotoUrl()
	{
		return this.PhotoUrl;
	}
	
	public void setPhotoUrl(String PhotoUrl)
	{
		this.PhotoUrl = PhotoUrl;
	}
	
	public String getQrcodeUrl()
	{
		return this.QrcodeUrl;
	}
	
	public void setQrcodeUrl(String QrcodeUrl)
	{
		this.QrcodeUrl = QrcodeUrl;
	}
	
	public String getGroupNotice()
	{
		return this.GroupNotice;
	}
	
	public void setGroupNotice(String GroupNotice)
	{
		this.GroupNotice = GroupNotice;
	}
	
	public String getUserNickname()
	{
		return this.UserNickname;
	}
	
	public void setUserNickname(String UserNickname)
	{
		this.UserNickname = UserNickname;
	}
	
	public boolean getIsAdmin()
	{
		return this.IsAdmin;
	}
	
	public void setIsAdmin(boolean IsAdmin)
	{
		this.IsAdmin = IsAdmin;
	}
	
	public boolean getIsNoDisturb()
	{
		return this.IsNoDisturb;
	}
	
	public void setIsNoDisturb(boolean IsNoDisturb)
	{
		this.IsNoDisturb = IsNoDisturb;
	}
	
	public int getOnTopNum()
	{
		return this.OnTopNum;
	}
	
	public void setOnTopNum(int OnTopNum)
	{
		this.OnTopNum = OnTopNum;
	}
	
	
	/**
	 * Transient, so a deserialized copy has no session and stays detached until __setDaoSession is
	 * called again.
	 */
	private transient DaoSession daoSession;
	
	private transient GroupDetailsBeanDao myDao;
	
	/**
	 * Returns the member row for userId from the cached map, or null when no member has that id.
	 * On the first call it attaches this entity to the shared GreenDaoInstance session, so it also
	 * works on a detached or deserialized copy, then builds the map. The map holds the same
	 * objects as GroupUsers, so the remark and photo copied onto them are also visible through
	 * getGroupUsers.
	 */
	public GroupUserBean getGroupUser(long userId)
	{
		HashMap<Long , GroupUserBean> map = groupUserBeanHashMap;
		if (map == null)
		{
			GreenDaoInstance.getInstance();
			__setDaoSession(GreenDaoInstance.daoSession);
			
			HashMap<Long , GroupUserBean> tmpGroupUserBeanHashMap = new HashMap<>();
			
			List<GroupUserBean> list = getGroupUsers();
			for (int i = 0 ; i < list.size() ; i++)
			{
				GroupUserBean groupUserBean = list.get(i);
				// Members without a matching friend record keep the remark and photo already on
				// their own row.
				FriendBean friendBean = FriendBeanDaoUtils.findByUserId(
						groupUserBean.getUserId() , true);
				if (friendBean != null)
				{
					groupUserBean.setFriendRemark(
							friendBean.getFriendRemark());
					groupUserBean.setSmallPhotoUrl(
							friendBean.getSmallPhotoUrl());
				}
				// If two rows share a userId, the later row replaces the earlier one in the map.
				tmpGroupUserBeanHashMap.put(groupUserBean.getUserId() ,
						groupUserBean);
			}
			
			// The map is built outside the lock; if another thread has already published one, this
			// thread's map is discarded and both return the same published instance.
			synchronized (this)
			{
				if (groupUserBeanHashMap == null)
				{
					groupUserBeanHashMap = tmpGroupUserBeanHashMap;
				}
				map = groupUserBeanHashMap;
			}
		}
		return map.get(userId);
	}
	
	/**
	 * Clears the member list, the not-quit list and the map together so the next reads reload all
	 * three from the database; the nested synchronized calls re-enter the same lock.
	 */
	public synchronized void resetGroupUsersMap()
	{
		resetGroupUsers();
		resetNoQuitGroupUsers();
		groupUserBeanHashMap = null;
	}
	
	/**
	 * Loads the members on first use with the generated query keyed by GroupId and caches the
	 * list, throwing DaoException when no session is attached. The query runs outside the lock,
	 * and if two threads race only the first result stored is kept.
	 */
	public List<GroupUserBean> getGroupUsers()
	{
		if (GroupUsers == null)
		{
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null)
			{
				throw new DaoException("Entity is detached from DAO context");
			}
			GroupUserBeanDao targetDao = daoSession.getGroupUserBeanDao();
			List<GroupUserBean> GroupUsersNew = targetDao._queryGroupDetailsBean_GroupUsers(
					GroupId);
			synchronized (this)
			{
				if (GroupUsers == null)
				{
					GroupUsers = GroupUsersNew;
				}
			}
		}
		return GroupUsers;
	}
	
	public synchronized void resetGroupUsers()
	{
		GroupUsers = null;
	}
	
	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void delete()
	{
		if (myDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}
	
	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void refresh()
	{
		if (myDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}
	
	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void update()
	{
		if (myDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}
	
	/** Attaches this entity to a DAO session. */
	public void __setDaoSession(DaoSession daoSession)
	{
		this.daoSession = daoSession;
		// Passing null detaches the entity, after which delete, refresh, update and the member
		// loaders throw DaoException.
		myDao = daoSession != null ? daoSession.getGroupDetailsBeanDao() : null;
	}
	
	public boolean getIsCreater()
	{
		return IsCreater;
	}
	
	public void setIsCreater(boolean IsCreater)
	{
		this.IsCreater = IsCreater;
	}
	
	public boolean getIsOpenJoin()
	{
		return IsOpenJoin;
	}
	
	public void setIsOpenJoin(boolean IsOpenJoin)
	{
		this.IsOpenJoin = IsOpenJoin;
	}
	
	public int getQuitGroup()
	{
		return quitGroup;
	}
	
	public void setQuitGroup(int quitGroup)
	{
		this.quitGroup = quitGroup;
	}
	
	private List<GroupUserBean> NoQuitGroupUsers;
	
	/**
	 * Members of this group that have not quit it.
	 */
	public List<GroupUserBean> getNoQuitGroupUsers()
	{
		if (NoQuitGroupUsers == null)
		{
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null)
			{
				throw new DaoException("Entity is detached from DAO context");
			}
			QueryBuilder<GroupUserBean> queryBuilder = daoSession.getGroupUserBeanDao().queryBuilder();
			queryBuilder.where(GroupUserBeanDao.Properties.GroupId.eq(getGroupId()) ,
					GroupUserBeanDao.Properties.QuitGroup.eq(Quit_Group_No)).build();
			List<GroupUserBean> NoQuitGroupUsersNew = queryBuilder.list();
			synchronized (this)
			{
				if (NoQuitGroupUsers == null)
				{
					NoQuitGroupUsers = NoQuitGroupUsersNew;
				}
			}
		}
		return NoQuitGroupUsers;
	}
	
	public synchronized void resetNoQuitGroupUsers()
	{
		NoQuitGroupUsers = null;
	}
	
	private boolean IsGroupUser;
	public boolean getIsGroupUser()
	{
		return IsGroupUser;
	}
	public void setIsGroupUser(boolean b)
	{
		this.IsGroupUser = b;
	}
   
}
