/*
 * Pairs a presenter that requests the message list with a view whose success callback carries no
 * data.
 */
package com.belrofen.mvp.contract;

import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

public class ChatSearchContract {
    public interface View extends IBaseView {
        void onSuccess();

    }

    public interface Presenter extends BasePresenter {
        void getMsgList();

    }
}
