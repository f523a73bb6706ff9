/*
 * Sends group-settings actions from one settings screen to the server and reports each outcome
 * back to a single view. Each action posts a request through ApiFactory, except pinning, which
 * goes through GroupSetService. On success each settings action builds or receives a
 * GroupSetResBody tagged with one of the TYPE_ constants, so the view's one onSuccessSet callback
 * can tell which action finished. Failures reach the view either through onFailedSet with the same
 * tag or through the untagged OnFailed, depending on the action. Creating a group chains into
 * getGroupDetails, so its success arrives through OnSuccess with the new group's details instead
 * of through onSuccessSet.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.bean.ChangePhotoResBody;
import com.belrofen.bean.CreatGroupReqBody;
import com.belrofen.bean.CreatGroupResBody;
import com.belrofen.bean.GroupAddOrRemoveUserReqBody;
import com.belrofen.bean.GroupSetReqBody;
import com.belrofen.bean.GroupSetResBody;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.mvp.contract.GroupChatSetContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.service.GroupSetService;
import com.belrofen.service.UIService;

import okhttp3.RequestBody;

public class GroupChatPresenter implements GroupChatSetContract.Presenter {

    /**
     * The only receiver of results. It is assigned once by the constructor and never replaced, so
     * every asynchronous callback reports to the view this presenter was built with.
     */
    private GroupChatSetContract.View view;

    /**
     * Tags written into GroupSetResBody.type, and passed to onFailedSet for some actions, so that
     * shared callbacks can tell actions apart. The values 1 to 8 are distinct, so a tag names
     * exactly one action. REMOVE_USERS, CHANGE_ADMIN, DESTORY_GROUP and Change_Group_Photo appear
     * only on success, because those actions report failure through OnFailed.
     */
    public static final int TYPE_TOP_CHAT=1;
    public static final int TYPE_NO_DISTURB=2;
    public static final int TYPE_OUT_GROUP=3;
    public static final int TYPE_ADD_USERS=4;
    public static final int TYPE_REMOVE_USERS=5;
    public static final int TYPE_CHANGE_ADMIN=6;
    public static final int TYPE_DESTORY_GROUP=7;
    public static final int TYPE_Change_Group_Photo=8;
    public GroupChatPresenter(GroupChatSetContract.View view) {
        this.view=view;
    }

    /**
     * Requests one group's details. A null envelope or a null payload is dropped with no callback,
     * so the view hears only OnSuccess with non-null details or OnFailed with the transport's
     * message. creatGroup also calls this method.
     */
    @Override
    public void getGroupDetails(long groupId) {
        ApiFactory.requestPost(ApiFactory.
                createApi(ApiService.class).getGroupDetails(groupId), new ApiFactory.IResponseListener<ApiResponse<GroupDetailsBean>>() {
            @Override
            public void onSuccess(ApiResponse<GroupDetailsBean> bean) {
                if (bean==null){
                    return;
                }
                GroupDetailsBean data=bean.getData();
                if (data==null){
                    return;
                }
                view.OnSuccess(data);
            }

            @Override
            public void onFail(String errMsg) {
                view.OnFailed(errMsg);
            }
        });
    }

    /**
     * The result body comes from GroupSetService and is then overwritten with TYPE_TOP_CHAT and
     * the requested isOntop value. The reported status is therefore what the caller asked for, not
     * a value read back from the server. reqBody is final so the anonymous listener can capture
     * it.
     */
    @Override
    public void groupTop(final GroupSetReqBody reqBody) {
        GroupSetService.getInstance().changeTop(reqBody, new GroupSetService.ChangeTopListener() {
            @Override
            public void onSuccess(GroupSetResBody body) {
                body.type=TYPE_TOP_CHAT;
                body.status=reqBody.getIsOntop();
                view.onSuccessSet(body);
            }

            @Override
            public void onFailed(String msg) {
                view.onFailedSet(TYPE_TOP_CHAT,msg);
            }
        });
    }

    /**
     * The server's payload is ignored. Success builds a fresh body whose status echoes
     * reqBod.isNoDisturb(), and UIService.notifyMsgResetHarassFree runs only after the view has
     * been told of a success. Failures skip that call.
     */
    @Override
    public void setIsNoDisturb(final  GroupSetReqBody reqBod) {
        ApiFactory.requestPost(ApiFactory.
                createApi(ApiService.class).noDisturb(reqBod), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> bean) {
                GroupSetResBody body=new GroupSetResBody();
                body.type=TYPE_NO_DISTURB;
                body.status=reqBod.isNoDisturb();
                view.onSuccessSet(body);
                UIService.notifyMsgResetHarassFree();
            }

            @Override
            public void onFail(String errMsg) {
                view.onFailedSet(TYPE_NO_DISTURB,errMsg);
            }
        });
    }

    /**
     * Inside onSuccess the local named body shadows this method's request parameter, so it refers
     * to the new result. The result carries only the TYPE_OUT_GROUP tag, and status keeps whatever
     * default GroupSetResBody gives it.
     */
    @Override
    public void outGroup(GroupSetReqBody body) {
        ApiFactory.requestPost(ApiFactory.
                createApi(ApiService.class).outGroup(body), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> bean) {
                GroupSetResBody body=new GroupSetResBody();
                body.type=TYPE_OUT_GROUP;
                view.onSuccessSet(body);

            }

            @Override
            public void onFail(String errMsg) {
                view.onFailedSet( TYPE_OUT_GROUP,errMsg);
            }
        });
    }

    /**
     * Creation takes two round trips. The new group's id from the reply is fed straight into
     * getGroupDetails, so the view receives OnSuccess with a GroupDetailsBean, or OnFailed from
     * either the create step or the details step.
     */
    @Override
    public void creatGroup(CreatGroupReqBody body) {
        ApiFactory.requestPost(ApiFactory.
                createApi(ApiService.class).creatGroup(body), new ApiFactory.IResponseListener<ApiResponse<CreatGroupResBody>>() {
            @Override
            public void onSuccess(ApiResponse<CreatGroupResBody> bean) {
                getGroupDetails(bean.getData().getGroupId());
            }

            @Override
            public void onFail(String errMsg) {
                view.OnFailed(errMsg);
            }
        });
    }

    /**
     * Same shape as outGroup. The success result holds only the TYPE_ADD_USERS tag, and a failure
     * is reported through onFailedSet with that same tag.
     */
    @Override
    public void addUsers(GroupAddOrRemoveUserReqBody body) {
        ApiFactory.requestPost(ApiFactory.
                createApi(ApiService.class).groupAddUsers(body), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> bean) {
                GroupSetResBody body=new GroupSetResBody();
                body.type=TYPE_ADD_USERS;
                view.onSuccessSet(body);

            }

            @Override
            public void onFail(String errMsg) {
                view.onFailedSet(TYPE_ADD_USERS,errMsg);
            }
        });
    }

    /**
     * Success is tagged TYPE_REMOVE_USERS. A failure goes to the untagged OnFailed, which is the
     * same callback that getGroupDetails and creatGroup use.
     */
    @Override
    public void removeUsers(GroupAddOrRemoveUserReqBody body) {
        ApiFactory.requestPost(ApiFactory.
                createApi(ApiService.class).groupRemoveUsers(body), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> bean) {
                GroupSetResBody body=new GroupSetResBody();
                body.type=TYPE_REMOVE_USERS;
                view.onSuccessSet(body);

            }

            @Override
            public void onFail(String errMsg) {
                view.OnFailed(errMsg);
            }
        });
    }

    /**
     * Posts to the setGroupOwner endpoint. Success is tagged TYPE_CHANGE_ADMIN, and a failure goes
     * to the untagged OnFailed.
     */
    @Override
    public void changeAdmin(GroupSetReqBody body) {
        ApiFactory.requestPost(ApiFactory.
                createApi(ApiService.class).setGroupOwner(body), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> bean) {
                GroupSetResBody body=new GroupSetResBody();
                body.type=TYPE_CHANGE_ADMIN;
                view.onSuccessSet(body);

            }

            @Override
            public void onFail(String errMsg) {
                view.OnFailed(errMsg);

            }
        });
    }

    /**
     * Success is tagged TYPE_DESTORY_GROUP and carries no other data. A failure goes to OnFailed.
     */
    @Override
    public void destoryGroup(GroupSetReqBody body) {
        ApiFactory.requestPost(ApiFactory.
                createApi(ApiService.class).destoryGroup(body), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> bean) {
                GroupSetResBody body=new GroupSetResBody();
                body.type=TYPE_DESTORY_GROUP;
                view.onSuccessSet(body);

            }

            @Override
            public void onFail(String errMsg) {
                view.OnFailed(errMsg);
            }
        });
    }

    /**
     * The caller supplies a ready okhttp RequestBody. Of the results built here from scratch, this
     * is the only one that copies a value from the server's reply: the new photo URL is placed in
     * groupPhoto next to the TYPE_Change_Group_Photo tag.
     */
    @Override
    public void changePhoto(RequestBody body) {
        ApiFactory.requestPost(ApiFactory.
                createApi(ApiService.class).changeGroupPhoto(body), new ApiFactory.IResponseListener<ApiResponse<ChangePhotoResBody>>() {
            @Override
            public void onSuccess(ApiResponse<ChangePhotoResBody> bean) {
                GroupSetResBody body=new GroupSetResBody();
                body.setGroupPhoto(bean.getData().getNewPhotoUrl());
                body.type=TYPE_Change_Group_Photo;
                view.onSuccessSet(body);
            }

            @Override
            public void onFail(String errMsg) {
                view.OnFailed(errMsg);
            }
        });
    }
}
