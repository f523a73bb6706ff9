/*
 * Builds Retrofit services on a second OkHttpClient that matches RetrofitClient's except for far
 * longer timeouts. It reuses RetrofitClient's cookie jar, so its cookies stay in the QuicMannger
 * store shared with Cronet, and building it also creates RetrofitClient first.
 */
package com.belrofen.network;

import com.belrofen.app.App;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFileClient {
    private static volatile RetrofitFileClient instance;
    private OkHttpClient mOkHttpClient;
    private HashMap<String, Retrofit> mRetrofits = new HashMap<>();

    private RetrofitFileClient(){
        initOkHttpClient();
    }

    public static RetrofitFileClient getInstance(){
        if(instance==null){
            synchronized(RetrofitFileClient.class){
                if(instance==null){
                    instance = new RetrofitFileClient();
                }
            }
        }

        return instance;
    }

    public OkHttpClient getOkHttpClient(){
        return mOkHttpClient;
    }

    public<T> T create(String url, Class<T> service){
        // Builds a Retrofit for a base URL on first use and reuses it afterwards.
        if(!mRetrofits.containsKey(url)){
            mRetrofits.put(url, createRetrofit(url));
        }
        return mRetrofits.get(url).create(service);
    }

    public<T> T create(Class<T> service){
        // Not cached: each call builds a new Retrofit on baseUrl.
        Retrofit retrofit = createRetrofit(ApiConstants.baseUrl);
        return  retrofit.create(service);
    }


    public Retrofit createRetrofit(String url){
        Retrofit.Builder mBuilder = new Retrofit.Builder();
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
                    int cacheSize = 100 * 1024 * 1024;
                    final File baseDir = App.getInstance().getCacheDir();
                    // Same HttpCache directory and 100 MB limit as RetrofitClient.
                    final File cacheDir = new File(baseDir, "HttpCache");
                    Cache cache = new Cache(cacheDir, cacheSize);
                    mOkHttpClient = new OkHttpClient.Builder()
                            .cookieJar(RetrofitClient.getInstance().getOkHttpClient().cookieJar())
                            .cache(cache)
                            .addInterceptor(interceptor)
                            .retryOnConnectionFailure(true)
                            .connectTimeout(150, TimeUnit.SECONDS)
                            .writeTimeout(300, TimeUnit.SECONDS)
                            .readTimeout(300, TimeUnit.SECONDS)
                            .build();

                }
            }
        }
    }

}
