/*
 * Runs a test screen that sends the same kinds of requests through Cronet UrlRequests and through
 * HttpURLConnection, then logs or displays the results. The test button fires one GET both ways at
 * once. The upload button starts a streaming Cronet file upload and, on a new thread, three
 * HttpURLConnection POSTs in sequence. Every Cronet request here uses mExecutor for its callbacks
 * and upload reads, and a SimpleUrlRequestCallback that times the request, gathers the body and
 * shows a 200 response in tvHtml. Most requests carry the same token, App, AppVersion, User-Agent
 * and cookie headers, read from SystemConfigure, Util, DeviceIdUtil and QuicMannger.
 */
package com.belrofen.network.quicDemo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.belrofen.Message.IdGenerator;
import com.belrofen.R;
import com.belrofen.app.App;
import com.belrofen.bean.CheckTokenResBody;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.network.quic.QuicMannger;
import com.belrofen.utils.DeviceIdUtil;
import com.belrofen.utils.FileUtils;
import com.belrofen.utils.SPKey;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.chromium.net.CronetEngine;
import org.chromium.net.CronetException;
import org.chromium.net.UploadDataProvider;
import org.chromium.net.UploadDataProviders;
import org.chromium.net.UploadDataSink;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

/**
 * Test screen that sends requests through Cronet and through HttpURLConnection.
 */
public class WelcomeActivity extends AppCompatActivity
        implements View.OnClickListener{

    /**
     * Log tag shared by the activity and its inner callback class.
     */
    private static final String TAG = "WelcomeActivity";
    /**
     * Assigned in onCreate and written only from runOnUiThread in
     * SimpleUrlRequestCallback.onSucceeded, so it must be set before any request can complete.
     */
    private TextView tvHtml;
    /**
     * One thread, so the callbacks and upload reads of every Cronet request started here run one
     * at a time, in submission order.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);
        // Must come after setContentView, because it looks up views in the inflated layout.
        setUpToolbar();
        TextView welcomeIntro = (TextView) findViewById(R.id.welcome_introduction);
        welcomeIntro.setText("欢迎使用Quic Demo，这个程序将使用QUIC协议和HTTP2协议访问腾讯云CLB提供的16张图片，"
                + "并显示图片加载所需要的时间。");

        // Both buttons route to onClick, which picks the action by view id.
        findViewById(R.id.btn_test).setOnClickListener(this);
        findViewById(R.id.btn_upload).setOnClickListener(this);
        tvHtml = (TextView) findViewById(R.id.tv_html);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After shutdown the executor runs tasks already queued but rejects new ones.
        mExecutor.shutdown();
    }

    /**
     * Takes a View so it fits the signature of a layout onClick handler; it only starts
     * QuicDemoActivity.
     */
    public void openImages(View view) {
        startActivity(new Intent(this, QuicDemoActivity.class));
    }

    /**
     * Utility method to set up the Toolbar of this Activity.
     */
    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.welcome_toolbar);
        setSupportActionBar(toolbar);
        // Non-null here because setSupportActionBar was just called; the built-in title is hidden
        // and the custom TextView below shows the title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView title = (TextView) toolbar.findViewById(R.id.welcome_title);
        title.setText("Quic Demo Sample");
    }

    @Override
    public void onClick(View view) {
        // Ids other than the two buttons fall through and do nothing.
        switch (view.getId()) {
            case R.id.btn_test:
                // Cronet request: returns at once, and its callbacks run later on mExecutor.
                loadHtml("https://api.sample.example/Group/GetUserGroupDetailInfo?_slbid=2&groupId=15&_=1573869513944");
                // Runs on its own thread concurrently with the Cronet GET above; neither waits for
                // the other.
                loadHtmlWithHttpConnection("https://api.sample.example/Group/GetUserGroupDetailInfo?_slbid=2&groupId=15&_=1573869513944");
                break;
            case R.id.btn_upload:
                // Used inside the Runnable below, so it must stay effectively final; the appending
                // done in uploadFile changes only that method's local copy.
                String uploadUrl = " https://api.sample.example/File/Upload?_slbid=2";
                final String filePath = FileUtils.getFileBaseFolder() + "/2.pcm";
                // Starts the Cronet upload and returns immediately, so it overlaps with the thread
                // below.
                uploadFile(uploadUrl, filePath);
                // The three blocking posts run one after another on this thread, because Android
                // does not allow network calls on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        postFileRequestByUrl(uploadUrl, filePath);

                        // The whole file is loaded into memory; a null from getStream makes the
                        // write in postFileToUrl throw, and that method catches and prints the
                        // exception.
                        byte[] photo = getStream(filePath);
                        postFileToUrl(uploadUrl, "2.pcm", photo);

                        postStringToUrl(uploadUrl);
                    }
                }).start();
                break;
        }
    }

    /**
     * Copies the file into a ByteArrayOutputStream 1024 bytes at a time and returns the bytes. For
     * example, a 2500-byte file reads 1024, 1024 and 452 bytes, then -1. Returns null when the
     * file cannot be opened or read.
     */
    public static byte[] getStream(String imgFile) {
        File file = new File(imgFile);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            FileInputStream fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            fis.close();
            baos.close();
            byte[] data = baos.toByteArray();
            return data;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after one of the catches above.
        return null;
    }

    /**
     * Sends a POST with a form-encoded body of Token, DeviceType and UserId. On a 200 response it
     * parses the JSON as ApiResponse<CheckTokenResBody>, then stores the returned token in memory
     * and in SPUtils before calling noPasslogin.
     */
    private void checkToken() {
        ExecutorService executor = mExecutor;
        SimpleUrlRequestCallback mRequestCallback = new SimpleUrlRequestCallback(new ResponseResult() {

            @Override
            public void onSuccess(int code, String json) {
                // The date format must match the server's date strings, and the TypeToken keeps
                // the generic argument so that getData returns a CheckTokenResBody.
                ApiResponse<CheckTokenResBody> resBody = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().
                        fromJson(json, new TypeToken<ApiResponse<CheckTokenResBody>>() {
                        }.getType());
                // Runs on the mExecutor thread, not the UI thread. The in-memory token is set
                // before it is persisted under KEY_TOKEN and before noPasslogin runs.
                SystemConfigure.token = resBody.getData().getToken();
                SPUtils.putString(SPKey.KEY_TOKEN, SystemConfigure.token);
                SystemConfigure.noPasslogin();
            }

            @Override
            public void onFailed(int code, String json) {

            }
        });

        // Http Method:POST
        String url = "http://dev.sample.example/Auth/CheckToken?_slbid=2";
        // Callbacks for this request are dispatched on the shared single-thread executor.
        final UrlRequest.Builder requestBuilder = QuicMannger.getCronetEng().newUrlRequestBuilder(url,
                mRequestCallback, executor);
        //设置Http method
        requestBuilder.setHttpMethod("POST");
        requestBuilder.addHeader("token", SystemConfigure.getToken());
        requestBuilder.addHeader("App", "android");
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addHeader("Accept", "application/json");
        requestBuilder.addHeader("AppVersion", Util.getVersionName(App.getInstance()));
        requestBuilder.addHeader("User-Agent", DeviceIdUtil.UserAgent);
        requestBuilder.addHeader("cookie", QuicMannger.getCookies());
        requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded");
        Map<String, String> body = new HashMap<>();
        body.put("Token", SystemConfigure.getToken());
        body.put("DeviceType", SystemConfigure.DeviceType + "");
        body.put("UserId", SystemConfigure.getUserId());
        // Built by plain concatenation; for example token abc, DeviceType 1 and UserId 7 give
        // Token=abc&DeviceType=1&UserId=7.
        String reqBody = "Token=" + SystemConfigure.getToken() + "&DeviceType=" + SystemConfigure.DeviceType + "&UserId=" + SystemConfigure.getUserId();
        // Wraps the bytes as a fixed-length body; getBytes uses the platform default charset.
        UploadDataProvider dataProvider =
                UploadDataProviders.create(reqBody.getBytes());
        requestBuilder.setUploadDataProvider(dataProvider, executor);

        // Set before build and start, so the latency logged in onSucceeded covers the whole round
        // trip.
        mRequestCallback.start = System.nanoTime();
        final UrlRequest urlRequest = requestBuilder.build();
        urlRequest.start();
    }


    /**
     * Plain Cronet GET with no body. The ResponseResult hooks are empty, so the only effects are
     * the callback's logging and the display of a 200 body in tvHtml.
     */
    private void loadHtml(String URL) {
        ExecutorService executor = mExecutor;
        SimpleUrlRequestCallback mRequestCallback = new SimpleUrlRequestCallback(new ResponseResult() {
            @Override
            public void onSuccess(int code, String json) {
            }

            @Override
            public void onFailed(int code, String json) {

            }
        });

        // Http Method:GET
        final UrlRequest.Builder requestBuilder = QuicMannger.getCronetEng().newUrlRequestBuilder(URL,
                mRequestCallback, executor);
        //设置Http method
        requestBuilder.setHttpMethod("GET");
        requestBuilder.addHeader("token", SystemConfigure.getToken());
        requestBuilder.addHeader("App", "android");
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addHeader("Accept", "application/json");
        requestBuilder.addHeader("AppVersion", Util.getVersionName(App.getInstance()));
        requestBuilder.addHeader("User-Agent", DeviceIdUtil.UserAgent);
        // Set before the cookie header is added, so the measured latency also includes building
        // the request.
        mRequestCallback.start = System.nanoTime();
        requestBuilder.addHeader("cookie", QuicMannger.getCookies());
        final UrlRequest urlRequest = requestBuilder.build();
        urlRequest.start();
    }

    /**
     * Starts a new thread on each call so that the blocking getRequestByUrl stays off the main
     * thread.
     */
    private void loadHtmlWithHttpConnection(final String URL) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getRequestByUrl(URL);
            }
        }).start();
    }

    // Opens the connection through Cronet, falling back to the platform HttpURLConnection
    public HttpURLConnection createHttpURLConnection(CronetEngine cronetEngine, final String myUrl) {
        // Any exception from the Cronet path, such as a malformed URL or a null engine, falls
        // through to the platform connection. A malformed URL fails there too, and that
        // IOException is caught below.
        try {
            URL url = new URL(myUrl);
            HttpURLConnection conn = (HttpURLConnection) cronetEngine.openConnection(url);
            return conn;
        } catch (Exception e) {
            try {
                URL url = new URL(myUrl);
                HttpURLConnection conn = (HttpURLConnection) ((URL) url).openConnection();
                return conn;
            } catch (IOException e1){
                e1.printStackTrace();
            }

        }
        // Reached only when both attempts failed; the callers catch Exception, so using the null
        // connection ends up in their printStackTrace.
        return null;
    }

    /**
     * Blocking GET with a 3 s connect timeout and a 5 s read timeout. It reads the body in
     * 2048-byte chunks and logs it as UTF-8, or logs the status code when it is 400 or above.
     */
    private void getRequestByUrl(String urlString) {

        InputStream inputStream = null;
        try {
            // Throws MalformedURLException before any connection is opened when the string is
            // invalid.
            URL reqURL = new URL(urlString);
            HttpURLConnection conn = createHttpURLConnection(QuicMannger.getCronetEng(), urlString);
            // Settings, method and headers must all be set before connect(); HttpURLConnection
            // rejects most of them once connected.
            conn.setDoInput(true);
            conn.setUseCaches(false);

            conn.setConnectTimeout(3000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("GET");

            conn.setRequestProperty("charset", "utf-8");
            conn.setRequestProperty("token", SystemConfigure.getToken());
            conn.setRequestProperty("accept", "application/json");
            conn.setRequestProperty("App", "android");
            conn.setRequestProperty("AppVersion", Util.getVersionName(App.getInstance()));
            conn.setRequestProperty("user-agent", DeviceIdUtil.UserAgent);
            conn.setRequestProperty("content-type", "application/json");
            conn.setRequestProperty("cookie", QuicMannger.getCookies());
            conn.connect();
            Map headers = conn.getHeaderFields();
            int respCode = conn.getResponseCode();

            // Informational, success and redirect codes all count as success; getInputStream would
            // throw for 400 and above, so that range takes the other branch.
            if (respCode < 400) // 我们认为 < 400都是成功的
            {
                inputStream = conn.getInputStream();

                // 读取返回数据
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                byte[] buffer = new byte[2048];
                int len = 0;
                // Stops as soon as read returns 0 or -1.
                while ((len = inputStream.read(buffer)) > 0) {
                    stream.write(buffer, 0, len);
                }
                Log.i(TAG, "getRequestByUrl OK = " + stream.toString( "utf-8"));
            } else {
                conn.getErrorStream();
                Log.i(TAG, "getRequestByUrl failed code = " + conn.getResponseCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed only when the success branch opened it.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Blocking multipart POST with one part named file, streamed from disk in 2048-byte chunks, so
     * the whole file is never held in memory.
     */
    private void postFileRequestByUrl(String urlString, String uploadFile) {
        InputStream inputStream = null;
        try {
            HttpURLConnection conn = createHttpURLConnection(QuicMannger.getCronetEng(), urlString);
            conn.setDoInput(true);
            // Must be true before getOutputStream, or the request body cannot be written.
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            conn.setConnectTimeout(3000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("POST");

            conn.setRequestProperty("charset", "utf-8");
            conn.setRequestProperty("token", SystemConfigure.getToken());
            conn.setRequestProperty("accept", "application/json");
            conn.setRequestProperty("App", "android");
            conn.setRequestProperty("AppVersion", Util.getVersionName(App.getInstance()));
            conn.setRequestProperty("User-Agent", DeviceIdUtil.UserAgent);
            conn.setRequestProperty("cookie", QuicMannger.getCookies());
            // A random UUID as boundary; the same value goes in the Content-Type header and in
            // every delimiter written below.
            String BOUNDARY = UUID.randomUUID().toString();  //分界字符串
            conn.setRequestProperty("Content-Type", "multipart/form-data; BOUNDARY=" + BOUNDARY);
            conn.connect();

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            try {
                File file=new File(uploadFile);
                StringBuffer dataBuffer = new StringBuffer();
                // Part header: a leading CRLF, then --boundary, the disposition line with the
                // file's name, the part Content-Type and a blank line; the raw file bytes follow
                // directly.
                dataBuffer.append("\r\n") // HEAD 信息
                        .append("--")
                        .append(BOUNDARY)
                        .append("\r\n")
                        .append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"")
                        .append("\r\n")
                        .append("Content-Type: application/octet-stream")
                        .append("\r\n")
                        .append("\r\n");

                // getBytes uses the platform default charset, which also applies to the file name
                // in the disposition line.
                dos.write(dataBuffer.toString().getBytes());
                FileInputStream fis=new FileInputStream(file);
                try {
                    byte[] buffer = new byte[2048];
                    int len = 0;
                    // For example, a 5000-byte file is written as 2048, 2048 and 904 bytes.
                    while ((len = fis.read(buffer)) != -1) {
                        dos.write(buffer, 0, len);
                    }
                    dos.flush();
                } finally {
                    // The file is closed even when writing to the connection fails.
                    fis.close();
                }
                // The closing delimiter --boundary-- ends the multipart body.
                String endStr = "\r\n--" + BOUNDARY + "--\r\n";
                dos.write(endStr.getBytes());
                dos.flush();
            } finally {
                // The body stream is closed even on failure, and always before the response is
                // requested below.
                dos.close();
            }
            Map headers = conn.getHeaderFields();
            // The response is read only after the full body has been sent.
            int respCode = conn.getResponseCode();

            if (respCode < 400) // 我们认为 < 400都是成功的
            {
                inputStream = conn.getInputStream();

                // 读取返回数据
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                byte[] buffer1 = new byte[2048];
                int len1 = 0;
                while ((len1 = inputStream.read(buffer1)) > 0) {
                    stream.write(buffer1, 0, len1);
                }
                Log.i(TAG, "postFileRequestByUrl OK = " + stream.toString( "utf-8"));
            } else {
                conn.getErrorStream();
                Log.i(TAG, "postFileRequestByUrl failed code = " + conn.getResponseCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same multipart upload as postFileRequestByUrl, but the file is already in memory and the
     * connection is always the platform HttpURLConnection, not Cronet. It is static, so it touches
     * no activity state.
     */
    private static void postFileToUrl(String actionUrl, String uploadFile, byte[] photo) {
        try {
            URL url = new URL(actionUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true); //允许输入流
            conn.setDoOutput(true); //允许输出流
            conn.setRequestMethod("POST"); //请求方式
            // Fixed boundary, used both in the header and in the delimiters written below.
            String BOUNDARY = "*****"; //边界标识
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="  + BOUNDARY);
            conn.setRequestProperty("Charset", "utf-8"); //设置编码
            conn.setRequestProperty("Token", SystemConfigure.getToken());
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("App", "android");
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("AppVersion", Util.getVersionName(App.getInstance()));
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows XP; DigExt)");
            conn.setRequestProperty("Cookie", QuicMannger.getCookies());
            DataOutputStream dos = null;
            dos = new DataOutputStream(conn.getOutputStream());
            // Body layout: --*****, the disposition line, a blank line, the bytes, a CRLF, then
            // --*****--. Unlike the streaming version there is no part Content-Type. writeBytes
            // keeps only the low 8 bits of each char.
            dos.writeBytes("--" + BOUNDARY + "\r\n");
            dos.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\"" + uploadFile + "\"\r\n");
            dos.writeBytes("\r\n");
            dos.write(photo);
            dos.writeBytes("\r\n");
            dos.writeBytes("--" + BOUNDARY+"--" + "\r\n");
            dos.flush();
            dos.close();

            if (conn.getResponseCode()<400){
                InputStream inputStream = conn.getInputStream();
                try {
                    // 读取返回数据
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    byte[] buffer3 = new byte[2048];
                    int len3 = 0;
                    while ((len3 = inputStream.read(buffer3)) > 0) {
                        stream.write(buffer3, 0, len3);
                    }
                    Log.i(TAG, "postFileToUrl OK = " + stream.toString( "utf-8"));
                } finally {
                    // Closed even if reading the response fails.
                    inputStream.close();
                }
            }else{
                conn.getErrorStream();
                Log.i(TAG, "postFileToUrl failed code = " + conn.getResponseCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a form-style message body to the fixed urlStr below; the actionUrl argument is not
     * read.
     */
    private static void postStringToUrl(String actionUrl) {
        try {
            String urlStr = "https://api.sample.example/Msg/SendMsg?_slbid=2";
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //设置输入输出流
            conn.setDoInput(true); //允许输入流
            conn.setDoOutput(true); //允许输出流
            conn.setRequestMethod("POST"); //请求方式
            conn.setRequestProperty("content-type", "application/json");
            conn.setRequestProperty("accept", "application/json");
            conn.setRequestProperty("App", "android");
            conn.setRequestProperty("accept-encoding", "gzip, deflate");
            conn.setRequestProperty("user-agent", "com.belrofen.dev/10300 (Linux; U; Android 9; zh_CN_#Hans; HRY-AL00a; Build/HONORHRY-AL00a; Cronet/79.0.3906.0)");
            conn.setRequestProperty("cookie", QuicMannger.getCookies());

            DataOutputStream dos = null;
            dos = new DataOutputStream(conn.getOutputStream());
            // Each call takes a fresh SendSerialNo from IdGenerator.getId, substituted into the
            // %s.
            String msgStr = String.format("SendSerialNo=%s&ToUserId=0&ToGroupId=105&MsgType=1"
                    + "&Content={'AtUserIds=', Text:'发送到发送到辅导费', ReplyMsgId:0}", IdGenerator.getId());
            dos.writeBytes(msgStr);
            dos.flush();
            dos.close();
            if (conn.getResponseCode()<400){
                InputStream inputStream = conn.getInputStream();
                // 读取返回数据
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                byte[] buffer4 = new byte[2048];
                int len4 = 0;
                while ((len4 = inputStream.read(buffer4)) > 0) {
                    stream.write(buffer4, 0, len4);
                }
                Log.i(TAG, "postStringToUrl OK = " + stream.toString( "utf-8"));
            }else{
                conn.getErrorStream();
                Log.i(TAG, "postStringToUrl failed code = " + conn.getResponseCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 直接使用Cronet上传文件
    private void uploadFile(String URL, final String filePath) {
        // Adds the _slbid parameter unless the URL is the GetSlbId endpoint, using & when a query
        // already exists. For example, a URL ending in Upload?_slbid=2 becomes
        // Upload?_slbid=2&_slbid= followed by the value of getSibid(). Only this method's local
        // URL changes.
        if (!URL.contains("/Auth/GetSlbId"))
            URL += (URL.contains("?") ? "&" : "?") + "_slbid=" + SystemConfigure.getSibid();
        ExecutorService executor = mExecutor;
        SimpleUrlRequestCallback mRequestCallback = new SimpleUrlRequestCallback(new ResponseResult() {
            @Override
            public void onSuccess(int code, String json) {
            }

            @Override
            public void onFailed(int code, String json) {

            }
        });
        // 设置http request 属性
        final UrlRequest.Builder requestBuilder = QuicMannger.getCronetEng().newUrlRequestBuilder(URL, mRequestCallback,
                executor);
        // 设置为POST，
        requestBuilder.setHttpMethod("POST");
        requestBuilder.addHeader("token", SystemConfigure.getToken());
        requestBuilder.addHeader("App", "android");
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addHeader("Accept", "application/json");
        requestBuilder.addHeader("AppVersion", Util.getVersionName(App.getInstance()));
        requestBuilder.addHeader("User-Agent", DeviceIdUtil.UserAgent);
        requestBuilder.addHeader("cookie", QuicMannger.getCookies());

        final File file = new File(filePath);
        // The file is opened only when Cronet first asks for the length or data, and then stays
        // open in the provider until close().
        UploadDataProvider dataProvider = new PercentFileUploadProvider(new FileChannelProvider() {
            @Override
            public FileChannel getChannel() throws IOException {
                FileInputStream fileInputStream = new FileInputStream(file);
                return fileInputStream.getChannel();
            }
        });

        UploadDataSink dataSink = new UploadDataSink() {
            @Override
            public void onReadSucceeded(boolean b) {
            }

            @Override
            public void onReadError(Exception e) {
            }

            @Override
            public void onRewindSucceeded() {
            }

            @Override
            public void onRewindError(Exception e) {
            }
        };

        // Upload reads run on the same single thread as the response callbacks.
        requestBuilder.setUploadDataProvider(dataProvider, executor);

        mRequestCallback.start = System.nanoTime();
        final UrlRequest urlRequest = requestBuilder.build();
        urlRequest.start();
    }

    /**
     * Hooks called only from SimpleUrlRequestCallback.onSucceeded. onFailed gets the status code
     * and an empty string, and a Cronet-level failure calls neither.
     */
    private interface ResponseResult{
        void onFailed(final int code, final String json);
        void onSuccess(final int code, final String json);
    }

    /**
     * UrlRequest Callback that collects the response body and shows it in the text view.
     */
    public class SimpleUrlRequestCallback extends UrlRequest.Callback {
        /**
         * Gathers the body across every onReadCompleted call. It is never reset, so each callback
         * instance serves one request.
         */
        private ByteArrayOutputStream bytesReceived = new ByteArrayOutputStream();
        /**
         * Lets the ByteBuffers Cronet fills be written straight into bytesReceived.
         */
        private WritableByteChannel receiveChannel = Channels.newChannel(bytesReceived);
        private ResponseResult responseResult;


        /**
         * Set by the caller from System.nanoTime() before urlRequest.start(); stop is taken in
         * onSucceeded.
         */
        public long start;
        private long stop;

        public SimpleUrlRequestCallback(ResponseResult responseResult){
            this.responseResult = responseResult;
        }

        @Override
        public void onRedirectReceived(UrlRequest request, UrlResponseInfo info,
                                       String newLocationUrl) {
            // Every redirect is followed without checking the target.
            Log.i(TAG, "****** onRedirectReceived ******");
            // You should call the request.followRedirect() method to continue
            // processing the request.
            request.followRedirect();
        }

        @Override
        public void onResponseStarted(UrlRequest request, UrlResponseInfo info) {
            Log.i(TAG, "****** Response Started ******");
            Log.i(TAG, "*** Headers Are *** " + info.getAllHeaders());
            // You should call the request.read() method before the request can be
            // further processed. The following instruction provides a ByteBuffer object
            // with a capacity of 32768 bytes to the read() method.
            int httpStatusCode = info.getHttpStatusCode();
            // Both branches read the body into a new 32 KiB direct buffer; without a read() call
            // Cronet never reaches onSucceeded.
            if (httpStatusCode == 200) {
                request.read(ByteBuffer.allocateDirect(32 * 1024));
            } else {
                // Read the body so the request completes and onSucceeded reports the failure.
                request.read(ByteBuffer.allocateDirect(32 * 1024));
            }
        }

        @Override
        public void onReadCompleted(UrlRequest request, UrlResponseInfo info,
                                    ByteBuffer byteBuffer) {
            Log.i(TAG, "****** onReadCompleted ******" + byteBuffer);
            // You should keep reading the request until there's no more data.
            byteBuffer.flip();
            try {
                receiveChannel.write(byteBuffer);
            } catch (IOException e) {
                Log.i(TAG, "IOException during ByteBuffer read. Details: ", e);
            }

            // Resets position and limit so the same buffer can be reused for the next read.
            byteBuffer.clear();

            // Cronet calls back here again while body remains and calls onSucceeded once the body
            // is finished.
            request.read(byteBuffer);
        }

        @Override
        public void onSucceeded(UrlRequest request, UrlResponseInfo info) {
            // Latency is in nanoseconds; for example, a start of 1000000000 and a stop of
            // 1250000000 log 250000000, which is 250 ms.
            stop = System.nanoTime();
            Log.i(TAG, "****** Cronet Request Completed, the latency is "
                    + (stop - start));

            Log.i(TAG, "****** Cronet Request Completed, status code is "
                    + info.getHttpStatusCode() + ", total received bytes is "
                    + info.getReceivedByteCount());

            int httpStatusCode = info.getHttpStatusCode();
            // Only exactly 200 counts as success here; a 204, for example, goes to onFailed with
            // an empty string.
            if (HttpURLConnection.HTTP_OK == httpStatusCode) {
                byte[] s = bytesReceived.toByteArray();
                // Decoded with the platform default charset.
                String json = new String(s);
                // Runs on the executor thread, before the UI update is posted.
                responseResult.onSuccess(httpStatusCode, json);
                Log.i(TAG, "***s***" + json);
                // TextView changes must happen on the UI thread, so the update is posted; json is
                // effectively final, so the Runnable can capture it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvHtml.setText(json);
                    }
                });
            }else{
                responseResult.onFailed(httpStatusCode, "");
            }
        }

        @Override
        public void onFailed(UrlRequest request, UrlResponseInfo info,
                             CronetException error) {
            // Only logged; responseResult is not notified here.
            Log.i(TAG, "****** onFailed, error is: " + error.getMessage());
        }
    }

    /**
     * Defers opening a file until the upload provider first needs it.
     */
    private interface FileChannelProvider {
        FileChannel getChannel() throws IOException;
    }

    /**
     * Streams a file to Cronet from a FileChannel that it opens on first use and closes in
     * close().
     */
    private static final class PercentFileUploadProvider extends UploadDataProvider {
        // The channel is opened lazily, guarded by mLock.
        private volatile FileChannel mChannel;
        private final Object mLock = new Object();
        private final FileChannelProvider mProvider;

        private PercentFileUploadProvider(FileChannelProvider provider) {
            mProvider = provider;
        }

        @Override
        public long getLength() throws IOException {
            // Opens the channel if it is not open yet. The file's byte size tells Cronet how long
            // the fixed-length body is.
            return getChannel().size();
        }

        @Override
        public void read(UploadDataSink uploadDataSink, ByteBuffer byteBuffer)
                throws IOException {
            // Cronet must hand over a buffer with room left; otherwise this throws instead of
            // reading.
            if (byteBuffer.hasRemaining()) {
                FileChannel channel = getChannel();
                int red = 0;
                // Repeats while channel.read returns 0, and stops after the first positive read or
                // at end of file (-1). For example, at the end of the file red stays 0 and the
                // loop breaks on -1.
                while (red == 0) {
                    int newRed = channel.read(byteBuffer);
                    if (newRed == -1) break;
                    red += newRed;
                }
                // false marks this as a non-final chunk; for a fixed-length body Cronet knows the
                // end from getLength.
                uploadDataSink.onReadSucceeded(false);
            } else {
                throw new IllegalStateException("Cronet passed a buffer with no bytes remaining");
            }
        }

        @Override
        public void rewind(UploadDataSink uploadDataSink) throws IOException {
            // Moving back to byte 0 lets Cronet resend the whole body when it asks to rewind.
            getChannel().position(0);
            uploadDataSink.onRewindSucceeded();
        }

        /**
         * Double-checked locking: the lock stops two threads from both opening a channel, and
         * volatile makes the assigned channel visible to other threads.
         */
        private FileChannel getChannel() throws IOException {
            if (mChannel == null) {
                synchronized (mLock) {
                    if (mChannel == null) {
                        mChannel = mProvider.getChannel();
                    }
                }
            }
            return mChannel;
        }

        @Override
        public void close() throws IOException {
            // A channel is closed only if one was opened; if none was, there is nothing to
            // release.
            if (mChannel != null) {
                mChannel.close();
            }
        }
    }
}
