/*
 * Opens a file attached to a chat message, downloading it first when no complete local copy
 * exists. onCreate reads the message from the intent and computes the local path with FileUtils;
 * initView then decides what happens. Sent files open at once. Received files open only if the
 * local file's length equals the message's fileSize; otherwise downLoad starts. The download runs
 * on a new thread and reports its stages through sendMsg to MyHandler, which runs on the thread
 * that created it in onCreate and, on finish, shows a toast and calls openFile.
 */
package com.belrofen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrofen.R;
import com.belrofen.app.App;
import com.belrofen.bean.MyMessage;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.network.ApiConstants;
import com.belrofen.utils.FileUtils;
import com.belrofen.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class OpenFileActivity extends BaseActivity {
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    private MyMessage mMyMessage;//传过来的消息
    /**
     * These message codes are placed in Message.what by sendMsg and compared in
     * MyHandler.handleMessage; they only need to be distinct.
     */
    private static final int DOWNLOAD_START = 1; //下载开始
    private static final int DOWNLOAD_PROGRESS = 2; //下载过程中
    private static final int DOWNLOAD_FINISH = 3;// 下载完成
    private static final int DOWNLOAD_FAILE = 4;// 下载失败
    private MyHandler mMyHandler;
    /**
     * Set on the download thread from getContentLength, which yields -1 when the server sends no
     * length.
     */
    private int mMaxLenth = 0;//最大字节数
    private String mFielDownloadFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webviewnotitle);
        ButterKnife.bind(this);
        mMyMessage = (MyMessage) getIntent().getSerializableExtra("MYMESSAGE");
        // Returning here, before the handler is created, means sendMsg is never reached without a
        // message.
        if (mMyMessage == null) {
            finish();
            return;
        }
        mMyHandler = new MyHandler(this);
        mFielDownloadFilePath=FileUtils.getFilePath(mMyMessage.getMsgBean().getFile(),mMyMessage.getMsgBean().getSendTime());
        initView();

    }

    private void initView() {
        // Sent files are recognised by comparing the stored type with the SEND_FILE ordinal, so
        // the type must hold enum ordinals.
        if (mMyMessage.getType() == IMessage.MessageType.SEND_FILE.ordinal()) {
            openFile();
        } else {
            File messageFile = new File(mFielDownloadFilePath);
            // fileSize is a string, and Long.parseLong throws NumberFormatException if it is null
            // or not a number. Example: a local file of 1500 bytes against fileSize "2048" fails
            // the length test and is downloaded again, while a 2048-byte file opens directly.
            long fileSize = Long.parseLong(mMyMessage.getMsgBean().getFileSize());
            if (messageFile.exists()&&messageFile.length()==fileSize) {
                openFile();
            } else {
                downLoad();
            }
        }
    }

    /**
     * 下载
     */
    public void downLoad() {
        final Runnable mDownLoadRunleable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The download URL is ApiConstants.baseUrl followed by the message's media
                    // path, with a 5-second connect timeout and a 30-second read timeout.
                    String url = ApiConstants.baseUrl + mMyMessage.getMediaFilePath();
                    URL requesturl = new URL(url);
                    HttpURLConnection mHttpURLConnection = (HttpURLConnection) requesturl
                            .openConnection();
                    mHttpURLConnection.setReadTimeout(30 * 1000);
                    mHttpURLConnection.setConnectTimeout(5 * 1000);
                    mHttpURLConnection.setRequestProperty("Charset", "UTF-8");
                    mHttpURLConnection.setRequestMethod("GET");
                    mMaxLenth = mHttpURLConnection.getContentLength();
                    // DOWNLOAD_START is sent before the response code is checked, so a non-200
                    // reply yields START and then FAILE.
                    sendMsg(DOWNLOAD_START, 0);
                    // Only status 200 is accepted; any other code disconnects and reports failure.
                    if (mHttpURLConnection.getResponseCode() == 200) {
                        InputStream in = null;
                        FileOutputStream fos = null;
                        try {
                        in = mHttpURLConnection.getInputStream();

                        if (in != null) {
                            // 下载后的文件
                            File mfile = new File(mFielDownloadFilePath);
                            if (!mfile.getParentFile().exists()) {
                                mfile.getParentFile().mkdirs();
                            }
                            fos = new FileOutputStream(mFielDownloadFilePath);
                            int count = 0;
                            // 开始读取
                            byte[] buffer = new byte[1024];
                            int line = 0;
                            // Each pass reads up to 1024 bytes and count keeps the running total,
                            // so a 2500-byte body could report progress as 1024, 2048 and 2500.
                            while ((line = in.read(buffer)) != -1) {
                                fos.write(buffer, 0, line);
                                count += line;
                                sendMsg(DOWNLOAD_PROGRESS, count);
                            }
                            sendMsg(DOWNLOAD_FINISH, 0);
                        }
                        // 完毕，关闭文件流
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                        } finally {
                            if (fos != null) {
                                try { fos.close(); } catch (Exception ignored) { }
                            }
                            if (in != null) {
                                try { in.close(); } catch (Exception ignored) { }
                            }
                            mHttpURLConnection.disconnect();
                        }
                    } else {
                        mHttpURLConnection.disconnect();
                        sendMsg(DOWNLOAD_FAILE, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendMsg(DOWNLOAD_FAILE, 0);
                }
            }
        };
        new Thread(mDownLoadRunleable).start();
    }

    /**
     * The flag goes in what and the byte count in arg1. mMyHandler must already exist, which
     * onCreate ensures before downLoad can run.
     */
    public void sendMsg(int flag, int count) {
        Message msg = new Message();
        msg.what = flag;
        msg.arg1 = count;
        Bundle b = new Bundle();
        msg.setData(b);
        mMyHandler.sendMessage(msg); // 向Handler发送消息
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void openFile() {

    }


    private class MyHandler extends Handler {
        private WeakReference<OpenFileActivity> mActivityReference;

        MyHandler(OpenFileActivity activity) {
            mActivityReference = new WeakReference<OpenFileActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The handler holds the activity only weakly, so messages that arrive after the
            // activity has been collected are dropped.
            if (mActivityReference == null || mActivityReference.get() == null)
                return;
            OpenFileActivity mDownloadActivity = mActivityReference.get();
            if (msg.what == DOWNLOAD_START) {
            } else if (msg.what == DOWNLOAD_PROGRESS) {
            } else if (msg.what == DOWNLOAD_FINISH) {
                ToastUtils.toastShowInCenter(App.getInstance(), "下载成功！");
                openFile();
            } else if (msg.what == DOWNLOAD_FAILE) {
                ToastUtils.toastShowInCenter(App.getInstance(), "下载失败！");
            }

        }
    }
}
