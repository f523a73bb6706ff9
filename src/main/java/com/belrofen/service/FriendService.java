/*
 * Looks up user profiles locally first and falls back to the server, writing fetched profiles into
 * the greenDAO tables. getUserInfo resolves a user for a one-to-one chat (group id 0) from the
 * friend table, or for a group chat from the group-user table. It requests the profile only when
 * no local row matches and stores network results inside a transaction before calling the
 * listener. getMyInfo and getFriendsInfo wrap single profile requests. changeTop posts a pin
 * setting and copies the returned top number onto the friend row. Results arrive through the
 * listener interfaces declared at the end, called from the ApiFactory callbacks.
 */
package com.belrofen.service;

import com.belrofen.bean.FriendSetReqBody;
import com.belrofen.bean.FriendSetResBody;
import com.belrofen.bean.UserInfoResBody;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.bean.GroupUserBean;
import com.belrofen.db.dao.GroupDetailsBeanDao;
import com.belrofen.db.dao.GroupUserBeanDao;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SystemConfigure;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class FriendService {
    private final static String TAG = "FriendService";
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile FriendService friendService;

    private FriendService() {
    }

    /**
     * Locks on FriendBeanDaoUtils.class, the same monitor FriendMsgService.getInstance uses.
     */
    public static FriendService getInstance() {
        if (friendService == null) {
            synchronized (FriendBeanDaoUtils.class) {
                if (friendService == null) {
                    friendService = new FriendService();
                }
            }
        }
        return friendService;
    }

    /**
     * The listener may be null on every path. A null response or null data reports the same fixed
     * error text, and otherwise the profile data is passed on.
     */
    public void getMyInfo(final GetMyUserInfoListener getMyUserInfoListener) {
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).userInfo(), new ApiFactory.IResponseListener<ApiResponse<UserInfoResBody>>() {
            @Override
            public void onSuccess(ApiResponse<UserInfoResBody> result) {
                if (result == null) {
                    if (getMyUserInfoListener != null) {
                        getMyUserInfoListener.onUserInfoError("获取个人资料失败");
                    }
                    return;
                }

                UserInfoResBody data = result.getData();
                if (data == null) {
                    if (getMyUserInfoListener != null) {
                        getMyUserInfoListener.onUserInfoError("获取个人资料失败");
                        return;
                    }
                }
                if (getMyUserInfoListener != null) {
                    getMyUserInfoListener.onUserInfoSuccess(data);
                }
            }

            @Override
            public void onFail(String error) {
                if (getMyUserInfoListener != null) {
                    getMyUserInfoListener.onUserInfoError(error);
                }
            }
        });
    }

    /**
     * The listener is called without null checks, so it must not be null. The fetched friend
     * replaces any row with the same key. Success then reports a new, empty UserInfoResBody, so
     * the fetched profile is reachable only through the friend table.
     */
    public void getFriendsInfo(long id, GetMyUserInfoListener getMyUserInfoListener) {
        ApiFactory.requestGet(ApiFactory.createApi(ApiService.class).getMsgUserInfo(id), new ApiFactory.IResponseListener<ApiResponse<FriendBean>>() {
            @Override
            public void onSuccess(ApiResponse<FriendBean> result) {
                if (result == null) {
                    getMyUserInfoListener.onUserInfoError("");
                    return;
                }

                FriendBean data = result.getData();
                if (data == null) {
                    getMyUserInfoListener.onUserInfoError("");
                    return;
                }
                GreenDaoInstance.getInstance().friendBeanDao.insertOrReplace(data);
                getMyUserInfoListener.onUserInfoSuccess(new UserInfoResBody());
            }

            @Override
            public void onFail(String error) {
                getMyUserInfoListener.onUserInfoError("");
            }
        });
    }

    /**
     * Only when the group id is 0 is the id compared, as a string ignoring case, with the
     * logged-in user id; a match reports an error and sends no request. Local hits call the
     * listener without a null check.
     */
    public void getUserInfo(final long userId, final long groupInInput, final long msgId, final GetUserInfoListener getUserInfoListener) {
        // 是本人而且是单聊的时候
        if (groupInInput == 0) {
            if ((userId + "").equalsIgnoreCase(SystemConfigure.getUserId())) {
                getUserInfoListener.getDetailError("本人");
                return;
            }
            // 先看看本地是否已经有好友信息了
            FriendBean friendBean = GreenDaoInstance.getInstance().friendBeanDao.load(userId);
            if (friendBean != null) {
                getUserInfoListener.getDetail(friendBean);
                Logger.d(TAG, "New Msg getUserInfo 本地已有好友信息");
                return;
            }
        } else {
            // 群聊的时候
            QueryBuilder<GroupUserBean> queryBuilder = GreenDaoInstance.getInstance().groupUserBeanDao
                    .queryBuilder().where(GroupUserBeanDao.Properties.GroupId.eq(groupInInput),
                            GroupUserBeanDao.Properties.UserId.eq(userId));
            List<GroupUserBean> groupUserBeans = queryBuilder.build().list();
            // There should be one row per group and user. For example, if three match, all three
            // are deleted, the DAO caches are detached, and the first is inserted again, leaving
            // one row.
            if (groupUserBeans.size() > 0) {
                GroupUserBean groupUserBean = groupUserBeans.get(0);
                if (groupUserBeans.size() > 1) { // 应该一条,如果有多条，纠正错误
                    // A delete that skips detaching leaves the removed objects in the identity
                    // scope, so detachAll on both DAOs drops the cached entities before the
                    // reinsert.
                    queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
                    GreenDaoInstance.getInstance().groupUserBeanDao.detachAll();
                    GreenDaoInstance.getInstance().groupDetailsBeanDao.detachAll();

                    GreenDaoInstance.getInstance().groupUserBeanDao.insert(groupUserBean);
                }
                Logger.d(TAG, "New Msg getUserInfo 本地已有群用户信息");
                // The bean is built from the member row only. The large photo takes the small
                // photo URL, and userId is not set.
                FriendBean friendBean = new FriendBean();
                friendBean.setLoginAccount(groupUserBean.getLoginAccount());
                friendBean.setNickname(groupUserBean.getUserNickname());
                friendBean.setSmallPhotoUrl(groupUserBean.getSmallPhotoUrl());
                friendBean.setLargePhotoUrl(groupUserBean.getSmallPhotoUrl());
                getUserInfoListener.getDetail(friendBean);
                return;
            }
        }

        // Reached only when no local row matched. A null response returns without calling the
        // listener.
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).getMsgUserInfo(userId), new ApiFactory.IResponseListener<ApiResponse<FriendBean>>() {
            @Override
            public void onSuccess(ApiResponse<FriendBean> result) {
                if (result == null) {
                    return;
                }
                final FriendBean friendBean = result.getData();
                if (friendBean == null) {
                    if (getUserInfoListener != null) {
                        getUserInfoListener.getDetailError("获取用户信息失败");
                    }
                    return;
                }
                // The friend table is checked again inside the transaction. If a row now exists,
                // that stored row is reported and the fetched data is not written; otherwise the
                // fetched bean is inserted with this userId and status 1.
                if (groupInInput == 0) {
                    GreenDaoInstance.getInstance().daoSession.runInTx(new Runnable() {
                        @Override
                        public void run() {
                            FriendBean loadFriendBean = GreenDaoInstance.getInstance().friendBeanDao.load(userId);
                            if (loadFriendBean == null) {
                                friendBean.setUserId(userId);
                                friendBean.setStatus(1);
                                GreenDaoInstance.getInstance().friendBeanDao.insert(friendBean);
                                loadFriendBean = friendBean;
                            }
                            Logger.d(TAG, "New Msg getUserInfo 从网上加载到新的好友信息");
                            getUserInfoListener.getDetail(loadFriendBean);
                        }
                    });
                } else {
                    // With no member row, a row is inserted with quitGroup 1 from the fetched
                    // profile, and resetGroupUsersMap is called on the group's details if they
                    // exist. With one or more rows, the first is used and the fetched data is not
                    // stored.
                    GreenDaoInstance.getInstance().daoSession.runInTx(new Runnable() {
                        @Override
                        public void run() {
                            // 先查有没有 userId
                            List<GroupUserBean> groupUserBeen = GreenDaoInstance.getInstance().groupUserBeanDao
                                    .queryBuilder().where(GroupUserBeanDao.Properties.GroupId.eq(groupInInput),
                                            GroupUserBeanDao.Properties.UserId.eq(userId)).build().list();
                            GroupUserBean groupUser = null;
                            if (groupUserBeen.size() == 0) { // 如果没有，保存一个新的，占一个坑
                                groupUser = new GroupUserBean();
                                groupUser.setLoginAccount(friendBean.getLoginAccount());
                                groupUser.setUserNickname(friendBean.getNickname());
                                groupUser.setSmallPhotoUrl(friendBean.getSmallPhotoUrl());
                                groupUser.setUserId(userId);
                                groupUser.setGroupId(groupInInput);
                                groupUser.setQuitGroup(1);

                                GreenDaoInstance.getInstance().groupUserBeanDao.insert(groupUser);
                                GroupDetailsBean groupDetailsBean = GreenDaoInstance.getInstance().groupDetailsBeanDao
                                        .queryBuilder().where(GroupDetailsBeanDao.Properties.GroupId.eq(groupInInput)).unique();

                                if (groupDetailsBean != null) {
                                    groupDetailsBean.resetGroupUsersMap();
                                }
                            } else { // 有的话，默认获取第一个
                                groupUser = groupUserBeen.get(0);
                            }

                            Logger.d(TAG, "New Msg getUserInfo 从网上加载到新的群成员信息");
                            // This shadows the fetched bean. The listener receives values copied
                            // from the stored member row, with the large photo again set from the
                            // small photo URL.
                            FriendBean friendBean = new FriendBean();
                            friendBean.setUserId(userId);
                            friendBean.setLargePhotoUrl(groupUser.getSmallPhotoUrl());
                            friendBean.setLoginAccount(groupUser.getLoginAccount());
                            friendBean.setNickname(groupUser.getUserNickname());
                            getUserInfoListener.getDetail(friendBean);
                        }
                    });

                }
            }

            @Override
            public void onFail(String error) {
                if (getUserInfoListener != null) {
                    getUserInfoListener.getDetailError(error);

                }
            }
        });
    }

    /**
     * The cast keeps only the low 32 bits of userId, so ids outside int range are sent changed.
     * The listener is called without null checks.
     */
    public void changeTop(long userId, int onTop, final ChangeTopListener listener) {
        FriendSetReqBody body = new FriendSetReqBody();
        body.setFriendUserId((int) userId);
        body.setIsOntop(onTop);
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).friendTop(body), new ApiFactory.IResponseListener<ApiResponse<FriendSetResBody>>() {
            @Override
            public void onSuccess(ApiResponse<FriendSetResBody> result) {
                if (result == null || result.getData() == null) {
                    listener.onFailed("设置置顶失败");
                    return;
                }
                FriendSetResBody body = result.getData();
                // The response body gets type 2 before it reaches the listener. The top number is
                // copied onto the friend row loaded by userId and saved.
                body.setType(2);
                FriendBean bean = GreenDaoInstance.getInstance().friendBeanDao.load(userId);
                bean.setOnTopNum(body.getTopNum());
                FriendBeanDaoUtils.update(bean);
                listener.onSuccess(body);
            }

            @Override
            public void onFail(String error) {
                listener.onFailed(error);
            }
        });
    }

    /**
     * A non-static inner class, so each instance needs an enclosing FriendService. Per its inline
     * comments, the map goes from group id to a user id string.
     */
    public class FetchGroupsAndUsers {
        public String GroupIds;
        public String UserIds;
        public HashMap<Long/*groupId*/, String/*userId*/> GroupIdUserIds;
    }

    /**
     * Used by getUserInfo. getDetailError gets fixed text or the server's error text.
     */
    public interface GetUserInfoListener {
        void getDetail(FriendBean friendBean);

        void getDetailError(String error);
    }

    /**
     * Used by changeTop. onFailed gets fixed text or the server's error.
     */
    public interface ChangeTopListener {
        void onSuccess(FriendSetResBody body);

        void onFailed(String error);
    }

    /**
     * Used by getMyInfo and getFriendsInfo. getFriendsInfo always reports an empty error string.
     */
    public interface GetMyUserInfoListener {
        void onUserInfoSuccess(UserInfoResBody userInfoResBody);

        void onUserInfoError(String error);
    }

}
