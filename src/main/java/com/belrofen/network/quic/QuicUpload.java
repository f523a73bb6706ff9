/*
 * Uploads files to a server as multipart/form-data POST requests on background threads, opening
 * the connection through Cronet when it can and through the platform URL stack otherwise. The
 * three upload methods set the same request headers, with session values read from SystemConfigure
 * and QuicMannger at call time. They write one or more parts separated by a random UUID boundary
 * and read the whole reply as UTF-8. The reply is parsed into an ApiResponse whose data class
 * comes by reflection from the listener's generic superclass. Results and failures go to the
 * listener on the UI thread through MainActivity's static instance, which must be set by then.
 */
package com.belrofen.network.quic;

import android.text.TextUtils;
import android.util.Log;

import com.belrofen.activity.MainActivity;
import com.belrofen.app.App;
import com.belrofen.network.ApiConstants;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.FileDownload.ProgressUIListener;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.utils.DeviceIdUtil;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.chromium.net.CronetEngine;

/**
 * Holds a lazily created singleton, but all upload methods are static and can be called without
 * getInstance.
 */
public class QuicUpload<T> {
    private static final String TAG = "QuicUtil";
    private static QuicUpload instance;

    private QuicUpload() {
    }

    /**
     * Synchronized so that two threads calling this at the same time for the first time still
     * create a single instance.
     */
    public static synchronized QuicUpload getInstance() {
        if (instance == null) {
            instance = new QuicUpload();
        }
        return instance;
    }

    /**
     * Sends one file as a form field named "file" to the url exactly as given; unlike the other
     * two methods it adds no _slbid query value, which getUploadUrl already includes.
     * onProgressStart and onProgressChanged run on the upload thread, while onProgressFinish and
     * the listener callbacks run on the UI thread.
     */
    public static <T> void uploadFile(String url, final File file, final ApiFactory.IResponseListener<ApiResponse<T>> iResponseListener, final ProgressUIListener progressUIListener) {
        // Each call makes a new single-thread executor, so concurrent uploads each run on their
        // own thread.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            public void run() {
                InputStream inputStream = null;
                try {
                    // This returns null if both Cronet and the fallback fail to open; the next
                    // call then throws NullPointerException, which the outer catch reports as a
                    // network failure.
                    HttpURLConnection createHttpURLConnection = QuicUpload.createHttpURLConnection(QuicMannger.getCronetEng(), url);
                    createHttpURLConnection.setDoInput(true);
                    createHttpURLConnection.setDoOutput(true);
                    createHttpURLConnection.setUseCaches(false);
                    // Connecting must succeed within 5000 ms, and each read of the reply may wait
                    // up to 300000 ms, which is five minutes.
                    createHttpURLConnection.setConnectTimeout(5000);
                    createHttpURLConnection.setReadTimeout(300000);
                    createHttpURLConnection.setRequestMethod("POST");
                    createHttpURLConnection.setRequestProperty("charset", "utf-8");
                    createHttpURLConnection.setRequestProperty("token", SystemConfigure.getToken());
                    createHttpURLConnection.setRequestProperty("accept", "application/json");
                    createHttpURLConnection.setRequestProperty("App", "android");
                    createHttpURLConnection.setRequestProperty("AppVersion", Util.getVersionName(App.getInstance()));
                    createHttpURLConnection.setRequestProperty("User-Agent", DeviceIdUtil.UserAgent);
                    // Chunked streaming with 20480-byte chunks lets the body be sent without a
                    // Content-Length and without buffering the whole file. Like the headers, it
                    // must be set before connect().
                    createHttpURLConnection.setChunkedStreamingMode(20480);
                    createHttpURLConnection.setRequestProperty("cookie", QuicMannger.getCookies());
                    // The boundary is a fresh random UUID per request. The same string must appear
                    // in the Content-Type header, in each part delimiter and in the closing
                    // delimiter, or the server cannot split the parts.
                    String uuid = UUID.randomUUID().toString();
                    createHttpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; BOUNDARY=" + uuid);
                    // Headers and streaming mode are fixed from here on, and getOutputStream below
                    // depends on the connection being set up for output.
                    createHttpURLConnection.connect();
                    DataOutputStream dataOutputStream = new DataOutputStream(createHttpURLConnection.getOutputStream());
                    // The leading CRLF comes before the first delimiter, so it falls in the
                    // multipart preamble. The blank line that closes this header block marks where
                    // the raw file bytes begin. getBytes uses the platform default charset for the
                    // file name.
                    dataOutputStream.write(new StringBuffer().append("\r\n").append("--").append(uuid).append("\r\n").append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"").append("\r\n").append("Content-Type: application/octet-stream").append("\r\n").append("\r\n").toString().getBytes());
                    // The total comes from File.length() before reading, so it is 0 for a missing
                    // file. FileInputStream then throws FileNotFoundException, which is reported
                    // as a network failure.
                    long length = file.length();
                    if (progressUIListener != null) {
                        progressUIListener.onProgressStart(length);
                    }
                    FileInputStream fileInputStream = new FileInputStream(file);
                    // 4096-byte reads. For example, a 10000-byte file gives reads of 4096, 4096
                    // and 1808, reported as 4096, 8192 and 10000 bytes, which are fractions
                    // 0.4096, 0.8192 and 1.0.
                    byte[] buffer = new byte[4096];
                    long uploaded = 0;
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        dataOutputStream.write(buffer, 0, read);
                        if (progressUIListener != null) {
                            // A running total of bytes written so far. It is updated only when a
                            // progress listener exists, which is also the only time it is read.
                            long total = ((long) read) + uploaded;
                            progressUIListener.onProgressChanged(total, length, (((float) total) * 1.0f) / length);
                            uploaded = total;
                        }
                    }
                    // The file's bytes are flushed and the file is closed before the closing
                    // delimiter is written. If a write throws first, the file stream is left to
                    // the outer catch path, which closes only the response stream.
                    dataOutputStream.flush();
                    fileInputStream.close();
                    // The closing delimiter "--boundary--" ends the multipart body; the server
                    // sees the last part end here.
                    dataOutputStream.write(("\r\n--" + uuid + "--\r\n").getBytes());
                    dataOutputStream.flush();
                    if (progressUIListener != null) {
                        // Finish is reported once the body has been written, before the server's
                        // status is known, so a later onFail can still follow it.
                        MainActivity.MainActivityInstance.runOnUiThread(new Runnable() {
                            public void run() {
                                progressUIListener.onProgressFinish();
                            }
                        });
                    }
                    // Reading the header fields makes the connection finish sending the request
                    // and wait for the response status and headers.
                    createHttpURLConnection.getHeaderFields();
                    final int responseCode = createHttpURLConnection.getResponseCode();
                    // Any status of 400 or higher goes to onFail with the code in the message, and
                    // the reply body is not parsed. Statuses below 400 take the parsing path.
                    if (responseCode >= 400) {
                        createHttpURLConnection.getErrorStream();
                        Log.i(QuicUpload.TAG, "postFileRequestByUrl failed code = " + createHttpURLConnection.getResponseCode());
                        MainActivity.MainActivityInstance.runOnUiThread(new Runnable() {
                            public void run() {
                                iResponseListener.onFail("上传失败：Response Code = " + responseCode);
                            }
                        });
                    } else {
                        inputStream = createHttpURLConnection.getInputStream();
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        byte[] responseBuffer = new byte[20 * 1024];
                        while (true) {
                            int responseRead = inputStream.read(responseBuffer);
                            // Reading stops at end of stream, when read returns -1, and also on a
                            // zero-length read.
                            if (responseRead <= 0) {
                                break;
                            }
                            byteArrayOutputStream.write(responseBuffer, 0, responseRead);
                        }
                        String responseBody = byteArrayOutputStream.toString("utf-8");
                        Log.i(QuicUpload.TAG, "postFileRequestByUrl OK = " + responseBody);
                        // Resolve the response data class from the listener's generic type argument
                        Type genericSuperclass = iResponseListener.getClass().getGenericSuperclass();
                        // The casts work only when the listener's class directly extends a
                        // parameterized type whose first argument is itself parameterized. For
                        // example, an anonymous subclass of IResponseListener<ApiResponse<Foo>>
                        // yields Foo's Type, whose toString is "class com.x.Foo". For any other
                        // shape, a ClassCastException or the failing Class.forName below ends in
                        // the outer catch and onFail.
                        String dataClassName = ((ParameterizedType) ((ParameterizedType) genericSuperclass).getActualTypeArguments()[0]).getActualTypeArguments()[0].toString();
                        if (!TextUtils.isEmpty(dataClassName) && dataClassName.startsWith("class")) {
                            // Removes the "class" word and the space that follows it, so that
                            // Class.forName gets a plain binary name such as "com.x.Foo".
                            dataClassName = dataClassName.replace("class", "").trim();
                        }
                        try {
                            Class<?> cls = Class.forName(dataClassName);
                            Log.i(QuicUpload.TAG, "***s***" + cls.getName() + responseBody);
                            // JsonResponse turns the body into an ApiResponse whose data is built
                            // as an instance of cls. A parse error propagates to the outer catch.
                            final ApiResponse responseContent = new JsonResponse(responseBody).getResponseContent(cls);
                            MainActivity.MainActivityInstance.runOnUiThread(new Runnable() {
                                public void run() {
                                    // Only status 1 counts as success. Any other status, even with
                                    // an HTTP 2xx reply, reaches the listener as the same generic
                                    // failure message.
                                    if (responseContent.getStatus() == 1) {
                                        iResponseListener.onSuccess(responseContent);
                                    } else {
                                        iResponseListener.onFail("网络异常，请稍后重试");
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // If X cannot be loaded or the body cannot be parsed, the outer catch
                            // reports a network failure.
                            throw e;
                        }
                        // The reply stream is closed here only on the success path; the
                        // 400-and-above branch never opens it.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception closeException) {
                                closeException.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    // On this path the failure is delivered only when MainActivity has a live
                    // instance; otherwise only the stack trace is printed.
                    if (MainActivity.MainActivityInstance != null) {
                        MainActivity.MainActivityInstance.runOnUiThread(new Runnable() {
                            public void run() {
                                iResponseListener.onFail("网络异常，请稍后重试");
                            }
                        });
                    }
                    e.printStackTrace();
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception closeException) {
                            closeException.printStackTrace();
                        }
                    }
                } catch (Throwable t) {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception closeException) {
                            closeException.printStackTrace();
                        }
                    }
                    throw t;
                }
            }
        });
    }

    /**
     * Uploads several files in one request, and no progress is reported. Each map entry is a form
     * field name mapped to a file path, and each becomes one part, in the map's iteration order.
     * An empty map sends only the closing delimiter.
     */
    public static <T> void uploadFile(String url, final Map<String, String> files, final ApiFactory.IResponseListener<ApiResponse<T>> iResponseListener) {
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            public void run() {
                InputStream inputStream = null;
                try {
                    // Appends _slbid to the url with "?", which assumes the url does not already
                    // carry a query string.
                    HttpURLConnection createHttpURLConnection = QuicUpload.createHttpURLConnection(QuicMannger.getCronetEng(), url + "?_slbid=" + SystemConfigure.getSibid());
                    createHttpURLConnection.setDoInput(true);
                    createHttpURLConnection.setDoOutput(true);
                    createHttpURLConnection.setUseCaches(false);
                    createHttpURLConnection.setConnectTimeout(5000);
                    createHttpURLConnection.setReadTimeout(300000);
                    createHttpURLConnection.setRequestMethod("POST");
                    createHttpURLConnection.setRequestProperty("charset", "utf-8");
                    createHttpURLConnection.setRequestProperty("token", SystemConfigure.getToken());
                    createHttpURLConnection.setRequestProperty("accept", "application/json");
                    createHttpURLConnection.setRequestProperty("App", "android");
                    createHttpURLConnection.setRequestProperty("AppVersion", Util.getVersionName(App.getInstance()));
                    createHttpURLConnection.setRequestProperty("User-Agent", DeviceIdUtil.UserAgent);
                    createHttpURLConnection.setChunkedStreamingMode(20480);
                    createHttpURLConnection.setRequestProperty("cookie", QuicMannger.getCookies());
                    String uuid = UUID.randomUUID().toString();
                    createHttpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; BOUNDARY=" + uuid);
                    createHttpURLConnection.connect();
                    DataOutputStream dataOutputStream = new DataOutputStream(createHttpURLConnection.getOutputStream());
                    for (Map.Entry entry : files.entrySet()) {
                        String key = (String) entry.getKey();
                        // Each value is treated as a file path. A path that does not exist makes
                        // FileInputStream throw, and the whole request is then reported as failed.
                        File file = new File((String) entry.getValue());
                        // The map key becomes the part's form field name, and the file's own name
                        // is sent as filename.
                        dataOutputStream.write(new StringBuffer().append("\r\n").append("--").append(uuid).append("\r\n").append("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + file.getName() + "\"").append("\r\n").append("Content-Type: application/octet-stream").append("\r\n").append("\r\n").toString().getBytes());
                        FileInputStream fileInputStream = new FileInputStream(file);
                        byte[] buffer = new byte[4096];
                        while (true) {
                            int read = fileInputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            dataOutputStream.write(buffer, 0, read);
                        }
                        dataOutputStream.flush();
                        // Each file is closed before the next part header is written, so one file
                        // handle is open at a time.
                        fileInputStream.close();
                    }
                    dataOutputStream.write(("\r\n--" + uuid + "--\r\n").getBytes());
                    dataOutputStream.flush();
                    // getResponseCode waits for the server's reply after the body is complete.
                    final int responseCode = createHttpURLConnection.getResponseCode();
                    if (responseCode >= 400) {
                        Log.i(QuicUpload.TAG, "postFileRequestByUrl failed code = " + createHttpURLConnection.getResponseCode());
                        MainActivity.MainActivityInstance.runOnUiThread(new Runnable() {
                            public void run() {
                                iResponseListener.onFail("上传失败：Response Code = " + responseCode);
                            }
                        });
                    } else {
                        inputStream = createHttpURLConnection.getInputStream();
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        byte[] responseBuffer = new byte[20 * 1024];
                        while (true) {
                            int responseRead = inputStream.read(responseBuffer);
                            if (responseRead <= 0) {
                                break;
                            }
                            byteArrayOutputStream.write(responseBuffer, 0, responseRead);
                        }
                        String responseBody = byteArrayOutputStream.toString("utf-8");
                        Log.i(QuicUpload.TAG, "postFileRequestByUrl OK = " + responseBody);
                        // Resolve the response data class from the listener's generic type argument
                        Type genericSuperclass = iResponseListener.getClass().getGenericSuperclass();
                        String dataClassName = ((ParameterizedType) ((ParameterizedType) genericSuperclass).getActualTypeArguments()[0]).getActualTypeArguments()[0].toString();
                        if (!TextUtils.isEmpty(dataClassName) && dataClassName.startsWith("class")) {
                            dataClassName = dataClassName.replace("class", "").trim();
                        }
                        try {
                            Class<?> cls = Class.forName(dataClassName);
                            Log.i(QuicUpload.TAG, "***s***" + cls.getName() + responseBody);
                            final ApiResponse responseContent = new JsonResponse(responseBody).getResponseContent(cls);
                            MainActivity.MainActivityInstance.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (responseContent.getStatus() == 1) {
                                        iResponseListener.onSuccess(responseContent);
                                    } else {
                                        iResponseListener.onFail("网络异常，请稍后重试");
                                    }
                                }
                            });
                        } catch (Exception e) {
                            throw e;
                        }
                    }
                    // Closes the reply stream after either branch; it stays null when the status
                    // was 400 or above.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception closeException) {
                            closeException.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // This catch calls runOnUiThread without a null check, so it needs
                    // MainActivity's static instance to be set.
                    MainActivity.MainActivityInstance.runOnUiThread(new Runnable() {
                        public void run() {
                            iResponseListener.onFail("网络异常，请稍后重试");
                        }
                    });
                    e.printStackTrace();
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception closeException) {
                            closeException.printStackTrace();
                        }
                    }
                } catch (Throwable t) {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception closeException) {
                            closeException.printStackTrace();
                        }
                    }
                    throw t;
                }
            }
        });
    }

    /**
     * Sends two parts: a plain-text field "groupId" carrying the given id, then the file at
     * filePath as field "SmallPhoto". The url gets the _slbid query value appended. groupId must
     * not be null, because its length is read while the first part is built.
     */
    public static <T> void uploadGroupHeader(final String url, final String filePath, final String groupId, final ApiFactory.IResponseListener<ApiResponse<T>> iResponseListener) {
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            public void run() {
                InputStream inputStream = null;
                try {
                    HttpURLConnection createHttpURLConnection = QuicUpload.createHttpURLConnection(QuicMannger.getCronetEng(), url + "?_slbid=" + SystemConfigure.getSibid());
                    createHttpURLConnection.setDoInput(true);
                    createHttpURLConnection.setDoOutput(true);
                    createHttpURLConnection.setUseCaches(false);
                    createHttpURLConnection.setConnectTimeout(5000);
                    createHttpURLConnection.setReadTimeout(300000);
                    createHttpURLConnection.setRequestMethod("POST");
                    createHttpURLConnection.setRequestProperty("charset", "utf-8");
                    createHttpURLConnection.setRequestProperty("token", SystemConfigure.getToken());
                    createHttpURLConnection.setRequestProperty("accept", "application/json");
                    createHttpURLConnection.setRequestProperty("App", "android");
                    createHttpURLConnection.setRequestProperty("AppVersion", Util.getVersionName(App.getInstance()));
                    createHttpURLConnection.setRequestProperty("User-Agent", DeviceIdUtil.UserAgent);
                    createHttpURLConnection.setChunkedStreamingMode(20480);
                    createHttpURLConnection.setRequestProperty("cookie", QuicMannger.getCookies());
                    String uuid = UUID.randomUUID().toString();
                    createHttpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; BOUNDARY=" + uuid);
                    createHttpURLConnection.connect();
                    DataOutputStream dataOutputStream = new DataOutputStream(createHttpURLConnection.getOutputStream());
                    // The first part has no leading CRLF, so the body starts directly with the
                    // delimiter. The group id text follows the blank line with no trailing CRLF.
                    dataOutputStream.write(new StringBuffer().append("--").append(uuid).append("\r\n").append("Content-Disposition: form-data; name=\"groupId\"").append("\r\n").append("Content-Type: text/plain").append("\r\n").append("Content-Lenght: " + groupId.length()).append("\r\n").append("\r\n").append(groupId).toString().getBytes());
                    File file = new File(filePath);
                    // This part's leading CRLF also ends the groupId value before the next
                    // delimiter.
                    dataOutputStream.write(new StringBuffer().append("\r\n").append("--").append(uuid).append("\r\n").append("Content-Disposition: form-data; name=\"SmallPhoto\"; filename=\"" + file.getName() + "\"").append("\r\n").append("Content-Type: application/octet-stream").append("\r\n").append("\r\n").toString().getBytes());
                    FileInputStream fileInputStream = new FileInputStream(file);
                    byte[] buffer = new byte[4096];
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        dataOutputStream.write(buffer, 0, read);
                    }
                    dataOutputStream.flush();
                    fileInputStream.close();
                    dataOutputStream.write(("\r\n--" + uuid + "--\r\n").getBytes());
                    dataOutputStream.flush();
                    final int responseCode = createHttpURLConnection.getResponseCode();
                    if (responseCode >= 400) {
                        Log.i(QuicUpload.TAG, "postFileRequestByUrl failed code = " + createHttpURLConnection.getResponseCode());
                        MainActivity.MainActivityInstance.runOnUiThread(new Runnable() {
                            public void run() {
                                iResponseListener.onFail("上传失败：Response Code = " + responseCode);
                            }
                        });
                    } else {
                        inputStream = createHttpURLConnection.getInputStream();
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        byte[] responseBuffer = new byte[20 * 1024];
                        while (true) {
                            int responseRead = inputStream.read(responseBuffer);
                            // The reply is gathered until read returns 0 or -1. Then it is parsed
                            // inside the loop and the loop exits through the break below, which
                            // matches the other two methods.
                            if (responseRead > 0) {
                                byteArrayOutputStream.write(responseBuffer, 0, responseRead);
                            } else {
                                String responseBody = byteArrayOutputStream.toString("utf-8");
                                Log.i(QuicUpload.TAG, "postFileRequestByUrl OK = " + responseBody);
                                // Resolve the response data class from the listener's generic type argument
                                Type genericSuperclass = iResponseListener.getClass().getGenericSuperclass();
                                String dataClassName = ((ParameterizedType) ((ParameterizedType) genericSuperclass).getActualTypeArguments()[0]).getActualTypeArguments()[0].toString();
                                if (!TextUtils.isEmpty(dataClassName) && dataClassName.startsWith("class")) {
                                    dataClassName = dataClassName.replace("class", "").trim();
                                }
                                try {
                                    Class<?> cls = Class.forName(dataClassName);
                                    Log.i(QuicUpload.TAG, "***s***" + cls.getName() + responseBody);
                                    final ApiResponse responseContent = new JsonResponse(responseBody).getResponseContent(cls);
                                    MainActivity.MainActivityInstance.runOnUiThread(new Runnable() {
                                        public void run() {
                                            if (responseContent.getStatus() == 1) {
                                                iResponseListener.onSuccess(responseContent);
                                            } else {
                                                iResponseListener.onFail("网络异常，请稍后重试");
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    throw e;
                                }
                                break;
                            }
                        }
                    }
                    // Closes the reply stream whether the status was an error or a success.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception closeException) {
                            closeException.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    MainActivity.MainActivityInstance.runOnUiThread(new Runnable() {
                        public void run() {
                            iResponseListener.onFail("网络异常，请稍后重试");
                        }
                    });
                    e.printStackTrace();
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception closeException) {
                            closeException.printStackTrace();
                        }
                    }
                } catch (Throwable t) {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception closeException) {
                            closeException.printStackTrace();
                        }
                    }
                    throw t;
                }
            }
        });
    }

    /**
     * Cronet's openConnection is tried first. Any exception there, including a
     * NullPointerException from a null engine, falls back to the platform URL connection. Only
     * IOException is caught in the fallback, and then null is returned. A malformed url throws
     * MalformedURLException in both attempts, so the result is null.
     */
    public static HttpURLConnection createHttpURLConnection(CronetEngine cronetEngine, String url) {
        try {
            return (HttpURLConnection) cronetEngine.openConnection(new URL(url));
        } catch (Exception e) {
            Logger.d(TAG, "createHttpURLConnection error, not cronetEngine: " + e.getMessage());
            try {
                return (HttpURLConnection) new URL(url).openConnection();
            } catch (IOException e2) {
                e2.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Joins ApiConstants.baseUrl with the upload path and the _slbid query value. This fits the
     * single-file uploadFile, which passes the url through unchanged.
     */
    public static String getUploadUrl() {
        return ApiConstants.baseUrl + "/File/Upload?_slbid=" + SystemConfigure.getSibid();
    }
}
