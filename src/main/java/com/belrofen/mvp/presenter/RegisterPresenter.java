/*
 * Drives the register and login screen: posting a registration, fetching the registration captcha
 * image, logging in, getting a sibid and loading the current user's info, each reported back to
 * the RegisterContract view. The captcha takes one of two paths chosen by
 * SystemConfigure.isUseQuic. The first is a Cronet UrlRequest with a hand-built URL and cookie
 * header, whose body ImageCodeCall buffers and posts to the main thread. The second is a Retrofit
 * call that hands the body bytes over directly. Cronet responses also feed Set-Cookie headers back
 * into QuicMannger. The remaining calls go through ApiFactory, and getUserInfo is delegated to
 * FriendService.
 */
package com.belrofen.mvp.presenter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belrofen.R;
import com.belrofen.activity.RegisterActivity;
import com.belrofen.app.App;
import com.belrofen.bean.LoginReqBody;
import com.belrofen.bean.LoginResBody;
import com.belrofen.bean.RegisterReqBody;
import com.belrofen.bean.SibidResBody;
import com.belrofen.bean.UserInfoResBody;
import com.belrofen.mvp.contract.RegisterContract;
import com.belrofen.network.ApiConstants;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.network.quic.QuicMannger;
import com.belrofen.service.FriendService;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import org.chromium.net.CronetException;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterPresenter implements RegisterContract.Presenter {

    private RegisterContract.View view;

    /**
     * Static, so every RegisterPresenter shares this one thread. Because it is a single thread, an
     * ImageCodeCall's callbacks run one after another and touch its buffer without locking.
     */
    private static final Executor QUIC_EXECUTOR = Executors.newSingleThreadExecutor();

    public RegisterPresenter(RegisterContract.View view) {
        this.view = view;
    }

    @Override
    public void register(RegisterReqBody registerReqBody) {


        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).register(registerReqBody), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> data) {
                view.OnSuccess(data);

            }

            @Override
            public void onFail(String errMsg) {
                view.OnFailed(errMsg);
            }
        });


    }

    @Override
    public void codeImage() {
        if (SystemConfigure.isUseQuic) {
            // The query carries the current sibid as _slbid. For example, when getSibid returns
            // abc the URL ends in /auth/registcaptcha?_slbid=abc.
            String requestUrl = ApiConstants.baseUrl + "/auth/registcaptcha" + "?_slbid=" + SystemConfigure.getSibid();
            UrlRequest.Builder requestBuilder =
                    QuicMannger.getCronetEng().newUrlRequestBuilder(requestUrl, new ImageCodeCall(),
                            QUIC_EXECUTOR);
            requestBuilder.setHttpMethod("GET");
            // The cookies come from the same QuicMannger store that onResponseStarted writes to,
            // so cookies set by earlier Cronet responses are sent again here.
            requestBuilder.addHeader("cookie", QuicMannger.getCookies());
            UrlRequest cronetUrlRequest = requestBuilder.build();
            // A new ImageCodeCall is created for each request, so each captcha starts with an
            // empty buffer.
            cronetUrlRequest.start();
        } else {
            ApiFactory.createApi(ApiService.class)
                    .codeImages()
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // A null response or onFailure shows a toast. A null body or an
                            // exception while reading shows nothing to the user.
                            if (response == null) {
                                ToastUtils.toast(App.getInstance(), R.string.request_failed);
                                return;
                            }
                            if (response.body() != null) {

                                try {
                                    view.codeImageSuccess(response.body().bytes());
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            ToastUtils.toast(App.getInstance(), R.string.request_failed);
                        }
                    });
        }
    }

    /**
     * Collects one Cronet response. Its callbacks run on QUIC_EXECUTOR, and bytes collect in
     * bytesReceived through receiveChannel. The finished array goes to the view on the main
     * thread. An instance must serve only one request, because the buffer is never reset.
     */
    private class ImageCodeCall extends UrlRequest.Callback {
        private ByteArrayOutputStream bytesReceived = new ByteArrayOutputStream();
        private WritableByteChannel receiveChannel = Channels.newChannel(bytesReceived);

        @Override
        public void onRedirectReceived(UrlRequest request,
                                       UrlResponseInfo info,
                                       String newLocationUrl) {
            // Every redirect is followed without any checks, so only the final response is read.
            request.followRedirect();
        }

        @Override
        public void onResponseStarted(UrlRequest request, UrlResponseInfo info) {
            Log.i("ImageCode", "*** Headers Are *** " + info.getAllHeaders());
            // Each Set-Cookie value is parsed against the response URL and stored under the
            // cookie's name.
            if (info.getAllHeaders().containsKey("Set-Cookie")) {
                List<String> cookieList = info.getAllHeaders().get("Set-Cookie");
                try {
                    HttpUrl httpUrl = HttpUrl.get(new URL(info.getUrl()));
                    for (String cookieValue : cookieList) {
                        Cookie cookie = Cookie.parse(httpUrl, cookieValue);
                        QuicMannger.setCookie(cookie.name(), cookie);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            // Starts the read loop with a direct buffer of 32 × 1024 = 32,768 bytes;
            // onReadCompleted reuses this same buffer for every later read.
            request.read(ByteBuffer.allocateDirect(32 * 1024));
        }

        @Override
        public void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer byteBuffer) {
            // flip limits the buffer to the bytes Cronet just wrote so the channel copies exactly
            // those. clear below then empties it for the next read. Without these two steps, data
            // would be skipped or copied twice.
            byteBuffer.flip();
            try {
                receiveChannel.write(byteBuffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            byteBuffer.clear();
            // Requests the next chunk; once the body is used up, Cronet calls onSucceeded instead.
            // A failed write is only logged, and the loop goes on.
            request.read(byteBuffer);
        }

        @Override
        public void onSucceeded(UrlRequest request, UrlResponseInfo info) {
            // Only HTTP 200 delivers the image. Other status codes produce no view callback, and
            // onFailed shows a toast.
            if (200 == info.getHttpStatusCode()) {
                final byte[] byteArray = bytesReceived.toByteArray();
                try {
                    Handler handler;
                    // The cast requires the view to be a RegisterActivity. Any other view makes
                    // the cast throw, the catch logs it and no image is delivered. Posting moves
                    // codeImageSuccess from the executor thread onto the activity's main looper.
                    handler = new Handler(((RegisterActivity) view).getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.codeImageSuccess(byteArray);                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailed(UrlRequest request, UrlResponseInfo info, CronetException error) {
            // Failures post to the application's main looper rather than the view's, so showing
            // this toast needs no cast.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.toast(App.getInstance(), R.string.request_failed);
                }
            });
        }
    }

    @Override
    public void login(LoginReqBody loginReqBody) {

        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).login(loginReqBody), new ApiFactory.IResponseListener<ApiResponse<LoginResBody>>() {
            @Override
            public void onSuccess(ApiResponse<LoginResBody> response) {
                // Only a null response is filtered out; null data is passed to onLoginSuccess
                // unchanged, so the view must handle it.
                if (response == null) {
                    return;
                }
                view.onLoginSuccess(response.getData());

            }

            @Override
            public void onFail(String errMsg) {
                view.onLoginError(errMsg);
            }
        });

    }

    @Override
    public void getSibid(String sibid) {


        // Same shape as login: a null response produces no callback, and null data is forwarded.
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).getSibid(sibid), new ApiFactory.IResponseListener<ApiResponse<SibidResBody>>() {
            @Override
            public void onSuccess(ApiResponse<SibidResBody> response) {
                if (response == null) {
                    return;
                }
                view.onSibidSuccess(response.getData());

            }

            @Override
            public void onFail(String errMsg) {
                view.onSibidError(errMsg);
            }
        });


    }

    @Override
    public void getUserInfo() {

        FriendService.getInstance().getMyInfo(new FriendService.GetMyUserInfoListener() {

            @Override
            public void onUserInfoSuccess(UserInfoResBody userInfoBean) {
                // The qualified this reaches the presenter's view from inside the anonymous
                // listener; the result is passed through unchanged.
                RegisterPresenter.this.view.onUserInfoSuccess(userInfoBean);
            }

            @Override
            public void onUserInfoError(String errMsg) {
                RegisterPresenter.this.view.onUserInfoError(errMsg);
            }
        });
    }
}
