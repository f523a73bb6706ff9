/*
 * Composes the two network functions onto a stream: HttpResultFunc passes each ApiResponse
 * through, and HttpResponseFunc swaps any error for a ResponeThrowable.
 */
package com.belrofen.network;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

//转换错误数据，发现错误Throwable，向下游转发onError通知之前，用来改变错误的类型
public class ErrorTransformer<T> implements ObservableTransformer {
    @Override
    public ObservableSource apply(Observable upstream) {
        return upstream.map(new HttpResultFunc<T>())
                .onErrorResumeNext(new HttpResponseFunc());
    }
}
