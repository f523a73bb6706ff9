/*
 * A presenter deletes one favorite by message id, and the view hears back through a no-argument
 * success callback or a failure message.
 */
package com.belrofen.mvp.contract;

import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

public class FavoriteDetailContract {
    public interface View extends IBaseView {
        void onDeleteFavoriteOk();
        void onDeleteFavoriteFailed(String msg);
    }

    public interface Presenter extends BasePresenter {
        void deleteFavorite(long msgId);
    }
}
