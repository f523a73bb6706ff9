/*
 * Fetches the friend list from the server and passes the whole response to the view. The presenter
 * keeps only the view it was built with and holds no other state.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.db.bean.FriendBean;
import com.belrofen.mvp.contract.AddressBookContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;

import java.util.List;

public class AddressBookPresenter implements AddressBookContract.Presenter{

    private AddressBookContract.View view;

    public AddressBookPresenter(AddressBookContract.View view) {
        this.view=view;
    }

    @Override
    public void getFriendsList() {
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class)
                .getFriendsList(), new ApiFactory.IResponseListener<ApiResponse<List<FriendBean>>>() {
            @Override
            public void onSuccess(ApiResponse<List<FriendBean>> data) {
                // A null response stops here, so the view only ever gets a non-null response. The
                // list inside is passed on without a check and may be null or empty.
                if (data==null)return;
                view.OnSuccess(data);

            }

            @Override
            public void onFail(String msg) {

            }
        });
    }
}
