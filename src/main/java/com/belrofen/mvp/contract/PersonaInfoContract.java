/*
 * Pairs an empty view with a presenter that changes the photo from a caller-built OkHttp
 * RequestBody.
 */
package com.belrofen.mvp.contract;

import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

import okhttp3.RequestBody;

public class PersonaInfoContract {
    public interface View extends IBaseView {

    }

    public interface Presenter extends BasePresenter {
        void ChangePhoto(RequestBody requestBody);
    }

}
