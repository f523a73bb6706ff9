/*
 * Sends the client's encryption key requests to the server over HTTP connections opened through
 * the Cronet engine that QuicMannger holds. Each request carries the cookie header from
 * QuicMannger and an _slbid query value from SystemConfigure. getKeys, getPreKeyCount and
 * updateUserKey build a connection with buildConnection and pass it to httpExcute, which connects,
 * writes any body, reads the whole reply with read, unescapes embedded JSON and parses it into an
 * ApiResponse. UpdateSignedPreKey and UpdateUserKey1 set up and run their connection inline,
 * URL-encode the body and report failure as a string. Every request method catches its exceptions
 * and signals failure through its return value rather than by throwing.
 */
package com.belrofen.crypt;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.belrofen.crypt.bean.Keys;
import com.belrofen.network.ApiConstants;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.network.quic.QuicMannger;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SystemConfigure;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.chromium.net.CronetEngine;

public class QuicUtil<T> {
    private static final String TAG="QuicUtil";
    private static CronetEngine cronetEngine;
    private static HttpURLConnection pointUrlConnection;
    private static HttpURLConnection didUrlConnection;
    private static HttpURLConnection subUrlConnection;
    private static HttpURLConnection pubUrlConnection;
    private static ExecutorService fixedThreadPool = Executors.newFixedThreadPool(2);

    private static String lastCallHashToken;

    private static QuicUtil instance;
    private QuicUtil() {
    }
    Executor executor = Executors.newSingleThreadExecutor();



    /**
     * Synchronized on the class, so threads racing on the first call still create a single
     * instance through the private constructor.
     */
    public synchronized static QuicUtil getInstance(){
        if (instance == null) {
            instance = new QuicUtil();
        }
        return instance;
    }


    public static String LINE_END = "\r\n";
    public static String TWO_HYPHENS = "--";
    public static final String Boundary = "gc0p4Jq0M2Yt08jU534c0p";
    public static int FetchAccessPointTimes;
    public static int FetchDidTimes;
    public static int sendNo = 0;
    public static String pullNo = "";

    /**
     * Names the HTTP verbs; buildConnection passes the constant's name() straight to
     * setRequestMethod.
     */
    public enum HttpMethod
    {

        GET, HEAD, POST, PUT, PATCH, DELETE, OPTIONS, TRACE;

        private static final Map<String, HttpMethod> mappings = new HashMap(8);

        /**
         * Fills the name lookup once, when the enum is initialised, with one entry per constant
         * keyed by its exact upper-case name.
         */
        static
        {
            HttpMethod[] methods = values();
            int count = methods.length;

            for(int index = 0; index < count; ++index)
            {
                HttpMethod httpMethod = methods[index];
                mappings.put(httpMethod.name(), httpMethod);
            }

        }

        /**
         * Lookup is case-sensitive, so "POST" resolves but "post" returns null, as does any
         * unknown name; a null argument returns null without touching the map.
         */
        public static HttpMethod resolve(String method)
        {
            return method != null ? mappings.get(method) : null;
        }

        /**
         * True only when the string resolves to this exact constant, so a null or unknown name
         * never matches.
         */
        public boolean matches(String method)
        {
            return this == resolve(method);
        }
    }
    /**
     * Returns the server's message only when the reply's status is 1; any other status gives null,
     * and an exception in the block gives that exception's message.
     */
    public static String updateUserKey(String keyJson){
        String msg = null;
        try {
            String requestUrl = ApiConstants.baseUrl+"/Encryption/UpdateUserKey?_slbid="+SystemConfigure.getSibid();
            HttpURLConnection connection = buildConnection(requestUrl,HttpMethod.POST,"application/x-www-form-urlencoded");
            Log.d(TAG, "UpdateUserKey data : "+keyJson);
            // keyJson is written exactly as given, without the URL encoding that
            // UpdateSignedPreKey applies to its body.
            ApiResponse<Integer> apiResponse = httpExcute(connection,keyJson,new TypeReference<ApiResponse<Integer>>(){});
            // httpExcute returns null for an HTTP status of 400 or more or for an empty body;
            // getStatus then throws, and the catch block supplies the return value.
            if(apiResponse.getStatus() == 1){
               msg = apiResponse.getMsg();
            }
        }catch (Exception e){
            Log.e(TAG, "UpdateUserKey error : "+e.getMessage());
            msg = e.getMessage();
        }
        return msg;
    }

    /**
     * Returns null on success, otherwise "HTTP <code>", the reply's message or "status <n>", or an
     * exception message.
     */
    public static String UpdateSignedPreKey(String Data){
        String error= null;
        InputStream inputStream = null;
        try {
            URL url = new URL(ApiConstants.baseUrl+"/Encryption/UpdateSignedPreKey?_slbid="+SystemConfigure.getSibid());
            HttpURLConnection connection = (HttpURLConnection) QuicMannger.getCronetEng().openConnection(url);
            connection.setRequestMethod("POST");
            connection.setReadTimeout(10000);
            // Chunked streaming lets the body be sent without a known length; like the other
            // settings, it has to be applied before connect().
            connection.setChunkedStreamingMode(20480);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            String cookieHeadValue = QuicMannger.getCookies();
            connection.addRequestProperty("cookie",cookieHeadValue);
            connection.setRequestProperty("Charsert","UTF-8");


            connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");

            connection.connect();

            // Form-encodes the whole payload, so a space becomes "+" and "{" becomes "%7B".
            Data = URLEncoder.encode(Data, "utf-8");
            // After encoding, the body is plain ASCII, so the default charset used by getBytes()
            // cannot change the bytes.
            connection.getOutputStream().write(Data.getBytes());
            // On an error status this returns a message naming the code, so null means only a
            // normal reply.
            if(connection.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {
                connection.getErrorStream();
                Log.i(TAG , "setKeys failed code = "+connection.getResponseCode());
                error = "HTTP " + connection.getResponseCode();
                return error;
            }
            inputStream = connection.getInputStream();
            byte[] resData = read(inputStream);
            String resposeStr = new String(resData,"UTF-8");
            // Unwraps JSON that the server returns as an escaped string. For example,
            // {"data":"{\"a\":1}"} loses its backslashes, then "{ becomes { and }" becomes },
            // which gives {"data":{"a":1}}.
            resposeStr  = resposeStr.replace("\\","");
            resposeStr  = resposeStr.replace("\"\"","\"");
            resposeStr  = resposeStr.replace("\"{","{");
            resposeStr  = resposeStr.replace("}\"","}");
            connection.disconnect();
            if (!TextUtils.isEmpty(resposeStr)) {
                ApiResponse apiResponse = JsonUtil.fromJson(resposeStr, ApiResponse.class);
                // A null parse result, or a status of 1, leaves error null. A non-empty message is
                // preferred over the numeric status.
                if (apiResponse != null && apiResponse.getStatus() != 1) {
                    error = TextUtils.isEmpty(apiResponse.getMsg()) ? "status " + apiResponse.getStatus() : apiResponse.getMsg();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "setKeys error : "+e.getMessage());
            error = e.getMessage();
        }finally {
            // A failure while closing overwrites any error already recorded.
            if (inputStream != null){
                try {
                    inputStream.close();
                } catch (Exception e){
                    error = e.getMessage();
                    e.printStackTrace();
                }
            }
        }
        return error;
    }
    /**
     * Same request setup as UpdateSignedPreKey, but sent to the UpdateUserKey endpoint with a JSON
     * content type.
     */
    public static String UpdateUserKey1(String Data){

        String error= null;
        InputStream inputStream = null;
        try {
            URL url = new URL(ApiConstants.baseUrl+"/Encryption/UpdateUserKey?_slbid="+SystemConfigure.getSibid());
            HttpURLConnection connection = (HttpURLConnection) QuicMannger.getCronetEng().openConnection(url);
            connection.setRequestMethod("POST");
            connection.setReadTimeout(10000);
            connection.setChunkedStreamingMode(20480);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            String cookieHeadValue = QuicMannger.getCookies();
            connection.addRequestProperty("cookie",cookieHeadValue);
            connection.setRequestProperty("Charsert","UTF-8");


           connection.setRequestProperty("Content-type", "application/json");

            connection.connect();

            Data = URLEncoder.encode(Data, "utf-8");
            connection.getOutputStream().write(Data.getBytes());
            if(connection.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {
                connection.getErrorStream();
                Log.i(TAG , "setKeys failed code = "+connection.getResponseCode());
                error = "HTTP " + connection.getResponseCode();
                return error;
            }
            inputStream = connection.getInputStream();
            byte[] resData = read(inputStream);
            String resposeStr = new String(resData,"UTF-8");
            resposeStr  = resposeStr.replace("\\","");
            resposeStr  = resposeStr.replace("\"\"","\"");
            resposeStr  = resposeStr.replace("\"{","{");
            resposeStr  = resposeStr.replace("}\"","}");
            connection.disconnect();
            if (!TextUtils.isEmpty(resposeStr)) {
                // The parsed reply is not inspected, so any HTTP status under 400 returns null
                // whatever status the body carries.
                JsonUtil.fromJson(resposeStr, ApiResponse.class);
            }
        } catch (Exception e) {
            Log.e(TAG, "setKeys error : "+e.getMessage());
            error = e.getMessage();
        }finally {
            if (inputStream != null){
                try {
                    inputStream.close();
                } catch (Exception e){
                    error = e.getMessage();
                    e.printStackTrace();
                }
            }
        }
        return error;
    }
    /**
     * Returns the key data only when the reply's status is 1. A failed exchange, a null reply or
     * any other status gives null.
     */
    public static Keys getKeys(long userId){
        Keys keys = null;
        try {
            // userId is appended in decimal form, for example 42 becomes "&userId=42".
            String requestUrl = ApiConstants.baseUrl+"/Encryption/GetUserKey?_slbid="+SystemConfigure.getSibid()+
                    "&userId="+userId;
            HttpURLConnection connection = buildConnection(requestUrl,HttpMethod.GET,"application/x-www-form-urlencoded");
            Log.d(TAG, "GetUserKey userId : "+userId);
            ApiResponse<Keys> apiResponse = httpExcute(connection,null,new TypeReference<ApiResponse<Keys>>(){});
            if(apiResponse.getStatus() == 1){
                keys = apiResponse.getData();
            }
        }catch (Exception e){
            Log.e(TAG, "UpdateUserKey error : "+e.getMessage());

        }
        return keys;
    }

    /**
     * Same pattern as getKeys: the count is returned only for status 1, and null otherwise or on
     * any exception.
     */
    public static Integer getPreKeyCount(){
        Integer count = null;
        try {
            String requestUrl = ApiConstants.baseUrl+"/Encryption/GetPreKeyCount?_slbid="+SystemConfigure.getSibid();
            HttpURLConnection connection = buildConnection(requestUrl,HttpMethod.GET,"application/x-www-form-urlencoded");
            Log.d(TAG, "GetPreKeyCount userId : "+SystemConfigure.getUserId());
            ApiResponse<Integer> apiResponse = httpExcute(connection,null,new TypeReference<ApiResponse<Integer>>(){});
            if(apiResponse.getStatus() == 1){
                count = apiResponse.getData();
            }
        }catch (Exception e){
            Log.e(TAG, "GetPreKeyCount error : "+e.getMessage());

        }
        return count;
    }

    /**
     * Only configures the connection and does not open it; httpExcute must call connect() on it
     * before any I/O happens.
     */
    private static  HttpURLConnection buildConnection(String urlString,HttpMethod method,String contentType) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) QuicMannger.getCronetEng().openConnection(url);
        connection.setRequestMethod(method.name());
        connection.setReadTimeout(10000);
        connection.setChunkedStreamingMode(20480);
        connection.setDoInput(true);
        // Output is enabled only for verbs that carry a body. GET requests therefore must not ask
        // httpExcute to write data.
        if (method == HttpMethod.POST || method == HttpMethod.PUT || method == HttpMethod.PATCH) {
            connection.setDoOutput(true);
        }
        String cookieHeadValue = QuicMannger.getCookies();
        connection.addRequestProperty("cookie",cookieHeadValue);
        connection.setRequestProperty("Charsert","UTF-8");

        // A null or empty content type leaves the header unset.
        if(!TextUtils.isEmpty(contentType)) {
            connection.setRequestProperty("Content-type", contentType);
        }
        return connection;
    }


    /**
     * Returns the parsed reply; null for an HTTP status of 400 or more or an empty body; or, on an
     * exception, a new response with status 0 and the exception message.
     */
    private static <T>  ApiResponse<T> httpExcute(HttpURLConnection connection, String sendData, TypeReference<ApiResponse<T>> typeReference){
        InputStream inputStream = null;
        OutputStream outputStream = null;
        ApiResponse<T> apiResponse = null;
        try {
            // connect() must come before the body is written and the response code is read. This
            // method owns the connection and disconnects it once the exchange ends.
            connection.connect();
            // A null or empty sendData skips the body entirely, which the GET callers rely on by
            // passing null.
            if(!TextUtils.isEmpty(sendData)){
                outputStream = connection.getOutputStream();
                outputStream.write(sendData.getBytes());
            }
            // An error reply is not parsed. The early return still runs the finally block, so the
            // connection is disconnected.
            if(connection.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {
                InputStream errorStream = connection.getErrorStream();
                if (errorStream != null) {
                    errorStream.close();
                }
                Log.i(TAG , "getKeys failed code = "+connection.getResponseCode());
                return apiResponse;
            }
            inputStream = connection.getInputStream();
            byte[] resData = read(inputStream);
            String resposeStr = new String(resData,"UTF-8");
            // Same unescaping as in UpdateSignedPreKey, applied before the text is logged and
            // parsed.
            resposeStr  = resposeStr.replace("\\","");
            resposeStr  = resposeStr.replace("\"\"","\"");
            resposeStr  = resposeStr.replace("\"{","{");
            resposeStr  = resposeStr.replace("}\"","}");
            Logger.d(TAG,"httpExcute html="+resposeStr);
            // An empty reply leaves apiResponse null, which callers then see exactly like an HTTP
            // error.
            if (!TextUtils.isEmpty(resposeStr)) {
                apiResponse = JsonUtil.fromJson(resposeStr, typeReference);
            }
            connection.disconnect();

        } catch (Exception e) {
            // The status is set to 0 so that the callers' status == 1 checks treat the exception
            // as a failure.
            apiResponse=new ApiResponse();
            apiResponse.setStatus(0);
            apiResponse.setMsg(e.getMessage());
            Log.e(TAG, "httpExcute error", e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    apiResponse.setStatus(0);
                    apiResponse.setMsg(e.getMessage());
                    e.printStackTrace();
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    apiResponse.setStatus(0);
                    apiResponse.setMsg(e.getMessage());
                    Log.e(TAG, "httpExcute error : "+e.getMessage());
                }
            }
            // Runs on every path, including the early return for an error status and the catch
            // path.
            connection.disconnect();

        }
        return apiResponse;
    }

    /**
     * Reads in 1024-byte blocks until end of stream, so a reply of 2500 bytes takes reads of 1024,
     * 1024 and 452 bytes. An empty stream gives an empty array, which callers treat as an empty
     * reply.
     */
    private static byte[] read(InputStream inputStream) throws Exception{
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int len = 0;
        byte[] buffer = new byte[1024];
        while ((len = inputStream.read(buffer)) != -1){
            outputStream.write(buffer,0,len);
        }
        // The stream is closed here; the callers' own close in their finally blocks runs on it
        // again afterwards.
        inputStream.close();
        return outputStream.toByteArray();
    }


}
