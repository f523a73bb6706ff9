/*
 * Used with onErrorResumeNext, it ends the stream with the converted ResponeThrowable instead of
 * the raw error.
 */
package com.belrofen.network;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

//把异常转换为ResponeThrowable后继续向下游发送
public class HttpResponseFunc<T> implements Function<Throwable, Observable<T>> {

    @Override
    public Observable<T> apply(Throwable throwable) throws Exception {
        return Observable.error(ExceptionHandle.handleException(throwable));
    }
}
