/*
 * Replaces the cached group list as a whole and keeps the group details table in step with it.
 * insertMult(list) empties the list table and writes each incoming bean. For each group that
 * already has a details row, it copies the photo and name across and sets QuitGroup back to 0,
 * undoing the flag that GroupDetailsDaoUtils.insertMultList sets on groups it no longer sees. The
 * remaining methods are single-row writes, a full load and substring searches over the same table.
 */
package com.belrofen.db;

import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.bean.GroupListBean;
import com.belrofen.db.dao.GroupListBeanDao;

import java.util.List;

public class GroupListDaoUtils {

    /**
     * 多条数据插入或替换
     */
    public static boolean insertMult(final List<GroupListBean> list) {
        // A null list returns false before deleteAll runs, so the table is not emptied.
        if (list == null) return false;
        try {
            GreenDaoInstance.getInstance().daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    // Clearing first means groups missing from the new list disappear instead of
                    // lingering beside it.
                    GreenDaoInstance.getInstance().groupListBeanDao.deleteAll();
                    for (GroupListBean bean : list) {
                        GreenDaoInstance.getInstance().groupListBeanDao.insertOrReplace(bean);
                        // find throws if more than one details row has this group id, which aborts
                        // and rolls back the whole transaction.
                        GroupDetailsBean detailsBean = GroupDetailsDaoUtils.find(bean.getGroupId());
                        if (detailsBean != null) {
                            detailsBean.setPhotoUrl(bean.getPhotoUrl());
                            detailsBean.setGroupName(bean.getGroupName());
                            // Setting QuitGroup to 0 marks the group as active again, so
                            // GroupDetailsDaoUtils.queryAll() returns it.
                            detailsBean.setQuitGroup(0);
                            //更新群头像群名称
                            GroupDetailsDaoUtils.update(detailsBean);
                            // Called only after the update has been issued for this row.
                            detailsBean.resetGroupUsersMap();
                        }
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
     * 删除数据
     */
    public static boolean delete(GroupListBean bean) {
        try {
            GreenDaoInstance.getInstance().groupListBeanDao.delete(bean);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 单条数据插入或替换
     */
    public static boolean insertMult(GroupListBean bean) {
        try {
            GreenDaoInstance.getInstance().groupListBeanDao.insertOrReplace(bean);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static List queryAll() {
        // loadAll returns every row with no filter, as a raw List.
        return GreenDaoInstance.getInstance().groupListBeanDao.loadAll();
    }

    public static boolean deleteAll() {
        try {
            GreenDaoInstance.getInstance().groupListBeanDao.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 群id或群名称模糊搜索
     */
    public static List<GroupListBean> findByKey(String key) {
        // Both properties are matched against the key wrapped in %, so it can sit anywhere in the
        // id or name; a null key becomes the text null.
        return GreenDaoInstance.getInstance().groupListBeanDao.queryBuilder().whereOr(GroupListBeanDao.Properties.GroupId.like("%" + key + "%"), GroupListBeanDao.Properties.GroupName.like("%" + key + "%")).build().list();
    }

    /**
     * 群名称模糊搜索
     */
    public static List<GroupListBean> findGroupName(String key) {
        return GreenDaoInstance.getInstance().groupListBeanDao.queryBuilder().where(GroupListBeanDao.Properties.GroupName.like("%" + key + "%")).build().list();
    }

}
