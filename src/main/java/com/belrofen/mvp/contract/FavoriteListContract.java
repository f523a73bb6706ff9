/*
 * A presenter requests the favorite list with no arguments, and its view receives either the list
 * of FavoriteBean rows or a failure message string.
 */
package com.belrofen.mvp.contract;

import com.belrofen.db.bean.FavoriteBean;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

import java.util.List;

public class FavoriteListContract {
    public interface View extends IBaseView {
        void onGetFavoriteListOk(List<FavoriteBean> favoriteBeans);
        void onGetFavoriteListFailed(String msg);
    }

    public interface Presenter extends BasePresenter {
        void getFavoriteList();
    }
}
