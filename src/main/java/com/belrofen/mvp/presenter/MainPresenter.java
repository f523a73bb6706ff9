/*
 * Runs the main screen's background sync: group list, token check, friend list, favorites and the
 * combined contact list. Fetched groups and friends are written to the local database through the
 * DAO utilities, and then an EventBus event announces the change. Only checkToken reports through
 * the contract's callbacks. The friend paths call refreshFriendData directly on MainActivity, so
 * they require the view to be that activity. The group, friend and contact requests ignore
 * failures, while a failed favorites fetch schedules a full friend resync.
 */
package com.belrofen.mvp.presenter;

import android.os.Handler;

import com.belrofen.Message.FriendMsgEvent;
import com.belrofen.activity.MainActivity;
import com.belrofen.bean.AllContactListResBody;
import com.belrofen.bean.CheckTokenResBody;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.GroupListDaoUtils;
import com.belrofen.db.bean.FavoriteBean;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupListBean;
import com.belrofen.mvp.contract.FavoriteListContract;
import com.belrofen.mvp.contract.MainContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.service.FavoriteService;
import com.belrofen.service.NormalMsgService;
import com.belrofen.service.UIService;
import com.belrofen.utils.SystemConfigure;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainPresenter implements MainContract.Presenter {

    /**
     * Besides serving as the contract view, this reference is cast to MainActivity in
     * getFriendList and getAllContactList.
     */
    private MainContract.View view;

    public MainPresenter(MainContract.View view) {
        this.view=view;
    }

    /**
     * The steps run in a fixed order: reset the harass-free state, store the groups, then post
     * ConversationRefreshBody once the insert call has returned. A null or empty list stores
     * nothing and posts no event.
     */
    @Override
    public void getGroupList() {
        ApiFactory.requestPost(ApiFactory.
                createApi(ApiService.class).getGroupList(), new ApiFactory.IResponseListener<ApiResponse<List<GroupListBean>>>() {
            @Override
            public void onSuccess(ApiResponse<List<GroupListBean>> bean) {
                if (bean==null){
                    return;
                }
                List<GroupListBean> data=bean.getData();
                if (data==null||data.isEmpty()){
                    return;
                }
                UIService.notifyMsgResetHarassFree();
                GroupListDaoUtils.insertMult(data );
                EventBus.getDefault().post(new EventBusPostBody.ConversationRefreshBody());
            }

            @Override
            public void onFail(String errMsg) {

            }
        });
    }


    /**
     * The request body comes from CheckTokenResBody.BodyBuild(). A null envelope or a null payload
     * gives no callback. A failure first calls OnFailed and then broadcasts LoginChangeBody(false)
     * to EventBus subscribers.
     */
    @Override
    public void checkToken() {
        ApiFactory.requestPost(ApiFactory.
                createApi(ApiService.class).checkToken(CheckTokenResBody.BodyBuild()), new ApiFactory.IResponseListener<ApiResponse<CheckTokenResBody>>() {
            @Override
            public void onSuccess(ApiResponse<CheckTokenResBody> bean) {
                if (bean==null){
                    return;
                }
                CheckTokenResBody body = bean.getData();
                if (body==null ){
                    return;
                }
                view.OnSuccess(body);
            }

            @Override
            public void onFail(String msg) {
                view.OnFailed(msg);
                EventBus.getDefault().post(new EventBusPostBody.LoginChangeBody(false));
            }
        });
    }

    /**
     * Starts two independent requests at once: the friend list and, below it, the favorites list.
     * Neither waits for the other.
     */
    @Override
    public void getFriendList() {
        ApiFactory.requestPost(ApiFactory.
                createApi(ApiService.class).getFriendsList(), new ApiFactory.IResponseListener<ApiResponse<List<FriendBean>>>() {
            @Override
            public void onSuccess(ApiResponse<List<FriendBean>> bean) {
                if (bean == null) {
                    return;
                }
                List<FriendBean> data = bean.getData();
                if (data!=null && !data.isEmpty()) {
                    // The friends are stored first. The next line's cast throws ClassCastException
                    // unless the view is a MainActivity, and the FriendMsgEvent is posted only
                    // after the refresh call.
                    FriendBeanDaoUtils.insertMult(false,data);
                    ((MainActivity) view).refreshFriendData();
                    EventBus.getDefault().post(new FriendMsgEvent(FriendMsgEvent.TYPE_ACCEPT_BY_UESR));
                }

                // These three steps run on every non-null reply, even when the friend list is null
                // or empty.
                UIService.notifyMsgResetHarassFree();
                SystemConfigure.getServiceBean();
                // Adds a fixed text message through NormalMsgService on each friend-list reply,
                // including replies triggered by the retry below. For example, two failed
                // favorites fetches followed by successes add the message up to three times.
                NormalMsgService.getInstance().generateText(1,0,"欢迎使用安全猫",true);
            }

            @Override
            public void onFail(String errMsg) {

            }
        });
        // Only onGetFavoriteListFailed does anything here. The other callbacks leave the outcome
        // to FavoriteService.
        FavoriteService.getInstance().getFavoriteList(new FavoriteListContract.View() {
            @Override
            public void OnSuccess(Object t) {

            }

            @Override
            public void OnFailed(String errMsg) {

            }

            @Override
            public void onGetFavoriteListOk(List<FavoriteBean> friendBeans) {

            }

            // new Handler() binds to the calling thread's Looper, so this callback must run on a
            // thread that has one. Each retry calls getFriendList, which requests favorites again,
            // so while favorites keep failing the cycle repeats every 30000 ms and re-fetches
            // friends each time.
            @Override
            public void onGetFavoriteListFailed(String reason) {
                // retry the whole sync after 30 seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getFriendList();
                    }
                }, 30000);

            }
        });
    }

    /**
     * Reads only getFriendList() from the combined reply. A null at any level or an empty list
     * stops the method with nothing stored. Otherwise it follows the same store, refresh and event
     * steps as getFriendList, without that method's follow-up steps.
     */
    @Override
    public void getAllContactList() {
        ApiFactory.requestPost(ApiFactory.
                createApi(ApiService.class).getFriendGroupList(), new ApiFactory.IResponseListener<ApiResponse<AllContactListResBody>>() {
            @Override
            public void onSuccess(ApiResponse<AllContactListResBody> bean) {
                if (bean==null){
                    return;
                }
                AllContactListResBody data=bean.getData();
                if (data==null )
                    return;
                List<FriendBean> friendBeans=data.getFriendList();
                if (friendBeans==null||friendBeans.isEmpty()){
                    return;
                }
                // Requires the view to be a MainActivity, the same as in getFriendList.
                FriendBeanDaoUtils.insertMult(false,friendBeans);
                ((MainActivity) view).refreshFriendData();
                EventBus.getDefault().post(new FriendMsgEvent(FriendMsgEvent.TYPE_ACCEPT_BY_UESR));
            }

            @Override
            public void onFail(String errMsg) {

            }
        });
    }
}
