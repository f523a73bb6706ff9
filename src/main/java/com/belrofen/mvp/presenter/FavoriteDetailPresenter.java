/*
 * Deletes one saved favorite by its id and tells the view when the request succeeds. The response
 * body is ignored, so the success callback carries no data.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.bean.RemoveFavoriteReqBody;
import com.belrofen.mvp.contract.FavoriteDetailContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;

public class FavoriteDetailPresenter implements FavoriteDetailContract.Presenter {
    private FavoriteDetailContract.View view;

    public FavoriteDetailPresenter(FavoriteDetailContract.View view) {
        this.view=view;
    }

    @Override
    public void deleteFavorite(long favoriteId) {
         // The caller supplies only the raw id, which is wrapped in a RemoveFavoriteReqBody here
         // just before the call. A failure goes to OnFailed with its message.
         RemoveFavoriteReqBody body=new RemoveFavoriteReqBody(favoriteId);
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class)
                .removeFavorite(body), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> data) {
                view.onDeleteFavoriteOk();
            }

            @Override
            public void onFail(String msg) {
                view.OnFailed(msg);
            }
        });
    }
}
