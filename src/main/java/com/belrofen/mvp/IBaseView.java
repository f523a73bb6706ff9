/*
 * Callback for a view that receives either typed data on success or a message on failure.
 */
package com.belrofen.mvp;

public interface IBaseView<T> {
    void OnSuccess(T data);

    void OnFailed(String msg);
}
