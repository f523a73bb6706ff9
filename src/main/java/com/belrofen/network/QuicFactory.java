/*
 * Sends Retrofit-declared API calls over Cronet instead of OkHttp. quicRequest hands a Retrofit
 * Observable to a pool task, which reads the relative URL, HTTP method and arguments out of
 * Retrofit's internal objects by reflection. The task then builds the full URL and a Cronet
 * UrlRequest carrying the shared cookies. UrlRequestCallback buffers the body, stores Set-Cookie
 * values in QuicMannger, parses the JSON "Status" field and converts the payload to the type
 * argument of the listener's anonymous subclass before reporting through QuicMannger.callBack.
 * Each request is registered in QuicMannger under its start-time string, and the callback removes
 * it with that same key when it ends.
 */
package com.belrofen.network;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonParser;
import com.belrofen.activity.MainActivity;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.network.quic.GsonHelper;
import com.belrofen.network.quic.JsonResponse;
import com.belrofen.network.quic.QuicMannger;
import com.belrofen.network.quic.QuicRedirectBean;
import com.belrofen.network.quic.QuicThreadFactory;
import com.belrofen.utils.LogUtils;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SystemConfigure;

import io.reactivex.Observable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.chromium.net.CronetException;
import org.chromium.net.UploadDataProvider;
import org.chromium.net.UploadDataProviders;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

public class QuicFactory<T,E> {
    private static final String TAG = QuicFactory.class.getSimpleName();
    /**
     * Created lazily by getInstance with double-checked locking; the volatile keeps another thread
     * from seeing a half-built instance.
     */
    private static volatile QuicFactory instance;
    private ApiResponse<T> ackTokenResponse;
    private QuicFactory() {
    }

    public static QuicFactory getInstance(){
        if(instance == null){
            synchronized (QuicFactory.class){
                if(instance==null){
                    instance = new QuicFactory<>();
                }
            }
        }
        return instance;
    }


    /**
     * 发送分为两步：1.通过反射拿到域名，请求方式，参数
     *              2.配置cronet参数，完成发送请求
     */
    public void quicRequest(Observable<ApiResponse<T>> mObservable, ApiFactory.IResponseListener<ApiResponse> listener){
        // Runs the whole request off the calling thread; the task gathers the request data and
        // starts Cronet, whose callbacks then also run on this pool.
        QuicThreadFactory.getInstance();
        QuicThreadFactory.getThreadPool().execute(new QuicFactory.QuicRequestThread(mObservable,listener));
    }

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    /** 1.通过反射拿到域名，请求方式，参数
     * 2.配置cronet参数*/
    private class QuicRequestThread implements Runnable{

        private Observable<ApiResponse<T>> observable;
        private ApiFactory.IResponseListener<ApiResponse> listener;
        /**
         * JSON body for non-GET methods; stays empty for GET.
         */
        private String postReqData = "";
        /**
         * Starts as Retrofit's relative URL and is made absolute before the Cronet request is
         * built.
         */
        private String ip = "";
        private String httpMethod="";
        /**
         * Query string built in run; it starts with "?" once it holds any parameter.
         */
        private StringBuffer getReqData = new StringBuffer();

        public QuicRequestThread(Observable<ApiResponse<T>> observable, ApiFactory.IResponseListener<ApiResponse> listener){
            this.observable = observable;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                Logger.d(TAG,"quic run");
                // Walks Retrofit's wrapper chain: BodyObservable.upstream gives the
                // CallExecuteObservable, its originalCall is the OkHttpCall, and that call's
                // requestFactory holds the parsed annotations. This matches only observables made
                // by the synchronous RxJava2CallAdapterFactory.create(), as RetrofitClient
                // configures, for return types Retrofit wraps in BodyObservable.
                Class bodyClass = Class.forName("retrofit2.adapter.rxjava2.BodyObservable");
                Field upstream = bodyClass.getDeclaredField("upstream");
                upstream.setAccessible(true);
                Observable executeObservable = (Observable) upstream.get(observable);
                Class executeClass = Class.forName("retrofit2.adapter.rxjava2.CallExecuteObservable");
                Field originalCall = executeClass.getDeclaredField("originalCall");
                originalCall.setAccessible(true);
                Object okCallObject = originalCall.get(executeObservable);
                Class okCallClass = Class.forName("retrofit2.OkHttpCall");
                Field requestFactory = okCallClass.getDeclaredField("requestFactory");
                requestFactory.setAccessible(true);
                Object requestObject = requestFactory.get(okCallObject);
                Class requestClass = Class.forName("retrofit2.RequestFactory");

                Field relativeUrl = requestClass.getDeclaredField("relativeUrl");
                relativeUrl.setAccessible(true);
                ip = (String) relativeUrl.get(requestObject);

                // CheckToken is delegated before the method or arguments are read, so no Cronet
                // request is made here for it.
                if(ip.contains("/Auth/CheckToken")){
                    //CheckToken请求交给QuiCheckTokenFactory处理
                    QuiCheckTokenFactory.getInstance().checkToken(listener);
                    return;
                }

                Field httpMethodField = requestClass.getDeclaredField("httpMethod");
                httpMethodField.setAccessible(true);
                httpMethod = (String) httpMethodField.get(requestObject);

                Field argsField = okCallClass.getDeclaredField("args");
                argsField.setAccessible(true);
                Object[] argsObject = (Object[]) argsField.get(okCallObject);
                // Pairs each parameter handler with the argument at the same index, so every
                // parameter of a GET method must be a @Query; names are added raw and values
                // percent-encoded. For handlers page and size called with 1 and 20, getReqData
                // becomes "?page=1&size=20".
                if(httpMethod.equals(METHOD_GET)){//获取query参数
                    Field parameterHandlers = requestClass.getDeclaredField("parameterHandlers");
                    parameterHandlers.setAccessible(true);
                    Object parameterObject[] = (Object[]) parameterHandlers.get(requestObject);
                    if(parameterObject!=null&&parameterObject.length>0){
                        Class queryClass = Class.forName("retrofit2.ParameterHandler$Query");
                        Field nameField = queryClass.getDeclaredField("name");
                        nameField.setAccessible(true);
                        for(int i = 0;i < parameterObject.length;i++){
                            Object obj = parameterObject[i];
                            Object name = nameField.get(obj);
                            if(i==0){
                                getReqData.append("?"+name+"="+Uri.encode(String.valueOf(argsObject[i])));
                            }else{
                                getReqData.append("&"+name+"="+Uri.encode(String.valueOf(argsObject[i])));
                            }
                        }
                    }
                }else{
                    // Only the first argument is sent, serialized to JSON with the shared Gson.
                    Object postObject = argsObject[0];
                    postReqData = GsonHelper.getInstance().getGson().toJson(postObject);
                }
            } catch (ClassNotFoundException e) {
                // On any of these reflection failures ip and httpMethod keep their empty defaults,
                // and the steps below still run with them.
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            /**2.配置cronet参数，发送请求*/
            UrlRequestCallback mUrlRequestCallback = new UrlRequestCallback(listener, this);
            // An absolute https URL is used as is; any other path gets a base URL prepended.
            if(!ip.startsWith("https://")){
                if(ip.contains("/Contacts/GetFriendInfo")){//这个接口调用地址是voip的
                    ip = ApiConstants.baseVoipWebUrl + ip;
                }else {
                    ip = ApiConstants.baseUrl + ip;
                }
            }
            String url;
            // _slbid always follows the query, joined with "&" when getReqData is non-empty and
            // with "?" otherwise. For example, a path ending in "/List" with "?page=1" becomes
            // "/List?page=1&_slbid=" plus the id, and then the fixed _vc parameter is appended.
            if (httpMethod.equals(METHOD_GET)){
                if(TextUtils.isEmpty(getReqData.toString())){
                    url = ip +"?_slbid="+ SystemConfigure.getSibid();
                }else{
                    url = ip + getReqData.toString() + "&_slbid="+SystemConfigure.getSibid();
                }
            }else{
                url = ip +"?_slbid="+ SystemConfigure.getSibid();
            }
            url = url + "&_vc=3.0.2";
            // Removes the spaces left outside the encoded query values.
            url=url.replace(" ","").trim();

            // Cronet runs the callbacks, and for POST the upload reads, on the shared pool.
            UrlRequest.Builder mBuilder = QuicMannger.getCronetEng().newUrlRequestBuilder(url, mUrlRequestCallback, QuicThreadFactory.getInstance().getThreadPool());
            mBuilder.setHttpMethod(httpMethod);
            // The header comes from QuicMannger's store, which both RetrofitClient's cookie jar
            // and onResponseStarted fill.
            mBuilder.addHeader("cookie", QuicMannger.getCookies());
            if (httpMethod.equals(METHOD_POST)){
                mBuilder.addHeader("Content-Type", "application/json");
                // Body bytes use the platform default charset, which is UTF-8 on Android.
                UploadDataProvider mUploadDataProvider = UploadDataProviders.create(postReqData.getBytes());
                mBuilder.setUploadDataProvider(mUploadDataProvider, QuicThreadFactory.getInstance().getThreadPool());

            }
            // The millisecond timestamp is this request's key: it is registered with
            // addRequestToMap and passed back to QuicMannger.removeRequest by the callback.
            String requestTime = System.currentTimeMillis()+"";
            // Runs before start so that bean and time are set before any callback fires; onFailed
            // reads bean.url.
            mUrlRequestCallback.setRedirectBena(url, httpMethod, postReqData, requestTime);
            UrlRequest mUrlRequest = mBuilder.build();
            mUrlRequest.start();
            QuicMannger.addRequestToMap(mUrlRequest, requestTime, url, listener);
            Log.d("▒░▒▒░▒░▒░▒RequestTime", LogUtils.timeData(requestTime)+"------>"+url);
            Log.d("            RequestBody", postReqData);
            }
    }


    /**
     * Collects one response and routes it; a new instance is made for each request, so its buffer
     * and fields belong to that request alone.
     */
    class UrlRequestCallback extends UrlRequest.Callback{
        /**
         * Holds the whole body: onReadCompleted appends to it through receiveChannel and
         * onSucceeded reads it.
         */
        private ByteArrayOutputStream bytesReceived = new ByteArrayOutputStream();
        private WritableByteChannel receiveChannel = Channels.newChannel(bytesReceived);
        private ApiFactory.IResponseListener<ApiResponse> listener;
        private QuicRedirectBean bean;
        private String time = "";
        /**
         * The QuicRequestThread that sent the request, handed back to QuicMannger.removeRequest.
         */
        private Runnable runnable;

        public UrlRequestCallback(ApiFactory.IResponseListener<ApiResponse> listener, Runnable runnable) {
            this.listener = listener;
            this.runnable = runnable;
        }

        public void setRedirectBena(String url, String method, String params, String requestTime){
            bean = new QuicRedirectBean();
            bean.methods=method;
            bean.postData=params;
            bean.url=url;
            time = requestTime;
        }

        @Override
        public void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl) {
            // Follows every redirect without checking the target; the request goes on with the
            // same callback.
            request.followRedirect();
        }

        @Override
        public void onResponseStarted(UrlRequest request, UrlResponseInfo info) {
            // Each Set-Cookie header is parsed against the final response URL and stored in
            // QuicMannger by cookie name, so later Cronet and OkHttp requests send it.
            if(info.getAllHeaders().containsKey("Set-Cookie")) {
                final List<String> cookies = info.getAllHeaders().get("Set-Cookie");
                try {
                    HttpUrl httpUrl = HttpUrl.get(new URL(info.getUrl()));
                    for (String header : cookies) {
                        Cookie c = Cookie.parse(httpUrl, header);
                        QuicMannger.setCookie(c.name(), c);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            // Starts the read loop with a 32 KB (32768-byte) direct buffer, the kind Cronet reads
            // into.
            request.read(ByteBuffer.allocateDirect(32 * 1024));
        }

        @Override
        public void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer byteBuffer) {
            // flip limits the buffer to the bytes Cronet just wrote, and clear readies it for the
            // next read. The read then loops until Cronet calls onSucceeded or onFailed.
            byteBuffer.flip();
            try {
                receiveChannel.write(byteBuffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            byteBuffer.clear();
            request.read(byteBuffer);
        }

        @Override
        public void onSucceeded(UrlRequest request, UrlResponseInfo info) {
            int codeStatus = info.getHttpStatusCode();
            byte[] bytes = bytesReceived.toByteArray();
            // Decoded with the platform default charset.
            String json = new String(bytes);
            int code;
            try {
                // Reads the app-level Status. A non-JSON body or a missing Status throws here,
                // since JSON errors and the NullPointerException are both RuntimeExceptions; the
                // request is then removed with the HTTP code and the listener gets the generic
                // network error as type 2.
                code = new JsonParser().parse(json.trim()).getAsJsonObject().get("Status").getAsInt();
            } catch (RuntimeException e) {
                e.printStackTrace();
                QuicMannger.removeRequest(time, codeStatus, info.getUrl(), runnable);
                QuicMannger.callBack(listener, null, "网络异常，请稍后重试", 2);
                return;
            }
            // For parsed replies the removal records the app Status instead of the HTTP code.
            QuicMannger.removeRequest(time, code, info.getUrl(), runnable);
            Log.d(code+"▒░▒░▒░▒░▒Response",LogUtils.timeData(time)+"      "+json);
            if(HttpURLConnection.HTTP_OK==codeStatus){
                // The payload type comes from the listener's class, which must be an anonymous
                // subclass such as new ResponseListener<ApiResponse<User>>(){} whose first type
                // argument is ApiResponse<X>. X prints as "class com.x.User" for a plain class,
                // trimmed to "com.x.User", or as "java.util.List<com.x.User>" for a list.
                ParameterizedType pType = (ParameterizedType) listener.getClass().getGenericSuperclass();
                ParameterizedType htPt2       = (ParameterizedType) pType.getActualTypeArguments()[0];
                String apiResponseData = htPt2.getActualTypeArguments()[0].toString();
                if(!TextUtils.isEmpty(apiResponseData)&&apiResponseData.startsWith("class")){
                    apiResponseData = apiResponseData.replace("class","").trim();
                }
                ApiResponse apiResponse = null;
                try {
                    // Status 1 means success and is reported as type 0.
                    if(1==code){
                        if(apiResponseData.contains("<")&&apiResponseData.contains(">")){//ApiResponse<List<T>>
                            // Takes the text between the first "<" and the last character, so
                            // "java.util.List<com.x.User>" yields "com.x.User".
                            String apiType = apiResponseData.substring(apiResponseData.indexOf("<")+1,apiResponseData.length()-1);
                            Class apiClass = Class.forName(apiType);
                            // Gson first reads data into generic maps; each element is then
                            // written back to JSON and parsed as apiClass, and the new list
                            // replaces data only when the list is non-empty.
                            apiResponse = GsonHelper.getInstance().getGson().fromJson(json, ApiResponse.class);
                            List listApi = (List) apiResponse.getData();
                            if(listApi!=null&& (!listApi.isEmpty())){
                                List list = new ArrayList();
                                for(Object obj:listApi){
                                    list.add(GsonHelper.getInstance().getGson().fromJson(GsonHelper.getInstance().getGson().toJson(obj), apiClass));
                                }
                                apiResponse.setData(list);
                            }
                        }else{
                            Class apiClass = Class.forName(apiResponseData);
                            apiResponse =  new JsonResponse(json).getResponseContent(apiClass);

                        }
                        QuicMannger.callBack(listener, apiResponse, "",0);
                        }else if(300!=code&&401!=code){
                            apiResponse = new JsonResponse(json).getResponseContent(String.class);
                            if(listener instanceof ApiFactory.ResponseListener){
                                QuicMannger.callBack(listener, apiResponse, "",1);
                            }else{
                                String msg = "";
                                if(apiResponse!=null) {
                                    msg = apiResponse.getMsg();
                                }
                                QuicMannger.callBack(listener, null, msg,2);
                            }
                    }else{
                        // While a cookie check is running, QuiCheckTokenFactory queues 300 and 401
                        // replies and fails them when the check ends.
                        if(!SystemConfigure.isLogin && !QuicMannger.cookieChecking.get()){
                            MainActivity.MainActivityInstance.checkVersion();
                        }else{
                            QuiCheckTokenFactory.getInstance().checkToken(listener, code);
                        }
                    }
                } catch (Exception e) {
                    // Any failure during conversion, including a class name that cannot be loaded,
                    // is logged and reported as type 2 with the exception message.
                    e.printStackTrace();
                    Log.d("×××××××××解析失败", json);
                    Log.d("                ", info.getUrl());
                    QuicMannger.callBack(listener, null, e.getMessage(),2);
                }
            }else{
                // Non-200 HTTP replies skip Status handling and report the HTTP status text as
                // type 2.
                QuicMannger.callBack(listener, null, info.getHttpStatusText(),2);
            }
        }

        @Override
        public void onFailed(UrlRequest request, UrlResponseInfo info, CronetException error) {
            // The failure is recorded with code 400 under the request's key and URL before
            // QuicMannger.destory runs and the generic error is reported as type 2.
            QuicMannger.removeRequest(time, 400, bean.url, runnable);
            QuicMannger.destory();
            QuicMannger.callBack(listener, null, "网络异常，请稍后重试", 2);
        }
    }
}
