/*
 * Passes the view straight to the FavoriteService singleton to load the favorite list. The
 * presenter adds no handling of its own, so how results reach the view depends on the service.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.mvp.contract.FavoriteListContract;
import com.belrofen.service.FavoriteService;

public class FavoriteListPresenter implements FavoriteListContract.Presenter {
    private FavoriteListContract.View view;

    public FavoriteListPresenter(FavoriteListContract.View view) {
        this.view = view;
    }

    @Override
    public void getFavoriteList() {
        FavoriteService.getInstance().getFavoriteList(view);

    }
}
