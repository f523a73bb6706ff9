/*
 * Drives three phone-verification steps (binding a phone, recovering a password and changing a
 * phone) plus a captcha image fetch. Each step method posts its request body through ApiFactory.
 * It passes the step token payload to the view only when both the response and its data are
 * non-null, and sends the failure message otherwise. The captcha fetch goes over a Cronet request
 * that carries the cookie string held by QuicMannger and writes any Set-Cookie values from the
 * reply back into QuicMannger. It then buffers the body and posts the finished bytes to the view
 * on the main looper.
 */
package com.belrofen.mvp.presenter;

import android.os.Handler;
import android.util.Log;

import com.belrofen.activity.BindPhoneActivity;
import com.belrofen.bean.BindPhoneReqBody;
import com.belrofen.bean.ChangePhoneReqBody;
import com.belrofen.bean.ForgetPwdByPhoneReqBody;
import com.belrofen.bean.StepTokenResBody;
import com.belrofen.mvp.contract.BindPhoneContract;
import com.belrofen.network.ApiConstants;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.network.quic.QuicMannger;
import com.belrofen.utils.SystemConfigure;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.chromium.net.CronetEngine;
import org.chromium.net.CronetException;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

public class BindPhonePresenter implements BindPhoneContract.Presenter{
    /**
     * Because this executor is static it outlives any single presenter. Being single-threaded, it
     * runs the callbacks of overlapping captcha requests one at a time and never concurrently.
     */
    private static final ExecutorService IMAGE_CODE_EXECUTOR = Executors.newSingleThreadExecutor();
    private BindPhoneContract.View view;

    public BindPhonePresenter(BindPhoneContract.View bindPhoneActivity) {
        this.view=bindPhoneActivity;
    }

    @Override
    public void getImageCode() {
        String imageUrl=ApiConstants.baseUrl+"/Auth/GetRobotCaptcha?_slbid="+ SystemConfigure.getSibid();
        CronetEngine cronetEngine = QuicMannger.getCronetEng();
        // All calls share one single-thread executor, and every callback of this request runs
        // on it, off the main thread.
        UrlRequest.Builder builder = cronetEngine.newUrlRequestBuilder(imageUrl,new ImageCodeCall(), IMAGE_CODE_EXECUTOR);
        builder.setHttpMethod("GET");
        String cooKied=QuicMannger.getCookies();
        // The whole stored cookie string goes out as one cookie header. onResponseStarted later
        // writes any new cookies from the reply into the same QuicMannger store.
        builder.addHeader("cookie",cooKied);
        UrlRequest imgeResquset = builder.build();
        // start() returns at once and the result arrives through ImageCodeCall. A new
        // ImageCodeCall is made for every request, so each response fills its own buffer.
        imgeResquset.start();
    }

    @Override
    public void bindPhoneOne(BindPhoneReqBody body) {
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class)
                .bindPhoneOne(body), new ApiFactory.IResponseListener<ApiResponse<StepTokenResBody>>() {
            @Override
            public void onSuccess(ApiResponse<StepTokenResBody> data) {
                // Both the response and its payload must be non-null. A response whose data is
                // null calls neither OnSuccess nor OnFailed.
                if (data!=null&&data.getData()!=null){
                    view.OnSuccess(data.getData());
                }

            }

            @Override
            public void onFail(String msg) {
                view.OnFailed(msg);

            }
        });
    }

    @Override
    public void findPassOne(ForgetPwdByPhoneReqBody body) {
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class)
                .findPwdOne(body), new ApiFactory.IResponseListener<ApiResponse<StepTokenResBody>>() {
            @Override
            public void onSuccess(ApiResponse<StepTokenResBody> data) {
                // This uses the same guard as bindPhoneOne, so a null payload leaves the view
                // without any callback.
                if (data!=null&&data.getData()!=null){
                    view.OnSuccess(data.getData());
                }
            }

            @Override
            public void onFail(String msg) {
                view.OnFailed(msg);
            }
        });
    }

    @Override
    public void changPhoneThree(ChangePhoneReqBody body) {
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class)
                .changPhoneThree(body), new ApiFactory.IResponseListener<ApiResponse<StepTokenResBody>>() {
            @Override
            public void onSuccess(ApiResponse<StepTokenResBody> data) {
                // This uses the same guard as the other two steps, and all three share the view's
                // single OnSuccess and OnFailed pair.
                if (data!=null&&data.getData()!=null){
                    view.OnSuccess(data.getData());
                }
            }

            @Override
            public void onFail(String msg) {
                view.OnFailed(msg);
            }
        });
    }

    /**
     * Collects one captcha response. The byte stream and its channel live as long as this
     * callback, and each read appends to them in order until onSucceeded copies everything out.
     */
    private class ImageCodeCall extends UrlRequest.Callback{

        private ByteArrayOutputStream bytesReceived = new ByteArrayOutputStream();
        private WritableByteChannel receiveChannel = Channels.newChannel(bytesReceived);

        @Override
        public void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl) {
            // Every redirect is followed, so the headers and body seen later belong to the final
            // URL.
            request.followRedirect();
        }

        @Override
        public void onResponseStarted(UrlRequest request, UrlResponseInfo info) {
            Log.i("ImageCode","*** Headers Are *** "+info.getAllHeaders());
            if (info.getAllHeaders().containsKey("Set-Cookie")){
                List<String> cookies= info.getAllHeaders().get("Set-Cookie");
                try {
                    // Each cookie is parsed against the response's final URL, which supplies its
                    // default domain and path. It is then stored in QuicMannger under its own
                    // name.
                    HttpUrl httpUrl=HttpUrl.get(new URL(info.getUrl()));
                    for (String s:cookies){
                        Cookie cooK=Cookie.parse(httpUrl,s);
                        QuicMannger.setCookie(cooK.name(),cooK);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            // The first read gives Cronet a direct buffer of 32 * 1024 = 32768 bytes.
            // onReadCompleted reuses that same buffer for every later read, so no more buffers are
            // allocated.
            request.read(ByteBuffer.allocateDirect(32 * 1024));
        }

        @Override
        public void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer byteBuffer) {
            // flip marks the bytes Cronet just wrote as the range the channel reads. clear then
            // resets the buffer so the next read can fill all 32768 bytes again.
            byteBuffer.flip();
            try {
                receiveChannel.write(byteBuffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            byteBuffer.clear();
            // Each completed read asks for the next one. When the body ends, Cronet calls
            // onSucceeded instead, which ends this loop.
            request.read(byteBuffer);
        }

        @Override
        public void onSucceeded(UrlRequest request, UrlResponseInfo info) {
            final int httpStatusCode=info.getHttpStatusCode();
            // Only a 200 status delivers the bytes. Any other status finishes the request without
            // calling the view.
            if (200==httpStatusCode){
                final byte[] all = bytesReceived.toByteArray();//最终的二进制数据形态
                try {
                    // This callback runs on the background executor, so the view call is posted to
                    // the main looper. The view must be a BindPhoneActivity for this cast to
                    // succeed.
                    Handler handler = new Handler(((BindPhoneActivity) view).getMainLooper() );
                    handler.post(new Runnable() {
                        public void run() {
                            view.codeImageSuccess(all);
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailed(UrlRequest request, UrlResponseInfo info, CronetException error) {

        }
    }
}
