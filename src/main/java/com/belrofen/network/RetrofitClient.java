/*
 * Holds the app's single OkHttpClient and creates Retrofit service proxies on it. The client
 * shares cookies with the Cronet path: every cookie OkHttp receives is copied into QuicMannger,
 * and every OkHttp request sends QuicMannger's list. Retrofit instances use the synchronous
 * RxJava2 call adapter, the object shape QuicFactory reads by reflection.
 */
package com.belrofen.network;

import com.belrofen.app.App;
import com.belrofen.network.quic.QuicMannger;
import com.belrofen.utils.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static final String TAG = RetrofitClient.class.getSimpleName();
    private static volatile RetrofitClient instance;
    private OkHttpClient mOkHttpClient;
    /**
     * One Retrofit per base URL, filled by create(url, service) while holding the map's lock.
     */
    private HashMap<String, Retrofit> mRetrofits = new HashMap<>();
    /**
     * Name=value pairs from the last response that set cookies, joined with no separator: cookies
     * a=1 and b=2 give "a=1b=2".
     */
    public static String CookieString;

    private RetrofitClient(){
        initOkHttpClient();
    }

    public static RetrofitClient getInstance(){
        if(instance==null){
            synchronized(RetrofitClient.class){
                if(instance==null){
                    instance = new RetrofitClient();
                }
            }
        }

        return instance;
    }

    public OkHttpClient getOkHttpClient(){
        return mOkHttpClient;
    }

    public<T> T create(String url, Class<T> service){
        Retrofit retrofit;
        synchronized (mRetrofits) {
            if(!mRetrofits.containsKey(url)){
                mRetrofits.put(url, createRetrofit(url));
            }
            retrofit = mRetrofits.get(url);
        }
        return retrofit.create(service);
    }

    public<T> T create(Class<T> service){
        // Builds a fresh Retrofit on baseUrl on every call, without using mRetrofits.
        return createRetrofit(ApiConstants.baseUrl).create(service);
    }


    public Retrofit createRetrofit(String url){
        Retrofit.Builder mBuilder = new Retrofit.Builder();
        // create() without a scheduler makes calls execute synchronously on subscription, which
        // produces the CallExecuteObservable chain.
        return mBuilder.baseUrl(url)
                .client(mOkHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private void initOkHttpClient() {
        OkHttpInterceptor interceptor = new OkHttpInterceptor();
        interceptor.setLevel(OkHttpInterceptor.Level.BODY);
        if (mOkHttpClient == null) {
            synchronized (OkHttpClient.class) {
                if (mOkHttpClient == null) {
                    // 100 MB, i.e. 104,857,600 bytes, stored on disk in HttpCache under the app
                    // cache directory.
                    int cacheSize = 100 * 1024 * 1024;
                    final File baseDir = App.getInstance().getCacheDir();
                    final File cacheDir = new File(baseDir, "HttpCache");
                    Cache cache = new Cache(cacheDir, cacheSize);
                    mOkHttpClient = new OkHttpClient.Builder()
                            .cookieJar(new CookieJar() {
                                @Override
                                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                                    printCookie("response cookie", cookies);
                                    CookieString="";
                                    for(int i=0;i<cookies.size();i++){
                                        Cookie cookie = cookies.get(i);
                                        // Copies the cookie into QuicMannger under its name, so
                                        // Cronet requests built by QuicFactory send it too.
                                        QuicMannger.setCookie(cookie.name(), cookie);
                                        CookieString+=cookie.name() + "=" + cookie.value();
                                    }
                                }

                                @Override
                                public List<Cookie> loadForRequest(HttpUrl url) {
                                    // Ignores url and returns every cookie QuicMannger holds.
                                    return QuicMannger.getCookieList();
                                }
                            })
                            .cache(cache)
                            .addInterceptor(interceptor)
                            .retryOnConnectionFailure(true)
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .build();

                }
            }
        }
    }

    /**
     * Logs only cookie names, not their values.
     */
    private void printCookie(String title, List<Cookie> cookies) {
        for(int i=0;i<cookies.size();i++){
            Cookie cookie = cookies.get(i);
            Logger.d(TAG+" " + title,cookie.name());
        }
    }
}
