/*
 * Static helpers over the shared friendBeanDao from GreenDaoInstance. Write methods catch every
 * exception and report success as a boolean, while query methods let exceptions propagate. Most
 * queries add Status = 0, so only rows with status 0 are returned unless a flag asks for all.
 * insertMult merges a new friend list with stored rows inside one transaction.
 */
package com.belrofen.db;

import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.dao.FriendBeanDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class FriendBeanDaoUtils {

    //更新好友信息
    public static boolean update(FriendBean friendBean) {
        try {
            GreenDaoInstance.getInstance().friendBeanDao.update(friendBean);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //批量插入好友信息
    public static boolean insertMult(final boolean refresh, final List<FriendBean> insertList) {
        try {
            GreenDaoInstance.getInstance().daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    //1、取出所有的friend
                    List<FriendBean> existedList = FriendBeanDaoUtils.queryAll();
                    //2、创建过滤列表
                    List<FriendBean> deletedList = new ArrayList<>();
                    //3、找出数据库中已存在且也在新列表中的数据
                    for (int i = 0; i < existedList.size(); i++) {
                        FriendBean friendBean = existedList.get(i);//现在有的好友列表
                        for (int j = 0; j < insertList.size(); j++) {//新的好友列表
                            // Users are compared by unboxed long value, not by Long reference, so
                            // equal ids from different objects match.
                            if (insertList.get(j).getUserId().longValue()
                                    == friendBean.getUserId().longValue()) {
                                deletedList.add(friendBean);
                                break;
                            }
                        }
                    }
                    existedList.removeAll(deletedList);//删除过滤数据
                    if (!existedList.isEmpty()) {
                        for (FriendBean friendBean : existedList) {
                            friendBean.setStatus(0);
                        }
                        insertList.addAll(existedList);
                    }
                    for (FriendBean friend : insertList) {
                        GreenDaoInstance.getInstance().friendBeanDao.insertOrReplace(friend);
                    }
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //若已存在则不新增
    public static boolean serviceInsertMultOne(FriendBean friendBean) {
        long userId = friendBean.getUserId();
        // The lookup ignores status, so a stored row with any status counts as present and true is
        // returned without writing. This lookup is outside the try, so its exceptions reach the
        // caller.
        FriendBean bean = findByUserId(userId, true);
        if (bean != null) {
            return true;
        }

        try {
            // A newly inserted friend is always given status 0.
            friendBean.setStatus(0);
            GreenDaoInstance.getInstance().friendBeanDao.insertOrReplace(friendBean);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //插入好友信息
    public static boolean insertMultOne(FriendBean friendBean) {
        try {
            GreenDaoInstance.getInstance().friendBeanDao.insertOrReplace(friendBean);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean deleteAll() {
        try {
            GreenDaoInstance.getInstance().friendBeanDao.deleteAll();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //删除好友信息
    public static boolean delete(FriendBean friendBean) {
        try {
            GreenDaoInstance.getInstance().friendBeanDao.delete(friendBean);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Status-0 friends, excluding the given user id.
     */
    public static List queryAll(long userId) {
        return GreenDaoInstance.getInstance().friendBeanDao.queryBuilder()
                .where(FriendBeanDao.Properties.Status.eq(0),
                        FriendBeanDao.Properties.UserId.notEq(userId)).build().list();
    }

    public static List queryAll() {
        return GreenDaoInstance.getInstance().friendBeanDao.queryBuilder()
                .where(FriendBeanDao.Properties.Status.eq(0)).build().list();
    }

    /**
     * When all is true, status is ignored and every row is returned.
     */
    public static List queryAll(boolean all) {
        QueryBuilder<FriendBean> builder;
        if (all) {
            builder = GreenDaoInstance.getInstance().friendBeanDao.queryBuilder();
        } else {
            builder = GreenDaoInstance.getInstance().friendBeanDao.queryBuilder()
                    .where(FriendBeanDao.Properties.Status.eq(0));
        }
        return builder.build().list();
    }

    //查找（登录账号，id，备注名，用户名）
    public static List<FriendBean> find(String key) {
        // The where and whereOr conditions are ANDed: Status = 0 and key found in any of the four
        // columns. For key "ab", each LIKE uses '%ab%'.
        return GreenDaoInstance.getInstance().friendBeanDao.queryBuilder()
                .where(FriendBeanDao.Properties.Status.eq(0))
                .whereOr(FriendBeanDao.Properties.UserId.like("%" + key + "%"),
                        FriendBeanDao.Properties.LoginAccount.like("%" + key + "%"),
                        FriendBeanDao.Properties.Nickname.like("%" + key + "%"),
                        FriendBeanDao.Properties.FriendRemark.like("%" + key + "%"))
                .build().list();
    }

    public static List<FriendBean> findByNotUserid(String key) {
        return GreenDaoInstance.getInstance().friendBeanDao.queryBuilder()
                .where(FriendBeanDao.Properties.Status.eq(0))
                .whereOr(FriendBeanDao.Properties.LoginAccount.like("%" + key + "%"),
                        FriendBeanDao.Properties.Nickname.like("%" + key + "%"),
                        FriendBeanDao.Properties.FriendRemark.like("%" + key + "%"))
                .build().list();
    }

    //查找（用户名，备注名）
    public static List<FriendBean> findByName(String key) {
        return GreenDaoInstance.getInstance().friendBeanDao.queryBuilder()
                .where(FriendBeanDao.Properties.Status.eq(0))
                .whereOr(FriendBeanDao.Properties.Nickname.like("%" + key + "%"),
                        FriendBeanDao.Properties.FriendRemark.like("%" + key + "%"))
                .build().list();
    }

    //通过用户id查找好友
    public static FriendBean findByUserId(long friendId, boolean isAllStatus) {
        QueryBuilder<FriendBean> builder;
        if (isAllStatus) {
            builder = GreenDaoInstance.getInstance().friendBeanDao.queryBuilder()
                    .where(FriendBeanDao.Properties.UserId.eq(friendId));
        } else {
            builder = GreenDaoInstance.getInstance().friendBeanDao.queryBuilder()
                    .where(FriendBeanDao.Properties.Status.eq(0),
                            FriendBeanDao.Properties.UserId.eq(friendId));
        }
        // unique returns null when nothing matches and throws when more than one row matches.
        return builder.build().unique();
    }

    //通过登录账号查找好友
    public static FriendBean findByLoginCount(String key) {
        // The two where calls are ANDed, so the match must have status 0 and exactly this login
        // account.
        return GreenDaoInstance.getInstance().friendBeanDao.queryBuilder()
                .where(FriendBeanDao.Properties.Status.eq(0))
                .where(FriendBeanDao.Properties.LoginAccount.eq(key)).build().unique();
    }
}
