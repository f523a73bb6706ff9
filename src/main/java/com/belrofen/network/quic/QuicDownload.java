/*
 * Downloads a URL to a local file on a background thread, preferring a Cronet connection and
 * falling back to the platform HttpURLConnection when Cronet cannot open it. downFile sets up a
 * GET request, checks the reported length, streams the body to disk in 1 KB reads and reports
 * start, progress, finish and failure to an optional listener. Start, progress and the
 * missing-length failure run on the worker thread, while finish and failures from exceptions are
 * posted to the main looper. The lazily created singleton holds no download state, and each call
 * gets its own executor.
 */
package com.belrofen.network.quic;

import android.os.Handler;
import android.os.Looper;

import com.belrofen.network.ApiConstants;
import com.belrofen.network.FileDownload.ProgressUIListener;
import com.belrofen.utils.DeviceIdUtil;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SystemConfigure;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.chromium.net.CronetEngine;

public class QuicDownload {

    private static final String TAG="QuicDownload";

    /**
     * Code passed to onFailed when the server reports no content length or the request throws
     * FileNotFoundException.
     */
    public static final int Result_File_Not_Found=1;

    private static QuicDownload instance = null;

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized QuicDownload getInstance() {
        if (instance == null) {
            instance = new QuicDownload();
        }
        return instance;
    }

    private QuicDownload() {

    }

    public <T> void downFile(final String url, final String filePath, final ProgressUIListener progressUIListener) {
        // A new single-thread executor per call, so separate downloads run in parallel; shutdown
        // below lets the queued task finish and then lets the thread exit.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CronetEngine cronetEngine = QuicMannger.getCronetEng();

                    // If both connection attempts fail this is null, and the next line throws a
                    // NullPointerException that the catch below reports as a network failure.
                    HttpURLConnection urlConnection = createHttpURLConnection(cronetEngine, url);
                    urlConnection.setUseCaches(false);
                    // Connect limit is 5000 ms; the read limit below is 300000 ms, so five silent
                    // minutes end the download with a timeout exception.
                    urlConnection.setConnectTimeout(5000);
                    //设置超时
                    urlConnection.setReadTimeout(300000);
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setRequestProperty("charset", "utf-8");
                    urlConnection.setRequestProperty("User-Agent", DeviceIdUtil.UserAgent);
                    int MAXBUFFER = 1024 * 20;
                    // The 20480-byte chunk size applies only to a request body; the response loop
                    // below reads with its own 1 KB buffer.
                    urlConnection.setChunkedStreamingMode(MAXBUFFER);
                    urlConnection.connect();

                    final InputStream bis;
                    FileOutputStream fos;
                    int total;
                    Logger.d(TAG,"url=" + url);
                    // HttpURLConnection returns -1 when the length is unknown or exceeds
                    // Integer.MAX_VALUE.
                    total = urlConnection.getContentLength();
                    if (progressUIListener != null) {
                        // Only checked when a listener exists, because the total is needed only
                        // for the progress fraction; without a listener a -1 total is never used.
                        if(total<0){
                            progressUIListener.onFailed(Result_File_Not_Found,"文件没有找到");
                            urlConnection.disconnect();
                            return;
                        }
                        progressUIListener.onProgressStart(total);
                    }

                    final File file = new File(filePath);
                    // getParentFile is null for a bare file name, which throws here and is
                    // reported as a failure.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    final int finishTotal = total;
                    bis = new BufferedInputStream(
                            urlConnection.getInputStream());
                    fos = null;
                    try {
                        // Replaces any existing file at filePath.
                        fos = new FileOutputStream(file);
                        long finishlen = 0;
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = bis.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);

                                if (progressUIListener != null) {
                                    finishlen += len;
                                    // Fraction is bytes so far over total, e.g. 5120 of 20480
                                    // gives 0.25; multiplying by 1f forces float division.
                                    progressUIListener.onProgressChanged(finishlen, finishTotal, finishlen * 1f / finishTotal);
                                }
                        }
                    } finally {
                        // Nested finally so the output stream is closed even if closing the input
                        // throws.
                        try {
                            bis.close();
                        } finally {
                            if (fos != null) {
                                fos.close();
                            }
                        }
                    }

                    if (progressUIListener != null) {
                        // Posted to the main looper so the callback can touch UI; it may run after
                        // the worker thread has ended.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                progressUIListener.onProgressFinish();
                            }
                        });
                    }
                } catch (final Exception e) {
                    if (progressUIListener != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.d(TAG,e.getMessage());
                                // Thrown both by getInputStream for a missing resource and by
                                // FileOutputStream when the file cannot be created; both cases get
                                // the not-found code.
                                if(e instanceof FileNotFoundException){
                                    progressUIListener.onFailed(Result_File_Not_Found,"网络异常，请重新下载");
                                }else{
                                    // Overload without a code for every other exception, such as
                                    // timeouts.
                                    progressUIListener.onFailed("网络异常，请重新下载");
                                }
                            }
                        });
                    }
                    // Logged whether or not a listener exists, on the worker thread.
                    Logger.e(TAG, e);
                    e.printStackTrace();
                }
            }
        });
        executorService.shutdown();
    }

    /**
     * Any exception from the Cronet attempt, including a null engine, triggers a retry with
     * java.net; returns null when that also fails, for example on a malformed URL.
     */
    public static HttpURLConnection createHttpURLConnection(CronetEngine cronetEngine, String urlString) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) cronetEngine.openConnection(url);
        } catch (Exception e) {
            // fall back to the platform connection when Cronet is unavailable
            Logger.d(TAG,"createHttpURLConnection error, not cronetEngine: " + e.getMessage());
            try {
                URL url = new URL(urlString);
                urlConnection = (HttpURLConnection) url.openConnection();
            } catch (IOException ee) {
                ee.printStackTrace();
            }
        }
        return urlConnection;
    }


    /**
     * Builds the upload endpoint from the base URL with a _slbid query parameter; independent of
     * downFile.
     */
    public static String getUploadUrl() {
        return ApiConstants.baseUrl + "/File/Upload?_slbid=" + SystemConfigure.getSibid();
    }

}
