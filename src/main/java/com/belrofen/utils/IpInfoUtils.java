/*
 * Looks up the device's public IP location over Cronet and forwards it to the app's backend.
 * uploadIPInfo builds a GET through the shared Cronet engine from QuicMannger, with a fresh
 * IPInfoQuicCall that reads the body chunk by chunk into memory. On a 200 response, the callback
 * posts a network-ok event on EventBus and parses the body with Gson. It then copies location
 * fields into an IPInfoReqBody, may override the VoIP UDP hosts and ports in ApiConstants, stores
 * a country_city string in SystemConfigure and posts the request body to the backend. All
 * callbacks run on one single-thread executor, so they never overlap.
 */
package com.belrofen.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.bean.IPInfoReqBody;
import com.belrofen.bean.IPInfoResBody;
import com.belrofen.logging.Log;
import com.belrofen.network.ApiConstants;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.network.quic.QuicMannger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.chromium.net.CronetException;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;
import org.greenrobot.eventbus.EventBus;

public class IpInfoUtils {


    private static final String TAG = "IpInfoUtils";
    private Gson gson;
    /**
     * One thread serves every request's callbacks, keeping each request's onReadCompleted calls
     * ordered and off the main thread.
     */
    private final Executor callbackExecutor = Executors.newSingleThreadExecutor();

    private static volatile IpInfoUtils instance;

    private IpInfoUtils() {
        gson = new Gson();
    }

    /**
     * Double-checked locking: the volatile field ensures that a thread seeing a non-null instance
     * also sees its constructed Gson.
     */
    public static IpInfoUtils getInstance() {
        if (instance == null) {
            synchronized (IpInfoUtils.class) {
                if (instance == null) {
                    instance = new IpInfoUtils();
                }
            }
        }
        return instance;
    }

    public void uploadIPInfo() {

        String url = "https://f55.voip-service.example/voip/service/getIpInfo.php?ip=myip";

        // A new callback object per call gives each request its own receive buffer, so calling
        // this twice runs two independent requests.
        UrlRequest.Builder urlRequestBuilder =
                QuicMannger.getCronetEng().newUrlRequestBuilder(url, new IPInfoQuicCall(), callbackExecutor);

        urlRequestBuilder.setHttpMethod("GET");
        urlRequestBuilder.addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/78.0.3904.87 Safari/537.36");
        urlRequestBuilder.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3");
        urlRequestBuilder.addHeader("Accept-Language", "zh-CN,zh;q=0.9,en;q=0.8");
        urlRequestBuilder.addHeader("Cache-Control", "no-cache");
        urlRequestBuilder.addHeader("Host", "ip.taobao.com");
        urlRequestBuilder.addHeader("Pragma", "no-cache");
        urlRequestBuilder.addHeader("Proxy-Connection", "keep-alive");
        urlRequestBuilder.addHeader("Upgrade-Insecure-Requests", "1");

        UrlRequest urlRequest = urlRequestBuilder.build();
        // start returns at once; all further work happens in the callback on callbackExecutor.
        urlRequest.start();
    }

    private class IPInfoQuicCall extends UrlRequest.Callback {

        /**
         * Accumulates the whole body in memory; the channel below writes into this stream.
         */
        private ByteArrayOutputStream bytesReceived = new ByteArrayOutputStream();
        private WritableByteChannel receiveChannel = Channels.newChannel(bytesReceived);

        @Override
        public void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl) {
            request.followRedirect();
        }

        @Override
        public void onResponseStarted(UrlRequest request, UrlResponseInfo info) {
            // One 32 KB direct buffer is reused for every read of this request.
            request.read(ByteBuffer.allocateDirect(32 * 1024));
        }

        @Override
        public void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer byteBuffer) {
            ((Buffer) byteBuffer).flip();
            try {
                // After flip makes the bytes Cronet just wrote readable, they are appended here;
                // clear then readies the buffer, and each read leads to another onReadCompleted
                // until the body ends and onSucceeded is called.
                receiveChannel.write(byteBuffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ((Buffer) byteBuffer).clear();
            request.read(byteBuffer);
        }

        @Override
        public void onSucceeded(UrlRequest request, UrlResponseInfo info) {

            int httpStatusCode = info.getHttpStatusCode();

            byte[] content = bytesReceived.toByteArray();
            // Decodes with the platform default charset, which is UTF-8 on Android.
            String json = new String(content);


            // Any other status leaves the collected body unused and posts nothing.
            if (200 == httpStatusCode) {

                // The network-ok event is posted before parsing, so it fires even when the body
                // later yields no data.
                EventBus.getDefault().post(new EventBusPostBody.NetChangeBody(true, "检查网络正常"));

                IPInfoResBody ipInfoResBody = gson.fromJson(json, IPInfoResBody.class);

                IPInfoResBody.DetailData data = ipInfoResBody.getData();
                if (data == null) {
                    Log.d("~~~~~IPInfoResBody:", "IPInfoResBody为空");
                    return;
                }
                Log.d("~~~~~IPInfoResBody:", data.toString());


                IPInfoReqBody ipInfoReqBody = new IPInfoReqBody();
                ipInfoReqBody.setCity(data.getCity());
                ipInfoReqBody.setCityCode(data.getArea());
                ipInfoReqBody.setCountry(data.getCountry());
                ipInfoReqBody.setCountryCode(data.getCountry_code());
                ipInfoReqBody.setProvince(data.getRegion());
                ipInfoReqBody.setProvinceCode(data.getRegion());

                // The VoIP endpoints are replaced only when the response names a UDP host; the
                // backup host and port are then copied along with it, whatever their values.
                if (!TextUtils.isEmpty(data.getUdp_host())) {
                    ApiConstants.VoipLocalUrl = data.getUdp_host();
                    ApiConstants.VoipLocalPort = data.getUdp_port();

                    ApiConstants.VoipLocalBackupUrl = data.getUdp_host_backup();
                    ApiConstants.VoipLocalBackupPort = data.getUdp_port_backup();
                }

                // Stored as the country and city joined by an underscore.
                SystemConfigure.setIPInfo(data.getCountry() + "_" + data.getCity());

                // The backend call's result is ignored on both success and failure.
                ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).getIPInfo(ipInfoReqBody), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
                    @Override
                    public void onSuccess(ApiResponse<Object> body) {

                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
            }
        }

        @Override
        public void onFailed(UrlRequest request, UrlResponseInfo info, CronetException error) {

        }
    }

}
