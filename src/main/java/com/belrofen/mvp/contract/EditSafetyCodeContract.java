/*
 * Pairs an empty view with a presenter whose one call edits the safety code from an
 * EditSafetyCodeReqBody.
 */
package com.belrofen.mvp.contract;

import com.belrofen.bean.EditSafetyCodeReqBody;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

public class EditSafetyCodeContract {
    public interface View extends IBaseView {
    }

    public interface Presenter extends BasePresenter {
        void EditSafetyCode(EditSafetyCodeReqBody editSafetyCodeReqBody);
    }
}
