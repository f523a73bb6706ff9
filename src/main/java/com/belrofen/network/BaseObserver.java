/*
 * Gives RxJava observers a shared progress-dialog lifecycle: the dialog is shown when a
 * subscription starts and hidden on completion or error, and errors reach the subclass only as
 * ExceptionHandle.ResponeThrowable.
 */
package com.belrofen.network;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

//封装onSubscribe 和 onError 和 onComplete
public abstract class BaseObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
        showDialog();
    }

    @Override
    public void onNext(T t) {
    }

    //只把统一转换后的ResponeThrowable交给子类处理
    @Override
    public void onError(Throwable t) {
        hideDialog();
        // Any other Throwable only hides the dialog and goes no further, so streams need
        // converting by ErrorTransformer first.
        if (t instanceof ExceptionHandle.ResponeThrowable) {
            onError((ExceptionHandle.ResponeThrowable) t);
        }
    }

    public abstract void onError(ExceptionHandle.ResponeThrowable t);

    @Override
    public void onComplete() {
        // Called from onComplete and also from the error path.
        hideDialog();
    }

    protected abstract void showDialog();
    protected abstract void hideDialog();
}
