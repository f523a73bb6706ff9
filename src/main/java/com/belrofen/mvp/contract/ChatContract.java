/*
 * Declares the calls a chat screen's presenter makes and the callbacks its view receives. Friend
 * data, group details and online time each have a request on the presenter, and the view gets
 * success callbacks for them plus failure callbacks for the friend and group lookups. For favorite
 * emoji, the view has operateEmojiSuccess with an int type, a string error callback and
 * getEmojisSuccess for the full list.
 */
package com.belrofen.mvp.contract;

import com.belrofen.bean.FriendOnLineResBody;
import com.belrofen.chatinput.emoji.FavoriteEmojiBody;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

import java.util.List;

public class ChatContract {

    public interface View extends IBaseView {
        void onLineSuccess(FriendOnLineResBody friendOnLineResBody);

        void onGetFriend(FriendBean friendBean);

        void onGetFriendFailed(int error, String msg);

        void onGetGroupDetail(GroupDetailsBean groupDetailsBean);

        void onGetGroupDetailFailed(String msg);

        void operateEmojiSuccess(int type, FavoriteEmojiBody favoriteEmojiBody);

        void operateEmojiError(String error);

        void getEmojisSuccess(List<FavoriteEmojiBody> favoriteEmojiBodyList);
    }

    public interface Presenter extends BasePresenter {
        /**
         * Takes the peer id as a long, while getOnLineTime below takes an int, so a caller holding
         * a long id must narrow it there.
         */
        void getFriend(long peerId);

        void getOnLineTime(int peerId);

        void addFavoriteEmoji(FavoriteEmojiBody favoriteEmojiBody);

        void deleFavoriteEmoji(FavoriteEmojiBody favoriteEmojiBody);

        void getFavoriteEmoji();

        void getGroupDetails(long groupId);
    }
}
