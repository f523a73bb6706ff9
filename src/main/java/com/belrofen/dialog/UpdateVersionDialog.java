/*
 * Shows a non-cancelable update dialog whose confirm button requests permissions through
 * RxPermissions and then either downloads a new APK with QuicDownload or opens the package
 * installer for an APK already downloaded. The download goes to a file named by a random UUID, and
 * the same UUID is written into progressUIListener, so the listener changes the button text only
 * while its flag still equals downloadFlag. A finished download sets hasLoadApk and launches the
 * installer at once. A failure may trigger one fallback download; otherwise the button is reset.
 * The copy button puts the download URL on the clipboard.
 */
package com.belrofen.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.app.App;
import com.belrofen.bean.AddressResBody;
import com.belrofen.listener.AntiShake;
import com.belrofen.network.FileDownload.ProgressUIListener;
import com.belrofen.network.quic.QuicDownload;
import com.belrofen.permissions.RxPermissions;
import com.belrofen.utils.FileUtils;
import com.belrofen.utils.Logger;
import com.belrofen.utils.ToastUtils;
import com.belrofen.utils.Util;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * Takes an Activity rather than a plain Context because the install-source settings screen is
 * opened with startActivityForResult.
 */
public class UpdateVersionDialog extends Dialog {
    private final String TAG = "UpdateVersionDialog";

    @BindView(R.id.tv_dialog_title)
    TextView tvDialogTitle;
    @BindView(R.id.tv_dialog_content)
    TextView tvDialogContent;
    @BindView(R.id.tv_dialog_confirm)
    TextView tvDialogConfirm;
    @BindView(R.id.tv_copy_url)
    TextView tvCopyUrl;

    private View view;
    private CompositeDisposable mDisposable;
    private Activity mContext;
    private AddressResBody.AndroidBean androidBean;
    /**
     * Stays empty until the first download starts; gotoInstall adds no data to its intent while
     * this is empty.
     */
    private String mDownloadFilePath = "";
    private int mMaxLenth = 0;
    private Uri mUri;
    /**
     * Becomes true after a finished download, so the next confirm installs instead of downloading
     * again. A final failure sets it back to false.
     */
    private boolean hasLoadApk = false;
    /**
     * The formatted total size from onUIProgressStart, reused as the right-hand side of every
     * progress text.
     */
    String totalLength = "";
    /**
     * Counts failures since the last confirm click and decides in onFailed whether the single
     * fallback download is still allowed.
     */
    int downFaildTestTime = 0;

    private static final int DOWNLOAD_START = 1;
    private static final int DOWNLOAD_PROGRESS = 2;
    private static final int DOWNLOAD_FINISH = 3;
    private static final int DOWNLOAD_FAILE = 4;

    /**
     * The layout is inflated and bound here, in the constructor rather than in onCreate, so the
     * setText setters below work even before show() is called.
     */
    public UpdateVersionDialog(Activity context, AddressResBody.AndroidBean androidBean) {
        super(context, R.style.MyDialog);
        this.mContext = context;
        this.androidBean = androidBean;
        view = View.inflate(context, R.layout.dialog_update_version, null);
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is 120 pixels narrower than the value from Util.getScreenW, for example 960
        // when that value is 1080.
        lp.width = Util.getScreenW(mContext) - 120;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.5f;
        dialogWindow.setAttributes(lp);
        // getPermission adds to this, so permission requests need onCreate to have run first,
        // which is the case once the dialog is visible.
        mDisposable = new CompositeDisposable();
        tvDialogConfirm.setEnabled(true);
    }

    @OnClick({R.id.tv_dialog_confirm, R.id.tv_copy_url})
    public void onViewClick(View view) {
        // A click is dropped whenever AntiShake.check returns true for this view id.
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_dialog_confirm:
                // downloadFlag is non-empty only while a download is in flight, so confirm clicks
                // during a download are ignored.
                if (TextUtils.isEmpty(downloadFlag)) {
                    // Resets the counter so each new attempt from the user gets its own single
                    // fallback download.
                    downFaildTestTime = 0;
                    getPermission();
                }
                break;
            case R.id.tv_copy_url:
                // The raw base URL is copied, without the "amichat.apk" file name and timestamp
                // that the download path appends.
                String downloadUrl = androidBean.getDownloadUrl();

                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("url", downloadUrl));
                ToastUtils.toast(mContext, "下载链接已复制到粘贴板，可以打开浏览器并开始下载了");
                break;
            default:
                break;
        }
    }

    public void setTitleText(String titleText) {
        tvDialogTitle.setText(titleText);
    }

    public void setContentText(String contentText) {
        tvDialogContent.setText(contentText);
    }

    public void setConfirmText(String text) {
        tvDialogConfirm.setText(text);
    }

    /**
     * Builds an ACTION_VIEW intent with the APK MIME type. From Android N on it uses a
     * FileProvider content URI plus a read grant; below N it uses a file URI. Any exception is
     * logged and its message is shown as a toast.
     */
    private void gotoInstall() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(mDownloadFilePath)) {
                //判断是否是AndroidN以及更高的版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    File apkFile = new File(mDownloadFilePath);
                    Uri contentUri = FileProvider.getUriForFile(mContext, "com.belrofen.prod.fileprovider", apkFile);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    mUri = Uri.fromFile(new File(mDownloadFilePath));
                    intent.setDataAndType(mUri, "application/vnd.android.package-archive");
                }
            }
            mContext.startActivity(intent);
        } catch (Exception e) {
            Logger.e(TAG, e);
            ToastUtils.toast(App.getInstance(), e.getMessage());
        }
    }

    /**
     * All four permissions are requested in one call, and PermissionSubscriber receives the
     * Boolean result. The subscription is kept in mDisposable.
     */
    private void getPermission() {
        RxPermissions rxPermissions = new RxPermissions(this.mContext);
        Disposable disposable = rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.REQUEST_INSTALL_PACKAGES)
                .subscribe(new PermissionSubscriber(this), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.toast(App.getInstance(), throwable.getMessage());
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Holds the dialog only weakly and drops the result once the dialog has been collected, but it
     * still reads and writes the outer dialog's fields directly.
     */
    private class PermissionSubscriber implements Consumer<Boolean> {
        private WeakReference<UpdateVersionDialog> mReference;

        PermissionSubscriber(UpdateVersionDialog updateVersionDialog) {
            mReference = new WeakReference<>(updateVersionDialog);
        }

        @Override
        public void accept(Boolean aBoolean) {
            if (mReference != null && mReference.get() != null) {
                UpdateVersionDialog updateVersionDialog = mReference.get();
                // When permission is granted, this branch installs an APK that is already
                // downloaded, or else starts a fresh download.
                if (aBoolean) {
                    if (hasLoadApk) {
                        if (TextUtils.isEmpty(mDownloadFilePath)) {
                            ToastUtils.toast(App.getInstance(), "下载失败, 请重新下载");
                            return;
                        }
                        updateVersionDialog.gotoInstall();
                    } else {
                        totalLength = "";
                        // The appended current time in milliseconds makes each request URL differ.
                        String downloadUrl = androidBean.getDownloadUrl() + "amichat.apk?t=" + System.currentTimeMillis();
                        // The new UUID both marks this download as current and names the target
                        // file, FileUtils.getOtherFolder()/<uuid>.apk.
                        downloadFlag = UUID.randomUUID().toString();
                        String fileName = downloadFlag + ".apk";
                        mDownloadFilePath = FileUtils.getOtherFolder() + "/" + fileName;
                        // Tags the shared listener with the same flag, so its progress callbacks
                        // update the button only for this download.
                        progressUIListener.setFlag(downloadFlag);
                        QuicDownload.getInstance()
                                .downFile(downloadUrl, mDownloadFilePath, progressUIListener);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !mContext.getPackageManager().canRequestPackageInstalls()) {//是否有安装位置来源的权限
                    //请求安装未知应用来源的权限
                    Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                    // Opens the system screen for this package's permission to install from
                    // unknown sources and starts no download. Request code 1 is not handled inside
                    // this dialog.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    mContext.startActivityForResult(intent, 1);
                    ToastUtils.toastShowInCenter(App.getInstance(), "请先设置系统安装权限");
                } else if (hasLoadApk) {
                    if (TextUtils.isEmpty(mDownloadFilePath)) {
                        ToastUtils.toast(App.getInstance(), "下载失败, 请重新下载");
                        return;
                    }
                    gotoInstall();
                } else {
                    totalLength = "";
                    String downloadUrl = androidBean.getDownloadUrl() + "amichat.apk?t=" + System.currentTimeMillis();
                    downloadFlag = UUID.randomUUID().toString();
                    String fileName = downloadFlag + ".apk";
                    mDownloadFilePath = FileUtils.getOtherFolder() + "/" + fileName;
                    progressUIListener.setFlag(downloadFlag);
                    QuicDownload.getInstance()
                            .downFile(downloadUrl, mDownloadFilePath, progressUIListener);
                }
            }
        }
    }

    /**
     * Empty means no download is in flight. It is set to a UUID when a download starts and cleared
     * on finish and on final failure.
     */
    private String downloadFlag = "";
    /**
     * One listener instance serves every download, including the fallback, so the fallback keeps
     * the original flag and its progress is still shown.
     */
    ProgressUIListener progressUIListener = new ProgressUIListener() {
        @Override
        public void onUIProgressStart(long totalBytes) {
            super.onUIProgressStart(totalBytes);
            // The button stays disabled until finish or final failure re-enables it.
            tvDialogConfirm.setEnabled(false);
            if (TextUtils.equals(downloadFlag, getFlag())) {
                totalLength = FileUtils.getPrintSize(totalBytes);
                tvDialogConfirm.setText("0/" + totalLength);
            }
            Log.d(TAG, "开始下载，总大小为=" + totalBytes);
        }

        @Override
        public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
            Log.d(TAG, "下载百分比：percent = " + percent);
            if (TextUtils.equals(downloadFlag, getFlag())) {
                tvDialogConfirm.setText(FileUtils.getPrintSize(numBytes) + " / " + totalLength);
            }
        }

        @Override
        public void onUIProgressFinish() {
            super.onUIProgressFinish();
            // Setting hasLoadApk and clearing the flag lets the next confirm click pass the
            // empty-flag check and go straight to install.
            hasLoadApk = true;
            tvDialogConfirm.setText("现在升级");
            tvDialogConfirm.setEnabled(true);
            gotoInstall();
            downloadFlag = "";
            setFlag("");
        }

        @Override
        public void onFailed(int id, String message) {
            // Traced for id 1: on the first failure the counter is 0, so a fallback download of
            // "harmonychat.apk" starts into a new random file. The counter then becomes 1, the
            // check at 276 fails, and the UI stays in the downloading state. On a second id-1
            // failure the counter becomes 2 and the UI resets.
            if (id == 1) {
                if (downFaildTestTime < 1) {
                    String downloadUrl = androidBean.getDownloadUrl() + "harmonychat.apk?t=" + System.currentTimeMillis();
                    String fileName = UUID.randomUUID().toString() + ".apk";
                    mDownloadFilePath = FileUtils.getOtherFolder() + "/" + fileName;
                    QuicDownload.getInstance()
                            .downFile(downloadUrl, mDownloadFilePath, progressUIListener);
                }
            }
            downFaildTestTime++;
            // Any id other than 1 resets the UI at once, with no fallback.
            if (id != 1 || downFaildTestTime > 1) {
                downloadFlag = "";
                setFlag("");
                tvDialogConfirm.setEnabled(true);
                hasLoadApk = false;
                tvDialogConfirm.setText("现在升级");
                ToastUtils.toastShowInCenter(App.getInstance(), message);
            }
        }
    };
}
