/*
 * Measures HTTP round-trip time to the VoIP server on a background thread and reports each result
 * as a text line to a TestListener. A process-wide singleton builds a static CronetEngine with
 * QUIC enabled on first use. Connections come from that engine, or from the platform
 * HttpURLConnection when Cronet cannot open one. A run makes ten sequential GET requests and ends
 * with a summary line that averages only the successful ones.
 */
package com.belrofen.voip;

import android.util.Log;

import com.belrofen.activity.MainActivity;
import com.belrofen.network.ApiConstants;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

import org.chromium.net.CronetEngine;

public class SpeedTest {

    private static final String TAG = "SpeedTest";
    /**
     * Stays null if the builder throws; createHttpURLConnection then falls back to the platform
     * connection.
     */
    private static CronetEngine cronetEngine;
    private static SpeedTest instance = null;

    /**
     * getInstance() and getCronetEng() are both static synchronized on this class, so
     * getCronetEng() calling getInstance() re-enters the same lock.
     */
    private SpeedTest(){
        getCronetEngine();
    }

    public static synchronized SpeedTest getInstance() {
        if (instance == null) {
            instance = new SpeedTest();
        }
        return instance;
    }

    /**
     * Runs ten tries on a new thread after a 200 ms pause, with 30 ms between tries.
     * listener.show() is called on that worker thread, and complete() is not called by this
     * method.
     */
    public void testOurServer(boolean useMainLine, TestListener testListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int totalTestTimes = 10;
                int successTimes = 0;
                int faildTimes = 0;
                int totalTime = 0;

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                testListener.show("\n阿里云测速：");

                for(int testSerial=0; testSerial < totalTestTimes; testSerial++){
                    // Any result of zero or less counts as a failure; the private overload returns
                    // -1 when the request throws.
                    long spendTime = testOurServer(useMainLine);
                    if(spendTime > 0){
                        successTimes++;
                        totalTime+=spendTime;
                        testListener.show(String.format("   第%d次正常，时间 %d ms", testSerial, spendTime));
                    } else {
                        testListener.show(String.format("   第%d次访问失败", testSerial));
                        faildTimes++;
                    }
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Failures stay out of the average: two successes of 120 and 80 ms plus eight
                // failures give 200 / 2 = 100 ms, using integer division. With no successes the
                // average stays 0 and the summary omits it.
                int averageTime = 0;
                if(successTimes > 0){
                    averageTime = totalTime/successTimes;
                }
                testListener.show(String.format("合计：%d次正常%s，%d次失败", successTimes, averageTime > 0? "，平均"+averageTime+"ms":"", faildTimes));
            }
        }).start();
    }

    /**
     * Returns the elapsed milliseconds from just before the request until after disconnect. A
     * status of 400 or above is only logged and still counts as a success, while only a thrown
     * exception gives -1.
     */
    private long testOurServer(boolean useMainLine){
        String url = String.format(ApiConstants.VoipUrl);
        HttpURLConnection connection = createHttpURLConnection(getCronetEng(), url);
        connection.setUseCaches(false);//不使用缓存
        connection.setChunkedStreamingMode(20 * 1024);//以20k为单位上传
        // A response slower than 2000 ms raises a SocketTimeoutException, which is an IOException
        // and yields -1.
        connection.setReadTimeout(2000);
        connection.setChunkedStreamingMode(20 * 1024);//以20k为单位上传
        long beginTime = System.currentTimeMillis();
        try {
            connection.setRequestMethod("GET");
            connection.connect();
            if (connection.getResponseCode() >= 400) {
                connection.getErrorStream();
                Log.i(TAG, "postFileRequestByUrl failed code = " + connection.getResponseCode());
            }
        } catch (ProtocolException e) {
            e.printStackTrace();
            return -1;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            connection.disconnect();
        }
        return System.currentTimeMillis() - beginTime;
    }

    /**
     * Times the same kind of GET to a fixed public site. Here exceptions are printed but the
     * elapsed time is still returned, and disconnect() runs only when connect() succeeded.
     */
    private long testAliServer(){
        String url = String.format("http://www.aliyun.com");
        HttpURLConnection connection = createHttpURLConnection(getCronetEng(), url);
        connection.setUseCaches(false);//不使用缓存
        connection.setChunkedStreamingMode(20 * 1024);//以20k为单位上传
        connection.setReadTimeout(2000);
        connection.setChunkedStreamingMode(20 * 1024);//以20k为单位上传
        long beginTime = System.currentTimeMillis();
        try {
            connection.setRequestMethod("GET");
            connection.connect();
            if (connection.getResponseCode() >= 400) {
                connection.getErrorStream();
                Log.i(TAG, "postFileRequestByUrl failed code = " + connection.getResponseCode());
            }
            connection.disconnect();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis() - beginTime;
    }

    /**
     * 通过cronet获取引擎封装开放接口，cronet和sdk接口可以互补
     */
    public static HttpURLConnection createHttpURLConnection(CronetEngine cronetEngine, String url) {
        HttpURLConnection connection = null;
        try {
            URL urlTarget = new URL(url);
            connection = (HttpURLConnection) cronetEngine.openConnection(urlTarget);
            return connection;
        } catch (Exception e) {
            Log.d(TAG, "createHttpURLConnection error, not cronetEngine: " + e.getMessage());
        }
        URL urlTarget = null;
        try {
            urlTarget = new URL(url);
            connection = (HttpURLConnection) urlTarget.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return connection;
    }

    /**
     * When the engine is null this first creates the singleton, whose constructor builds the
     * engine. If the singleton already exists, getInstance() does not build again and null is
     * returned.
     */
    public static synchronized CronetEngine getCronetEng() {
        if (cronetEngine == null) {
            getInstance();
            return cronetEngine;
        } else {
            return cronetEngine;
        }
    }

    /**
     * The builder takes its Context from MainActivity's static instance. The two QUIC hints name
     * hosts on port 443 so Cronet can use QUIC with them from the first request. Any build failure
     * is printed and leaves the engine null.
     */
    private static synchronized CronetEngine getCronetEngine() {
        if (cronetEngine == null) {
            try {
                cronetEngine = new CronetEngine.Builder(MainActivity.MainActivityInstance)
                        .enableHttpCache(0, 100 * 1024)
                        .addQuicHint("f5.messenger.example", 443, 443)
                        .addQuicHint("voip.messenger.example", 443, 443)

                        .enableQuic(true)//enable quic
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cronetEngine;
    }

    /**
     * show() receives each progress line; complete() marks the end of a run and is called by the
     * UDP test once all probes are settled.
     */
    public interface TestListener {
        void show(String log);
        void complete();
    }
}
