/*
 * Static helpers over the group details table, reached through the shared GreenDaoInstance DAO and
 * session. Groups are not removed when a fresh list arrives: insertMultList sets QuitGroup to 1 on
 * every active row and then writes the incoming beans. As a result, the queries that filter on
 * QuitGroup 0 see only groups still present. Write methods catch any exception, print it and
 * return false, while the query methods let exceptions reach the caller.
 */
package com.belrofen.db;

import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.dao.GroupDetailsBeanDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class GroupDetailsDaoUtils {

    /**
     * 更新数据
     */
    public static boolean update(GroupDetailsBean bean) {
        try {
            // update matches the row by the bean's primary key, so the bean must already have been
            // loaded or inserted.
            GreenDaoInstance.getInstance().groupDetailsBeanDao.update(bean);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 多条数据插入或替换，原有的群先标记为已退出
     */
    public static boolean insertMultList(final List<GroupDetailsBean> list) {
        // A null list is rejected before the transaction starts, leaving existing rows untouched.
        if (list == null) return false;
        try {
            // runInTx commits the flagging and the inserts together; an exception that escapes the
            // runnable rolls the transaction back and is caught below.
            GreenDaoInstance.getInstance().daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    // queryAll() returns only rows with QuitGroup 0, so groups already flagged are
                    // not rewritten.
                    List<GroupDetailsBean> oldList = queryAll();
                    // Example: stored active groups A and B with incoming list B and C leaves A
                    // flagged as quit, while B and C are written with the values carried by the
                    // incoming beans.
                    for (GroupDetailsBean bean : oldList) {
                        bean.setQuitGroup(1);
                        update(bean);
                    }
                    for (GroupDetailsBean bean : list) {
                        // insertOrReplace overwrites a row with the same primary key, so a group
                        // flagged above ends with whatever QuitGroup value the incoming bean
                        // holds.
                        GreenDaoInstance.getInstance().groupDetailsBeanDao.insertOrReplace(bean);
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
     * 单条数据插入或替换
     */
    public static boolean insertMult(GroupDetailsBean bean) {
        try {
            GreenDaoInstance.getInstance().groupDetailsBeanDao.insertOrReplace(bean);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean deleteAll() {
        try {
            GreenDaoInstance.getInstance().groupDetailsBeanDao.deleteAll();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean delete(GroupDetailsBean groupDetailsBean) {
        try {
            GreenDaoInstance.getInstance().groupDetailsBeanDao.delete(groupDetailsBean);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除群聊
     */
    public static boolean deleteByGroupId(Long groupId) {
        try {
            // groupId is passed as the primary key; a key with no row deletes nothing and still
            // returns true.
            GreenDaoInstance.getInstance().groupDetailsBeanDao.deleteByKey(groupId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 查询所有未退出的群
     */
    public static List queryAll() {
        // Returns a raw List of GroupDetailsBean; callers assigning it to a typed list rely on an
        // unchecked conversion.
        return GreenDaoInstance.getInstance().groupDetailsBeanDao.queryBuilder().where(GroupDetailsBeanDao.Properties.QuitGroup.eq(0)).build().list();
    }

    /**
     * 查询所有数据
     *
     * @param haveQuitGroup 是否包括已经退出的群
     */
    public static List queryAll(boolean haveQuitGroup) {
        List<GroupDetailsBean> list = GreenDaoInstance.getInstance().groupDetailsBeanDao.queryBuilder().where(GroupDetailsBeanDao.Properties.QuitGroup.eq(0)).build().list();
        // With haveQuitGroup true the builder has no condition and returns every row; with false
        // it applies the QuitGroup 0 filter.
        QueryBuilder<GroupDetailsBean> all = haveQuitGroup ? GreenDaoInstance.getInstance().groupDetailsBeanDao.queryBuilder() : GreenDaoInstance.getInstance().groupDetailsBeanDao.queryBuilder().where(GroupDetailsBeanDao.Properties.QuitGroup.eq(0));
        List<GroupDetailsBean> list1 = all.build().list();
        return list1;
    }

    /**
     * 根据ID查询
     */
    public static GroupDetailsBean find(long groupId) {
        // unique() yields null when no row matches and throws when several rows share the group
        // id, so callers must handle null.
        return GreenDaoInstance.getInstance().groupDetailsBeanDao.queryBuilder().where(GroupDetailsBeanDao.Properties.GroupId.eq(groupId)).build().unique();
    }

    /**
     * 根据关键字查询（群id或群名称）
     */
    public static List<GroupDetailsBean> findByKey(String groupId) {
        // The key is wrapped in % on both sides, so it matches anywhere inside either the group id
        // or the group name; a null key becomes the text null.
        List<GroupDetailsBean> list = GreenDaoInstance.getInstance().groupDetailsBeanDao.queryBuilder().whereOr(GroupDetailsBeanDao.Properties.GroupId.like("%" + groupId + "%"), GroupDetailsBeanDao.Properties.GroupName.like("%" + groupId + "%")).build().list();
        return list;
    }
}
