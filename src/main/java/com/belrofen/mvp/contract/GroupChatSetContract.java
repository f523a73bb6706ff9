/*
 * Declares the presenter calls for managing a group chat: details, adding and removing users,
 * creating, pinning, photo change, admin change, leaving, destoryGroup and do-not-disturb. Five of
 * these calls take GroupSetReqBody, and user add and remove share GroupAddOrRemoveUserReqBody. The
 * view has exactly one success callback, carrying a GroupSetResBody, and one failure callback with
 * a code and a message.
 */
package com.belrofen.mvp.contract;

import com.belrofen.bean.CreatGroupReqBody;
import com.belrofen.bean.GroupAddOrRemoveUserReqBody;
import com.belrofen.bean.GroupSetReqBody;
import com.belrofen.bean.GroupSetResBody;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

import okhttp3.RequestBody;

public class GroupChatSetContract {

    public interface View extends IBaseView {
        void onSuccessSet(GroupSetResBody resBody);

        void onFailedSet(int code, String message);

    }

    public interface Presenter extends BasePresenter {
        void getGroupDetails(long groupId);

        void addUsers(GroupAddOrRemoveUserReqBody roomAddReqBody);

        void removeUsers(GroupAddOrRemoveUserReqBody roomAddReqBody);

        void creatGroup(CreatGroupReqBody creatGroupReqBody);

        void groupTop(GroupSetReqBody groupSetReqBody);

        /**
         * Takes a prebuilt OkHttp RequestBody rather than a request bean, so the caller builds the
         * whole body before calling.
         */
        void changePhoto(RequestBody body);

        void changeAdmin(GroupSetReqBody groupSetReqBody);

        void outGroup(GroupSetReqBody groupSetReqBody);

        void destoryGroup(GroupSetReqBody groupSetReqBody);

        void setIsNoDisturb(GroupSetReqBody groupSetReqBody);
    }
}
