/*
 * Runs a test screen that combines a local send log, HTTP probing through Cronet, and logging of
 * message events. onCreate binds views, builds a Cronet engine once, records the URL field, and
 * starts a thread that sends ten HEAD requests. Buttons start more HEAD batches and turn a Cronet
 * net log on or off. Each request opens an HttpURLConnection from the engine, or from the platform
 * when the engine is unavailable, then logs the status, the method and every header. Between
 * onStart and onStop the activity is registered with EventBus and logs the status of each MsgEvent
 * on the main thread. The presenter reports results through OnSuccess and OnFailed, and the engine
 * is shut down in onDestroy.
 */
package com.belrofen.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.Message.MsgEvent;
import com.belrofen.R;
import com.belrofen.app.App;
import com.belrofen.listener.AntiShake;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.MsgContract;
import com.belrofen.mvp.presenter.MsgPresenter;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.network.quic.ChromiumLibraryLoader;
import com.belrofen.utils.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import org.chromium.net.CronetEngine;
import org.chromium.net.UploadDataProvider;
import org.chromium.net.UploadDataProviders;
import org.chromium.net.UrlRequest;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgTestActivity extends IBaseActivity<MsgContract.Presenter> implements MsgContract.View {
    private EditText mUrlEditorText;
    private TextView mResultText;
    private TextView mReceiveDataText;
    /**
     * Assigned by startWithURL only when the engine exists.
     */
    private String mUrl;
    private static final String TAG = "MsgTestActivity";

    @BindView(R.id.et_msgtest_sent)
    EditText etMsgtestSent;
    @BindView(R.id.bt_msgtest_sent)
    Button btMsgtestSent;
    /**
     * Stays null if building the engine threw; createHttpURLConnection then takes the platform
     * path.
     */
    private CronetEngine mCronetEngine;
    private static CronetEngine cronetEngine;

    @Override
    protected MsgContract.Presenter getPresenter() {
        return new MsgPresenter(this);
    }
    @BindView(R.id.tv_msgtest_sent)
    TextView tvMsgtestSent;
    /**
     * Grows by one line per send, and is reset to its prefix when the text view is tapped.
     */
    private String sentString = "发送:";
    private String receiveString = "接收:";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msgtest);
        setTitleBackGround();
        ButterKnife.bind(this);
        tvMsgtestSent.setText(sentString);
        mUrlEditorText = (EditText) this.findViewById(R.id.url);
        mResultText = (TextView) this.findViewById(R.id.resultView);
        mReceiveDataText = (TextView) this.findViewById(R.id.dataView);
        // Built before the first probe so that those requests can go through Cronet.
        ensureCornetEngine();
        findViewById(R.id.head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on a new thread because Android does not allow network calls on the main
                // thread; each tap starts another thread with ten requests in a row.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < 10; i++) {
                            sendHeadRequestByHurl();
                        }
                    }
                }).start();
            }
        });
        findViewById(R.id.start_request).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.start_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNetLog();
            }
        });
        findViewById(R.id.stop_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopNetLog();
            }
        });

        // Stores the url field's text, or shows a toast and returns if the engine was not built.
        startWithURL(mUrlEditorText.getText().toString(), "param={}");
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 10; i++) {
                    sendHeadRequestByHurl();
                }
            }
        }).start();
    }


    @OnClick({R.id.bt_msgtest_sent, R.id.tv_msgtest_sent})
    public void onViewClicked(View view) {
        if (AntiShake.check(view.getId()))    //判断是否多次点击
            return;
        switch (view.getId()) {
            case R.id.bt_msgtest_sent:
                // Trimmed text is appended on a new line, so sending "a" and then "b" shows the
                // prefix, then a, then b, each on its own line.
                String sent = etMsgtestSent.getText().toString().trim();
                sentString = sentString + "\n" + sent;
                tvMsgtestSent.setText(sentString);
                break;
            case R.id.tv_msgtest_sent:
                sentString = "发送:";
                tvMsgtestSent.setText(sentString);
                break;
        }

    }

    @Override
    public void OnSuccess(Object response) {
        // Assumes the presenter passes an ApiResponse, otherwise the cast throws; on success the
        // message is shown as a toast and the input is cleared.
        ApiResponse supd = (ApiResponse) response;
        ToastUtils.toast(App.getInstance(), supd.getMsg());
        etMsgtestSent.setText("");
    }

    @Override
    public void OnFailed(String message) {
        ToastUtils.toast(App.getInstance(), message);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when the same subscriber registers twice, so the check keeps repeated
        // onStart calls safe.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Paired with onStart, so events arrive only while the activity is started.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1, sticky = false) // ThreadMode可以在这里修改
    public void onEventMainThread(MsgEvent msgEvent) {
        // getMsgBean must not return null here, or the handler throws on the main thread.
        Log.d(TAG, "" + msgEvent.getMsgBean().getMessageStatus());
    }

    public void onEventAsync(MsgEvent msgEvent) {
    }

    public void onEventBackgroundThread(MsgEvent msgEvent) {
    }

    public void onEvent(MsgEvent msgEvent) {
    }

    /**
     * Reads the stream to the end and throws away the bytes; closing is left to the caller, and
     * null input returns at once.
     */
    private static void readInputStream(InputStream inputStream) {
        if (inputStream == null) {
            return;
        }
        try {
            byte[] buffer = new byte[1024];
            while (inputStream.read(buffer) != -1) {
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns early once an engine exists; any Throwable, such as a failure to load the native
     * library, leaves mCronetEngine null instead of crashing.
     */
    private void ensureCornetEngine() {
        try {
            if (mCronetEngine != null) {
                return;
            }
            CronetEngine.Builder myBuilder = new CronetEngine.Builder(this);
            // The context comes from the |context| parameter to CronetEngine.Builder().
            myBuilder
                    .enableHttpCache(CronetEngine.Builder.HTTP_CACHE_IN_MEMORY, 100 * 1024)
                    .setLibraryLoader(new ChromiumLibraryLoader(this))
                    // If enableHttp2(true) has not been called, then Cronet only speaks HTTP/1.
                    .enableHttp2(true)
                    // If enableQuic(true) is not called, then Cronet won't speak QUIC.
                    .enableQuic(false)
            ;
            Log.i(TAG, "setup");
            // The in-memory HTTP cache above is capped at 100 * 1024 = 102400 bytes.
            mCronetEngine = myBuilder.build();
        } catch (Throwable e) {
        }
    }

    /**
     * Copies the whole stream into memory and closes the source in every case; returns null for
     * null input or when reading fails.
     */
    private static ByteArrayInputStream toByteArrayInputStream(InputStream inputStream) {
        if (inputStream != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, len);
                }
                return new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return null;
    }

    /**
     * Tries Cronet first; if the engine is still null the call throws, and the catch opens a
     * platform connection instead. Returns null only when both attempts fail.
     */
    private HttpURLConnection createHttpURLConnection(String urlString) {
        ensureCornetEngine();
        try {
            URL url = new URL(urlString);
            return (HttpURLConnection) mCronetEngine.openConnection(url);
        } catch (Exception e) {
            // Fall back to the platform connection when Cronet is unavailable
            try {
                return (HttpURLConnection) new URL(urlString).openConnection();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    private void sendHeadRequestByHurl() {
        InputStream inputStream = null;
        try {
            // A null connection makes the next line throw, and the outer catch logs it.
            HttpURLConnection httpURLConnection = createHttpURLConnection("https://si.geilicdn.com");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestMethod("HEAD");
            // getResponseCode is what actually sends the HEAD request and waits for the status.
            Log.e(TAG, "getResponseCode:" + httpURLConnection.getResponseCode());
            Log.e(TAG, "getRequestMethod:" + httpURLConnection.getRequestMethod());
            Map map = httpURLConnection.getHeaderFields();
            try {
                //fix cronet throw exp
                inputStream = httpURLConnection.getInputStream();
            } catch (IOException ioe) {
                inputStream = toByteArrayInputStream(httpURLConnection.getErrorStream());
            }
            readInputStream(inputStream);
            Log.e(TAG, "inputStream:" + inputStream);
            // For the platform connection the status line is stored under a null key, which is
            // logged as "null->".
            Set set = map.keySet();
            for (Object aSet : set) {
                String key = (String) aSet;
                Log.e(TAG, key + "->" + map.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes whichever stream was assigned, whether it is the response body or the
            // in-memory copy of the error body.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shutdown is only tried when an engine was built; the probe threads may still be running
        // at this point.
        if (mCronetEngine != null) {
            try {
                mCronetEngine.shutdown();
            } catch (IllegalStateException e) {
                // Requests still in flight keep the engine from shutting down.
                e.printStackTrace();
            }
        }
        Log.i(TAG, "shutdown");
    }

    /**
     * 支持post请求
     *
     * @param builder
     * @param executor
     * @param postData
     */
    private void applyPostDataToUrlRequestBuilder(UrlRequest.Builder builder, Executor executor, String postData) {
        // Only non-empty data switches the request to a form POST; null or "" leaves the builder
        // as it is. getBytes uses the platform default charset.
        if (postData != null && postData.length() > 0) {
            //创建post的DataProvider
            byte[] bytes = postData.getBytes();
            UploadDataProvider dataProvider = UploadDataProviders.create(bytes);
            //设置请求的类型
            builder.setHttpMethod("POST");
            //需要制定请求的header
            builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
            //设置请求的DataProvider
            builder.setUploadDataProvider(dataProvider, executor);
        }
    }

    private void startWithURL(String url) {
        // Without post data, the request keeps its default method.
        startWithURL(url, null);
    }

    private void startWithURL(String url, String postData) {

        if (mCronetEngine == null) {
            Toast.makeText(getApplicationContext(), "cronet未初始化完成", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.i(TAG, "Cronet started: " + url);

        mUrl = url;
    }

    private void startNetLog() {
        if (mCronetEngine == null) {
            return;
        }
        // Writes to netlog.json in the cache directory; passing false leaves cookies, credentials
        // and transferred bytes out of the log.
        mCronetEngine.startNetLogToFile(getCacheDir().getPath() + "/netlog.json", false);
    }

    private void stopNetLog() {
        if (mCronetEngine == null) {
            return;
        }
        mCronetEngine.stopNetLog();
    }
}
