/*
 * A presenter loads one friend's details by a String id and deletes a friend from a
 * DeleFriendReqBody. The view receives the loaded FriendBean through OnSuccessDetail.
 */
package com.belrofen.mvp.contract;

import com.belrofen.bean.DeleFriendReqBody;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

public class InforMainContract {
    public interface View extends IBaseView {

        void OnSuccessDetail(FriendBean detailInfoResBody);

    }

    public interface Presenter extends BasePresenter {
        void getDetailMsg(String friendId);

        void deleFriend(DeleFriendReqBody deleFriendReqBody);

    }
}
