/*
 * Fetches group settings and info from the server through ApiFactory and keeps the local greenDAO
 * copies in step. Each public method reports through a listener. A details or info reply is
 * written inside a transaction before getDetail is called, and a pin request updates the stored
 * pin count before onSuccess. getGroupInfo answers from the database when a named group is already
 * stored and uses the network otherwise. Failures and empty replies reach the listener's error
 * method with a message.
 */
package com.belrofen.service;

import android.text.TextUtils;

import com.belrofen.bean.GroupSetReqBody;
import com.belrofen.bean.GroupSetResBody;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.GroupDetailsDaoUtils;
import com.belrofen.db.GroupUsersDaoUtils;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;

/**
 * description：群设置相关业务
 */

public class GroupSetService {

    private static final String TAG = "GroupSetService";
    /**
     * Lazily created instance guarded by the same double-checked lock on FriendBeanDaoUtils.class
     * that GroupMsgService uses.
     */
    private static volatile GroupSetService groupSetService;

    private GroupSetService() {

    }

    public static GroupSetService getInstance() {
        if (groupSetService == null) {
            synchronized (FriendBeanDaoUtils.class) {
                if (groupSetService == null) {
                    groupSetService = new GroupSetService();
                }
            }
        }
        return groupSetService;
    }

    /**
     * 获取群聊设置信息
     *
     * @param groupId
     */
    public void getGroupDetails(final long groupId, final GetGroupDetailListner getGroupDetailListner) {

        ApiService apiService = ApiFactory.createApi(ApiService.class);
        ApiFactory.requestPost(apiService.getGroupDetails(groupId), new ApiFactory.IResponseListener<ApiResponse<GroupDetailsBean>>() {
            @Override
            public void onSuccess(ApiResponse<GroupDetailsBean> data) {
                // A null response and a response with null data both give the same error text, and
                // nothing is written.
                if (data == null) {
                    getGroupDetailListner.getDetailError("返回数据为空");
                    return;
                }
                if (data.getData() == null) {
                    getGroupDetailListner.getDetailError("返回数据为空");
                    return;
                }
                final GroupDetailsBean groupDetailsBean = data.getData();
                    GreenDaoInstance.getInstance();
                    // The group row and its full member list are written in one transaction, so a
                    // failure leaves neither half-saved. detachAll then drops cached group
                    // entities so later loads read the new rows. The listener is called inside
                    // run, before the transaction commits.
                    GreenDaoInstance.daoSession.runInTx(new Runnable() {
                        @Override
                        public void run() {
                            GroupDetailsDaoUtils.insertMult(groupDetailsBean);
                            GroupUsersDaoUtils.initGroupAllUsers(groupDetailsBean, groupDetailsBean.getGroupUsers());
                            GreenDaoInstance.getInstance().groupDetailsBeanDao.detachAll();
                            if (getGroupDetailListner != null) {
                                getGroupDetailListner.getDetail(groupDetailsBean);
                            }
                        }
                    });
            }

            @Override
            public void onFail(String errorMsg) {
                if (getGroupDetailListner != null) {
                    getGroupDetailListner.getDetailError(errorMsg);
                }
            }
        });
    }

    /**
     * 根据groupId获取群信息
     *
     * @param groupId
     */
    public void getGroupInfo(final long groupId, final GetGroupDetailListner getGroupDetailListner) {
        // A stored group with a non-empty name is returned at once without a request; a stored row
        // without a name counts as missing.
        GroupDetailsBean groupDetailsBean = GreenDaoInstance.getInstance().groupDetailsBeanDao.load(groupId);
        if(groupDetailsBean != null && !TextUtils.isEmpty(groupDetailsBean.getGroupName())){
            getGroupDetailListner.getDetail(groupDetailsBean);
            return;
        }
        ApiService apiService = ApiFactory.createApi(ApiService.class);

        ApiFactory.requestPost(apiService.getGroupInfo(groupId), new ApiFactory.IResponseListener<ApiResponse<GroupDetailsBean>>() {
            @Override
            public void onSuccess(ApiResponse<GroupDetailsBean> data) {
                if (data == null) {
                    getGroupDetailListner.getDetailError("未找到群");
                    return;
                }
                final GroupDetailsBean  groupDetailsBean = data.getData();
                if (groupDetailsBean == null) {
                    getGroupDetailListner.getDetailError("未找到群");
                    return;
                }
                GreenDaoInstance.getInstance();
                GreenDaoInstance.daoSession.runInTx(new Runnable() {
                    @Override
                    public void run() {
                        // The database is checked again inside the transaction, since a named row
                        // may have been stored while the request was in flight; if so, that stored
                        // row is returned instead of the server copy.
                        GroupDetailsBean groupDetailsBean1 = GreenDaoInstance.getInstance().groupDetailsBeanDao.load(groupId);
                        if(groupDetailsBean1 == null || TextUtils.isEmpty(groupDetailsBean1.getGroupName())){
                            // Only the id, name, photo and a quit flag are stored from the reply.
                            // The quit flag comes from getIsGroupUser: true gives Quit_Group_No,
                            // false gives Quit_Group_Yes.
                            GroupDetailsBean groupDetailsBean2 = new GroupDetailsBean();
                            groupDetailsBean2.setGroupId(groupId);
                            groupDetailsBean2.setGroupName(groupDetailsBean.getGroupName());
                            groupDetailsBean2.setPhotoUrl(groupDetailsBean.getPhotoUrl());
                            groupDetailsBean2.setQuitGroup(groupDetailsBean.getIsGroupUser() ? GroupDetailsBean.Quit_Group_No : GroupDetailsBean.Quit_Group_Yes);

                            GroupDetailsDaoUtils.insertMult(groupDetailsBean2);
                            // Both caches are detached so entities loaded earlier do not hide the
                            // newly written row.
                            GreenDaoInstance.getInstance().groupDetailsBeanDao.detachAll();
                            GreenDaoInstance.getInstance().conversationBeanDao.detachAll();
                            if (getGroupDetailListner != null) {
                                getGroupDetailListner.getDetail(groupDetailsBean2);
                            }
                        }else{//再次检查DB中是否存在持久化数据,如存在，重新读DB，
                            getGroupDetailListner.getDetail(groupDetailsBean1);
                        }
                    }
                });
            }

            @Override
            public void onFail(String errorMsg) {
                if (getGroupDetailListner != null) {
                    getGroupDetailListner.getDetailError(errorMsg);
                }
            }
        });
    }

    /**
     * 更改view是否置顶信息
     */
    public void changeTop(long groupId, final int isOntop, ChangeTopListener changeTopListener) {
        // Wraps the group id and pin flag in a request body and hands it to the body-based
        // overload.
        GroupSetReqBody reqBody = new GroupSetReqBody();
        reqBody.setGroupId(groupId);
        reqBody.setIsOntop(isOntop);
        changeTop(reqBody, changeTopListener);
    }

    /**
     * 群聊修改Top信息
     *
     * @param changeTopListener
     */
    public void changeTop(final GroupSetReqBody reqBody, final ChangeTopListener changeTopListener) {
        ApiService apiService = ApiFactory.createApi(ApiService.class);
        // On success the reply is tagged with type 1 and the requested pin flag, and the server's
        // top number is stored on the local group row before the listener is called.
        ApiFactory.requestPost(apiService.groupTop(reqBody), new ApiFactory.IResponseListener<ApiResponse<GroupSetResBody>>() {
            @Override
            public void onSuccess(ApiResponse<GroupSetResBody> data) {
                if (data == null || data.getData() == null) {
                    changeTopListener.onFailed("设置置顶失败");
                    return;
                }
                GroupSetResBody groupSetResBody = data.getData();
                groupSetResBody.type = 1;
                groupSetResBody.status = reqBody.getIsOntop();

                // Expects the group row to already exist locally, since its pin count is written
                // onto the loaded entity.
                GroupDetailsBean groupDetailsBean = GreenDaoInstance.getInstance().groupDetailsBeanDao.load(reqBody.getGroupId());
                groupDetailsBean.setOnTopNum(groupSetResBody.getTopNum());
                GroupDetailsDaoUtils.insertMult(groupDetailsBean);

                changeTopListener.onSuccess(groupSetResBody);
            }

            @Override
            public void onFail(String errorMsg) {
                changeTopListener.onFailed(errorMsg);
            }
        });
    }

    public interface ChangeTopListener {
        void onSuccess(GroupSetResBody data);

        void onFailed(String data);
    }

    /**
     * getDetail is called either directly with a cached group or from inside a database
     * transaction with server data.
     */
    public interface GetGroupDetailListner {
        void getDetail(GroupDetailsBean groupDetails);

        void getDetailError(String data);
    }
}
