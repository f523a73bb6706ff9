/*
 * Maps any Throwable from a network stream to a ResponeThrowable carrying a numeric code and a
 * Chinese display message, testing the error's type in a fixed order. HTTP status errors keep
 * their status as the code, and a ServerException keeps the server's code and text. Parse,
 * connection, certificate and timeout failures get the ERROR constants, and anything else falls to
 * UNKNOWN.
 */
package com.belrofen.network;

import android.util.Log;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionHandle {
    private static final int UNAUTHORIZED = 401;//未授权
    private static final int FORBIDDEN = 403;//服务器已经理解请求，拒绝执行
    private static final int NOT_FOUND = 404;//请求的资源不存在
    private static final int REQUEST_TIMEOUT = 408;//请求超时
    private static final int INTERNAL_SERVER_ERROR = 500;//服务器内部错误
    private static final int BAD_GATEWAY = 502;//错误网关
    private static final int SERVICE_UNAVAILABLE = 503;//服务器当前不可用（超载或者停机维护）
    private static final int GATEWAY_TIMEOUT = 504;//网关超时

    /**
     * Returns a new ResponeThrowable for any non-null input rather than throwing, with the
     * original kept as its cause.
     */
    public static ResponeThrowable handleException(Throwable e) {
        ResponeThrowable ex; //可以被捕获的异常
        Log.i("tag", "e.toString = " + e.toString());
        if (e instanceof HttpException) {           //HTTP错误
            HttpException httpException = (HttpException) e;
            ex = new ResponeThrowable(e, ERROR.HTTP_ERROR);
            // Every listed status falls through to default, so all HTTP codes are handled alike: a
            // 404, for example, gives code 404 with 网络错误, replacing the HTTP_ERROR code passed to
            // the constructor.
            switch (httpException.code()) {
                case UNAUTHORIZED:
                case FORBIDDEN://服务器拒绝执行
                case NOT_FOUND:
                case BAD_GATEWAY://错误网关
                case REQUEST_TIMEOUT://请求超时
                case GATEWAY_TIMEOUT://网关超时
                case INTERNAL_SERVER_ERROR://服务器内部错误
                case SERVICE_UNAVAILABLE://服务器当前不可用（超载或者停机维护）
                default:
                    ex.message = "网络错误";  //均视为网络错误
                    ex.code = httpException.code();//错误代码
                    break;
            }
            return ex;
        } else if (e instanceof ServerException) {  //服务器返回的错误
            ServerException resultException = (ServerException) e;
            // The server's own code is used as is, so it can be any value the server sends, unlike
            // the fixed ERROR values.
            ex = new ResponeThrowable(resultException, resultException.code);
            // The field is read directly because ServerException is built without a super message,
            // so its getMessage() returns null.
            ex.message = resultException.message;
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException) {   //json解析问题
            ex = new ResponeThrowable(e, ERROR.PARSE_ERROR);
            ex.message = "解析错误";
            return ex;
        } else if (e instanceof ConnectException) {                 //连接失败
            ex = new ResponeThrowable(e, ERROR.NETWORD_ERROR);
            ex.message = "连接失败";
            return ex;
        } else if (e instanceof SSLHandshakeException) {           //证书验证失败
            ex = new ResponeThrowable(e, ERROR.SSL_ERROR);
            ex.message = "证书验证失败";
            return ex;
        } else if (e instanceof ConnectTimeoutException
                || e instanceof TimeoutException                    //超时问题
                || e instanceof SocketTimeoutException) {
            // ConnectException is tested earlier, so it reports 连接失败, while the three timeout
            // types land here as 1006.
            ex = new ResponeThrowable(e, ERROR.TIME_OUT);
            ex.message = "请求超时";
            return ex;
        } else {                                     //未知错误
            // Any type not matched above, such as a plain IOException or a NullPointerException,
            // ends here with code 1000.
            ex = new ResponeThrowable(e, ERROR.UNKNOWN);
            ex.message = "您的网络不给力，请稍后重试";
            return ex;
        }
    }

    /**
     * Codes for the non-HTTP cases; an HTTP failure reports its status instead. The constants are
     * static, so they are read as ExceptionHandle.ERROR.X without an instance.
     */
    public class ERROR {
        //未知错误
        public static final int UNKNOWN = 1000;
        //解析错误
        public static final int PARSE_ERROR = 1001;
        //网络错误
        public static final int NETWORD_ERROR = 1002;
        //协议出错
        public static final int HTTP_ERROR = 1003;

        //连接超时
        public static final int TIME_OUT = 1006;

        //证书出错
        public static final int SSL_ERROR = 1005;
    }

    //统一转换后的异常
    public static class ResponeThrowable extends Exception {
        public int code;
        /**
         * Separate from getMessage(), which returns the cause's toString() because of
         * super(throwable); display code reads this field.
         */
        public String message;

        public ResponeThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }

    /**
     * 服务器返回的错误
     */
    public static class ServerException extends RuntimeException {
        /**
         * These fields are package-private, so only code in this package such as handleException
         * reads them; building one with the server's code and text routes a server-side failure
         * through handleException.
         */
        int code;
        String message;

        public ServerException(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
