package com.belrofen.network;

import com.belrofen.network.bean.ApiResponse;
import com.belrofen.utils.SystemConfigure;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Entry point of every ApiService call. requestPost sends through QuicFactory (Cronet) while
 * SystemConfigure.isUseQuic, requestGet always through Retrofit/OkHttp; the HTTP verb comes from
 * the ApiService annotation either way. Callbacks run on the main thread.
 */
public class ApiFactory {

    public static <T> T createApi(Class<T> service) {
        return RetrofitClient.getInstance().create(service);
    }

    public static <T> void requestPost(Observable<T> observable, IResponseListener<T> listener) {
        if (SystemConfigure.isUseQuic) {
            QuicFactory.getInstance().quicRequest(observable, listener);
        } else {
            request(observable, listener);
        }
    }

    /**
     * Also takes bodies that are not ApiResponse (app_version.json): QuicFactory can only read a
     * listener typed ApiResponse<X>.
     */
    public static <T> void requestGet(Observable<T> observable, IResponseListener<T> listener) {
        request(observable, listener);
    }

    /**
     * Same rules as QuicFactory: Status 1 is success, 300/401 of a logged-in user start a token
     * check, any other Status is a failure; transport errors arrive as ExceptionHandle's message.
     */
    private static <T> void request(Observable<T> observable, final IResponseListener<T> listener) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(T t) {
                        if (!(t instanceof ApiResponse) || ((ApiResponse) t).getStatus() == 1) {
                            listener.onSuccess(t);
                            return;
                        }
                        ApiResponse response = (ApiResponse) t;
                        if ((response.getStatus() == 300 || response.getStatus() == 401) && SystemConfigure.isLogin) {
                            QuiCheckTokenFactory.getInstance().checkToken((IResponseListener) listener, response.getStatus());
                        } else if (listener instanceof ResponseListener) {
                            ((ResponseListener<T>) listener).onFail(t);
                        } else {
                            listener.onFail(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFail(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * A class, not an interface: QuicFactory and QuicUpload read the type argument of an
     * anonymous subclass (new IResponseListener<ApiResponse<Foo>>() {...}) by reflection.
     */
    public static abstract class IResponseListener<T> {
        public abstract void onSuccess(T result);

        public abstract void onFail(String msg);
    }

    /**
     * A listener that gets the whole reply when its Status is not 1.
     */
    public static abstract class ResponseListener<T> extends IResponseListener<T> {
        public abstract void onFail(T result);
    }
}
