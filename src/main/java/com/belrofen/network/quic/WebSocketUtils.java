/*
 * Requests the list of access endpoints through ApiService.getWebSocketPoint and indexes them by a
 * "country_region" key. The map is handed to SystemConfigure, and the caller's listener is then
 * notified.
 */
package com.belrofen.network.quic;

import android.text.TextUtils;

import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.voip.QuicUtil;
import com.belrofen.voip.VoipAccessEndpoint;

import java.util.HashMap;
import java.util.List;

public class WebSocketUtils<T> {
    private static final String TAG = "QuicUtil";
    private static WebSocketUtils instance;

    private WebSocketUtils() {
    }

    /**
     * onSuccessful is called after any response the request layer delivers as a success, including
     * a status other than 1, where no map is stored. onFailed is called only from onFail, and a
     * null listener is allowed on both paths.
     */
    public static <T> void getWebSocketConfig(QuicUtil.GetAccessPointListener getAccessPointListener) {
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).getWebSocketPoint(), new ApiFactory.IResponseListener<ApiResponse<List<VoipAccessEndpoint>>>() {
            @Override
            public void onSuccess(ApiResponse<List<VoipAccessEndpoint>> response) {
                if (response.getStatus() == 1) {
                    List<VoipAccessEndpoint> data = response.getData();

                    HashMap<String, VoipAccessEndpoint> countryRegionVoipAccessEndpoint = new HashMap<>();
                    for (VoipAccessEndpoint voipAccessEndpoint : data) {
                        String country = voipAccessEndpoint.getCountry();
                        String region = voipAccessEndpoint.getRegion();
                        // An empty or null country or region is treated as "", so an endpoint with
                        // neither gets the key "_". When two endpoints share a key, the later one
                        // in the list overwrites the earlier one.
                        if (TextUtils.isEmpty(country)) {
                            country = "";
                        }
                        if (TextUtils.isEmpty(region)) {
                            region = "";
                        }
                        countryRegionVoipAccessEndpoint.put(country+"_"+region, voipAccessEndpoint);
                    }
                    // The map is stored only when the status is 1.
                    SystemConfigure.setWebSocketAccessEndpointMap(countryRegionVoipAccessEndpoint);
                }
                if (getAccessPointListener != null) {
                    getAccessPointListener.onSuccessful();
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if (getAccessPointListener != null) {
                    getAccessPointListener.onFailed();
                }
            }
        });
    }
}
