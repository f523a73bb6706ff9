/*
 * A presenter fetches the group list or one group's details by id, and the view receives a single
 * GroupDetailsBean through onSuccessDetail.
 */
package com.belrofen.mvp.contract;

import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

public class GroupListContract {
    public interface View extends IBaseView {
        void onSuccessDetail(GroupDetailsBean resBody);

    }

    public interface Presenter extends BasePresenter {
        void getGroupDetails(long groupId);

        void getGroupList();
    }
}
