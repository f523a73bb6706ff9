package com.belrofen.push;

import android.text.TextUtils;

import com.belrofen.app.App;
import com.belrofen.bean.DeviceTokenReqBody;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SystemConfigure;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 推送注册：向小米推送注册本设备，并把得到的 regId 交给服务器（/Auth/SetAndroidToken），
 * 服务器在应用不在前台时经推送提醒新消息。
 */
public class PushService {
    private static final String TAG = "PushService";
    // The app's MiPush credentials; like the Bugly id in App, they are set per release.
    private static final String MI_APP_ID = "YOUR_MIPUSH_APP_ID";
    private static final String MI_APP_KEY = "YOUR_MIPUSH_APP_KEY";

    private static final PushService instance = new PushService();
    // the regId the server has, so it is sent once per login
    private String uploadedRegId;
    private String uploadedUserId;

    private PushService() {
    }

    public static PushService getInstance() {
        return instance;
    }

    /**
     * Called after login and on every return to the foreground. MiPush hands out the regId
     * asynchronously after the first registerPush, so a later call sends it.
     */
    public void init() {
        if (!SystemConfigure.isLogin) {
            return;
        }
        MiPushClient.registerPush(App.getInstance(), MI_APP_ID, MI_APP_KEY);
        final String regId = MiPushClient.getRegId(App.getInstance());
        final String userId = SystemConfigure.getUserId();
        if (TextUtils.isEmpty(regId) || (regId.equals(uploadedRegId) && userId.equals(uploadedUserId))) {
            return;
        }
        DeviceTokenReqBody body = new DeviceTokenReqBody(DeviceTokenReqBody.AppChannel_DownloadLink,
                DeviceTokenReqBody.Brand_XiaoMi, regId);
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).setNPSDeviceToken(body),
                new ApiFactory.IResponseListener<ApiResponse<Object>>() {
                    @Override
                    public void onSuccess(ApiResponse<Object> result) {
                        uploadedRegId = regId;
                        uploadedUserId = userId;
                    }

                    @Override
                    public void onFail(String msg) {
                        Logger.e(TAG, "SetAndroidToken failed: " + msg);
                    }
                });
    }
}
