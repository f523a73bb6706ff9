/*
 * A presenter sets the message callback and the online display from int status values. The view
 * has success and error callbacks only for the message callback setting.
 */
package com.belrofen.mvp.contract;

import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

public class PrivacyContract {

    public interface View extends IBaseView {
        void onMsgCallBackErroe(String msg);

        void onMsgCallBackSuccess();
    }

    public interface Presenter extends BasePresenter {

        void setMsgCallBack(int status);

        void setShowOnLine(int status);


    }

}
