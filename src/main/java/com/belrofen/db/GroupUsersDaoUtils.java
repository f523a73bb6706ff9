/*
 * Keeps group membership rows, one per group id and user id pair, and marks members as quit rather
 * than deleting them when they leave. Bulk writes run inside a daoSession transaction. Each
 * incoming member first has any existing row for its pair deleted before insertOrReplace writes
 * it, which keeps the pair unique so findByGroupIdAndId can use unique(). The bulk deletes skip
 * greenDAO's identity scope, so addGroupUsers and both dele methods detach cached member and
 * details entities afterwards. queryAll(groupId) lists only active members, while findByGroupId
 * also returns those flagged as quit.
 */
package com.belrofen.db;

import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.bean.GroupUserBean;
import com.belrofen.db.dao.GroupUserBeanDao;

import java.util.List;

public class GroupUsersDaoUtils {
    /**
     * 更新数据
     */
    public static boolean update(GroupUserBean bean) {
        try {
            GreenDaoInstance.getInstance().groupUserBeanDao.update(bean);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 添加多个成员
     */
    public static boolean addGroupUsers(final List<GroupUserBean> list) {
        // A null list throws inside the transaction, is caught here and gives false.
        try {
            GreenDaoInstance.getInstance().daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (GroupUserBean bean : list) {
                        GreenDaoInstance.getInstance()
                                .groupUserBeanDao.queryBuilder()
                                .where(GroupUserBeanDao.Properties.GroupId.eq(bean.getGroupId()),
                                        GroupUserBeanDao.Properties.UserId.eq(bean.getUserId())).buildDelete().executeDeleteWithoutDetachingEntities();//先删除
                        // The delete bypasses the identity scope, so cached member and details
                        // entities are cleared to stop later loads returning the deleted row.
                        GreenDaoInstance.getInstance().groupUserBeanDao.detachAll();
                        GreenDaoInstance.getInstance().groupDetailsBeanDao.detachAll();
                        //再插入
                        GreenDaoInstance.getInstance().groupUserBeanDao.insertOrReplace(bean);
                    }
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 重新写入群的所有成员，原有成员先标记为已退出
     */
    public static void initGroupAllUsers(GroupDetailsBean groupDetailsBean, final List<GroupUserBean> list) {
        try {
            GreenDaoInstance.getInstance().daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    // A null groupDetailsBean skips the flagging step, but the list is still
                    // written.
                    if (groupDetailsBean != null) {
                        // Example: active members 1, 2 and 3 with incoming list 2 and 4 ends with
                        // 1 and 3 flagged as quit, and rows for 2 and 4 rewritten from the
                        // incoming beans.
                        List<GroupUserBean> allBeans = GroupUsersDaoUtils.queryAll(groupDetailsBean.getGroupId());
                        for (GroupUserBean bean : allBeans) {
                            bean.setQuitGroup(1);
                            GreenDaoInstance.getInstance().groupUserBeanDao.update(bean);
                        }
                    }
                    // Uses the same delete-then-insert per member as addGroupUsers, so each group
                    // and user pair keeps a single row.
                    for (GroupUserBean bean : list) {
                        GreenDaoInstance.getInstance()
                                .groupUserBeanDao.queryBuilder()
                                .where(GroupUserBeanDao.Properties.GroupId.eq(bean.getGroupId()),
                                        GroupUserBeanDao.Properties.UserId.eq(bean.getUserId())).buildDelete().executeDeleteWithoutDetachingEntities();//先删除
                        //再插入
                        GreenDaoInstance.getInstance().groupUserBeanDao.insertOrReplace(bean);
                    }
                }
            });
            // Reached only when the transaction completed without an exception.
            if (groupDetailsBean != null) {
                groupDetailsBean.resetGroupUsersMap();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 退出群聊或者被删除 更新成员状态
     */
    public static boolean setQuitGroup(GroupUserBean groupUserBean) {
        try {
            // The flag is set on the caller's bean before the write, so it stays 1 in memory even
            // if update fails.
            groupUserBean.setQuitGroup(1);
            GreenDaoInstance.getInstance().groupUserBeanDao.update(groupUserBean);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 退出群聊或者被删除 更新成员状态
     */
    public static boolean setQuitGroup(final List<GroupUserBean> groupUserBean) {
        try {
            // All updates commit together; one failure rolls back every flag, though the beans in
            // the list keep QuitGroup 1 in memory.
            GreenDaoInstance.getInstance().daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (GroupUserBean bean : groupUserBean) {
                        bean.setQuitGroup(1);
                        GreenDaoInstance.getInstance().groupUserBeanDao.update(bean);
                    }
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public static boolean deleteAll() {
        try {
            GreenDaoInstance.getInstance().groupUserBeanDao.deleteAll();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static List<GroupUserBean> findByGroupId(long groupId) {
        return GreenDaoInstance.getInstance().groupUserBeanDao.queryBuilder().where(GroupUserBeanDao.Properties.GroupId.eq(groupId)).build().list();
    }

    public static GroupUserBean findByGroupIdAndId(long groupId, long userId) {
        // unique() returns null when the member is absent and throws if the pair has more than one
        // row.
        return GreenDaoInstance.getInstance().groupUserBeanDao.queryBuilder().where(GroupUserBeanDao.Properties.GroupId.eq(groupId), GroupUserBeanDao.Properties.UserId.eq(userId)).build().unique();
    }

    /**
     * 根据群id和用户id删除群成员
     */
    public static void deleByGroupIdAndId(long groupId, long userId) {
        // Exceptions are not caught here and reach the caller.
        GreenDaoInstance.getInstance().groupUserBeanDao.queryBuilder().where(GroupUserBeanDao.Properties.GroupId.eq(groupId), GroupUserBeanDao.Properties.UserId.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities();
        GreenDaoInstance.getInstance().groupUserBeanDao.detachAll();
        GreenDaoInstance.getInstance().groupDetailsBeanDao.detachAll();
    }

    /**
     * 根据群id删除所有群成员
     */
    public static void deleByGroupId(long groupId) {
        // Removes flagged and active members alike, since no QuitGroup condition is applied.
        GreenDaoInstance.getInstance().groupUserBeanDao.queryBuilder().where(GroupUserBeanDao.Properties.GroupId.eq(groupId)).buildDelete().executeDeleteWithoutDetachingEntities();
        GreenDaoInstance.getInstance().groupUserBeanDao.detachAll();
        GreenDaoInstance.getInstance().groupDetailsBeanDao.detachAll();
    }
    /**
     * 根据群id和用户昵称查询群成员
     */
    public static List queryByGroupAandName(long groupId,String userNickname) {
        // Matches nicknames containing the text anywhere, and includes members already flagged as
        // quit.
        return GreenDaoInstance.getInstance().groupUserBeanDao.queryBuilder().where(GroupUserBeanDao.Properties.GroupId.eq(groupId),GroupUserBeanDao.Properties.UserNickname.like("%"+userNickname+"%")).build().list();
    }


    /**
     * 查询群内所有未退出的成员
     */
    public static List queryAll(long groupId) {
        return GreenDaoInstance.getInstance().groupUserBeanDao.queryBuilder()
                .where(GroupUserBeanDao.Properties.QuitGroup.eq(0),
                        GroupUserBeanDao.Properties.GroupId.eq(groupId))
                .build().list();
    }
}
