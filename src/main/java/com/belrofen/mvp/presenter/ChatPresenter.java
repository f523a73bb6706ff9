/*
 * Backs a chat screen. It checks whether a user is still a friend, loads group details, the other
 * user's online time and the saved emoji list, and adds or deletes saved emojis. A friend check
 * first refreshes the local friend table from the server, posts a change event on EventBus, and
 * only then looks the user up. Failed friend checks carry a type code, so the view can tell a
 * request error from a user who is not a friend. Emoji add and delete share one success callback
 * and are told apart by an operation number.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.bean.EventBusPostBody;
import com.belrofen.bean.FriendOnLineResBody;
import com.belrofen.chatinput.emoji.FavoriteEmojiBody;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.mvp.contract.ChatContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.service.GroupSetService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatPresenter implements ChatContract.Presenter {
    private ChatContract.View view;
    /**
     * These are the type codes for onGetFriendFailed. ChatTypeError is passed when the request
     * fails, and ChatTypeNotFriend when the list is empty or the user is missing or not in status
     * 0.
     */
    public static final int ChatTypeError = 0;
    public static final int ChatTypeFriend = 1;
    public static final int ChatTypeNotFriend = 2;
    public ChatPresenter(ChatContract.View view) {
        this.view = view;
    }

    @Override
    public void getFriend(final long userId) {
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class)
                .getFriendsList(), new ApiFactory.IResponseListener<ApiResponse<List<FriendBean>>>() {
            @Override
            public void onSuccess(ApiResponse<List<FriendBean>> data) {

                if (data == null) return;
                // A null or empty list is reported to the view as not a friend, and the local store
                // stays untouched.
                if (data.getData() == null || data.getData().isEmpty()) {
                    view.onGetFriendFailed(ChatTypeNotFriend, "对方不是你的好友");
                    return;
                }
                // The server list is stored first, then the change event is posted, then the user
                // is read back from the store. This order makes the lookup see the list that was
                // just fetched.
                FriendBeanDaoUtils.insertMult(false, data.getData());

                EventBus.getDefault().post(new EventBusPostBody.FriendChangedBody());
                FriendBean friendBean = FriendBeanDaoUtils.findByUserId(userId, true);
                // Only status 0 counts as a friend. A stored user with any other status gets the
                // same not-friend result as a missing one.
                if (friendBean == null || friendBean.getStatus() != 0) {
                    view.onGetFriendFailed(ChatTypeNotFriend, "对方不是你的好友");
                    return;
                }
                view.onGetFriend(friendBean);
            }

            @Override
            public void onFail(String msg) {
                view.onGetFriendFailed(ChatTypeError, msg);
            }
        });
    }

    @Override
    public void getGroupDetails(long groupId) {
        // The work is delegated to the GroupSetService singleton. Its listener's detail object or
        // error string goes to the view unchanged.
        GroupSetService.getInstance().getGroupDetails(groupId, new GroupSetService.GetGroupDetailListner() {
            @Override
            public void getDetail(GroupDetailsBean resBody) {
                 view.onGetGroupDetail(resBody);

            }

            @Override
            public void getDetailError(String error) {
                view.onGetGroupDetailFailed(error);

            }
        });
    }

    @Override
    public void getOnLineTime(int userId) {
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class)
                .getOnLineTime(userId), new ApiFactory.IResponseListener<ApiResponse<FriendOnLineResBody>>() {
            @Override
            public void onSuccess(ApiResponse<FriendOnLineResBody> data) {
                if (data==null)return;
                // A null response and a null payload both end silently, so the view is only called
                // with real online-time data.
                if (data.getData()==null)return;
                view.onLineSuccess(data.getData());
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }


    @Override
    public void getFavoriteEmoji() {
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class)
                .getFavoriteEmoji(), new ApiFactory.IResponseListener<ApiResponse<List<FavoriteEmojiBody>>>() {
            @Override
            public void onSuccess(ApiResponse<List<FavoriteEmojiBody>> data) {
                if (data==null)return;
                if (data.getData()==null)return;
                // An empty list is dropped as well, so getEmojisSuccess only ever receives at
                // least one emoji.
                if (data.getData().isEmpty())return;
                view.getEmojisSuccess(data.getData());
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    @Override
    public void addFavoriteEmoji(FavoriteEmojiBody body) {
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class)
                .addFavoriteEmoji(body), new ApiFactory.IResponseListener<ApiResponse<FavoriteEmojiBody>>() {
            @Override
            public void onSuccess(ApiResponse<FavoriteEmojiBody> data) {
                if (data==null)return;
                // Operation code 1 marks an add and carries the emoji returned by the server,
                // which may be null because data is not checked.
                view.operateEmojiSuccess(1,data.getData());
            }

            @Override
            public void onFail(String msg) {
                view.operateEmojiError(msg);

            }
        });
    }

    @Override
    public void deleFavoriteEmoji(FavoriteEmojiBody emoji) {
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class)
                .deleFavoriteEmoji(emoji), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> data) {
                if (data==null)return;
                // Operation code 2 marks a delete. It passes back the emoji the caller supplied,
                // because this response is typed Object and carries no emoji.
                view.operateEmojiSuccess(2,emoji);
            }

            @Override
            public void onFail(String msg) {
                view.operateEmojiError(msg);

            }
        });
    }
}
