package com.belrofen.voip;

import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import com.belrofen.network.ApiConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

public class QuicPuller extends PullerBase {
    private static final String TAG = "QuicPuller";

    private int connectTryTimes = 0;
    private AtomicInteger pullFlag = new AtomicInteger();

    IMWebSocket imWebSocket;
    ExecutorService fixedThreadPool = Executors.newFixedThreadPool(2);

    public QuicPuller(String userIdCompose, AudioManager audioManager, PullerListener pullerListener) {
        super(userIdCompose, audioManager, pullerListener);
    }

    /**
     * Streams a multipart HTTP response and plays each payload line. Any exception, including a 10
     * s read timeout, reconnects while isPlaying is set (2 s later when the stream did not open),
     * and connectTryTimes resets once the stream opens.
     */
    public void startWithHttps(String userIdCompose) {
        connectTryTimes++;
        int connectStatus = 0;
        String format = ApiConstants.VoipUrl + "/sub?id=%s";
        String url = String.format(format, userIdCompose);
        // With a wss endpoint, the stream is fetched over https from a fixed host instead.
        if (ApiConstants.VoipUrl.startsWith("wss:")) {
            // url 是 https
            url = String.format("https://voip.example/sub?id=%s", userIdCompose);
        }
        Log.d(TAG, "startWithHttps url=" + url);
        HttpURLConnection httpURLConnection = QuicUtil.createHttpURLConnection(QuicUtil.getCronetEng(), url);
        httpURLConnection.setUseCaches(false);
        // 读取超时时间
        httpURLConnection.setReadTimeout(10 * 1000);
        // 设置以块的形式传输数据
        httpURLConnection.setChunkedStreamingMode(1024);
        BufferedReader streamReader = null;
        try {
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setRequestProperty("Accept", "multipart/mixed");
            httpURLConnection.connect();
            streamReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
            connectTryTimes = 0;
            while (isPlaying) {
                String inputStr = streamReader.readLine();
                if (inputStr == null) {
                    throw new IOException("stream ended");
                }
                connectStatus = exactData(inputStr, connectStatus);
            }
            streamReader.close();
            httpURLConnection.disconnect();
            Log.d(TAG, "startWithHttps end pullFlag=" + pullFlag.get());
        } catch (Exception e) {
            e.printStackTrace();
            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (Exception ignored) {
                }
            }
            httpURLConnection.disconnect();
            if (isPlaying) {
                // 重连 as a new task on the pool, so that repeated failures do not deepen this
                // thread's stack; a try that could not open the stream waits 2 s first, so a
                // server that is down is not tried in a spin. A pool that stop() has shut down
                // ends it.
                try {
                    if (connectTryTimes > 0) {
                        Thread.sleep(2000);
                    }
                    fixedThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            startWithHttps(userIdCompose);
                        }
                    });
                } catch (InterruptedException | RejectedExecutionException ignored) {
                }
            }
        }
    }

    /**
     * State 0 waits for an "Etag:" line. State 1 skips blank, boundary and Content-Type lines,
     * plays the next line, then returns to 0. Example: "Etag: 5", "Content-Type: x", "AbC=" plays
     * "AbC=".
     */
    private int exactData(String data, int startPosition) {
        if (startPosition == 0 && data.startsWith("Etag:")) {
            startPosition = 1;
        } else if (startPosition == 1 && !TextUtils.isEmpty(data)) {
            if (data.startsWith("--") || data.startsWith("Content-Type")) {
                // ignore
            } else {
                String handleData = data.trim();
                playData(handleData);
                startPosition = 0;
            }
        }
        return startPosition;
    }

    @Override
    public void start(int audioSessionId, String voipName, String voipCode) {
        super.start(audioSessionId, voipName, voipCode);
        if (fixedThreadPool.isShutdown()) {
            fixedThreadPool = Executors.newFixedThreadPool(2);
        }
        // Runs the blocking pull on a pool thread so start returns at once.
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                startWithHttps(userIdCompose);
            }
        });
    }

    @Override
    public void stop() {
        super.stop();
        if (imWebSocket != null) {
            imWebSocket.close();
        }
        fixedThreadPool.shutdown();
    }
}
