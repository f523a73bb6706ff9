/*
 * Identity mapping: each ApiResponse passes downstream unchanged, so nothing inside the response
 * is checked here.
 */
package com.belrofen.network;

import com.belrofen.network.bean.ApiResponse;

import io.reactivex.functions.Function;

//原样返回响应数据
public class HttpResultFunc<T> implements Function<ApiResponse<T>, ApiResponse<T>> {
    @Override
    public ApiResponse<T> apply(ApiResponse<T> response) throws Exception {
        return response;
    }
}
