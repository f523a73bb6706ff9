/*
 * Previews a document by loading a remote viewer page in a WebView, with the file's URL
 * percent-encoded into its src parameter. The screen is opened either for a chat message, with
 * openFrom 1 and an optional msgId, or from the favorite list with openFrom 2 and a favoriteId.
 * The favorite mode adds a "···" menu that leads to a delete confirmation, a presenter delete and
 * an EventBus refresh broadcast before closing. When a message was loaded, finish returns its
 * msgId and autoDel flag to the caller, and a recall event for that message closes the screen.
 */
package com.belrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.Message.NormalMsgEvent;
import com.belrofen.R;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.dialog.DeleFriendDialog;
import com.belrofen.dialog.FavoriteDetailDialog;
import com.belrofen.listener.AntiShake;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.FavoriteDetailContract;
import com.belrofen.mvp.presenter.FavoriteDetailPresenter;
import com.belrofen.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileDocPreviewActivity extends IBaseActivity<FavoriteDetailPresenter> implements FavoriteDetailContract.View {

    private static final String TAG = "FileDocPreviewActivity";
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.wvPreviewer)
    WebView wvPreviewer;
    private MsgBean msgBean;
    private int openFrom = 1;// default open for msg, 2 open from list
    /**
     * Read only when openFrom is not 1, so in message mode it stays 0.
     */
    private long favoriteId;
    /**
     * Both dialogs are created on first use and reused afterwards.
     */
    private DeleFriendDialog deleFriendDialog;
    private FavoriteDetailDialog detailDialog;

    @Override
    protected FavoriteDetailPresenter getPresenter() {
        return new FavoriteDetailPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_doc_preview);
        ButterKnife.bind(this);
        initView();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void initView() {
        btnLeft.setImageResource(R.mipmap.left_into);
        txtTitle.setText(R.string.file_preview);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // A missing extra defaults to 1, and any other value, such as the 2 sent by
        // FavoriteListActivity, selects favorite mode.
        openFrom = intent.getIntExtra("openFrom", 1);
        if (openFrom == 1) {
            txtTitle.setText(R.string.file_preview);
        } else {
            txtTitle.setText(R.string.favorite_detail);
            btnRight.setText("···");
            favoriteId = intent.getLongExtra("favoriteId", 0);
        }
        // An absent or zero msgId means no message is tied to this preview, so msgBean stays null.
        long msgId = getIntent().getLongExtra("msgId", 0L);
        if (msgId > 0) {
            msgBean = GreenDaoInstance.getInstance().msgBeanDao.load(msgId);
        }

        try {
            // The whole URL is encoded so it travels as one query value; for example, ':' becomes
            // %3A and '/' becomes %2F. The url extra must be present, because encode throws
            // NullPointerException on null and only UnsupportedEncodingException is caught.
            String url1 = URLEncoder.encode(url, "utf-8");
            wvPreviewer.setVisibility(View.VISIBLE);
            // The custom client keeps links clicked inside the viewer in this WebView.
            wvPreviewer.setWebViewClient(new AppWebViewClients());
            wvPreviewer.getSettings().setJavaScriptEnabled(true);
            wvPreviewer.getSettings().setUseWideViewPort(true);
            wvPreviewer.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + url1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.btn_left,R.id.btn_right})
    public void onViewClicked(View view) {
        // 防抖
        if (AntiShake.check(view.getId())) {
            // A repeated tap on the same id is ignored.
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                if (detailDialog == null) {
                    detailDialog = new FavoriteDetailDialog(this);
                }
                // The callback is set again on every open of the reused dialog.
                detailDialog.setCallBack(new FavoriteDetailDialog.ClickCallBack() {
                    @Override
                    public void delete() {
                        detailDialog.dismiss();
                        // The menu is dismissed before the confirmation appears, so only one
                        // dialog is on screen.
                        showDeleConfirmDialog();
                    }

                    @Override
                    public void cancel() {
                        detailDialog.dismiss();
                    }
                });
                detailDialog.show();
                break;

        }
    }

    @Override
    public void finish() {
        // A result is set only for a loaded message with an id; otherwise the caller gets no
        // result data.
        if (msgBean != null && msgBean.getMsgId() != null) {
            Intent intent = new Intent(this, PrivateChatActivity.class);
            intent.putExtra("msgId", msgBean.getMsgId());
            // An autoDel of 1 maps to true, and any other value maps to false.
            intent.putExtra("autoDel", msgBean.getAutoDel() == 1);
            setResult(RESULT_OK, intent);
        }
        // The exit animation is set before super.finish so it applies to this close.
        overridePendingTransition(0, R.anim.zoom_exit);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void OnSuccess(Object bean) {
    }

    @Override
    public void OnFailed(String errMsg) {
    }

    /**
     * Static, so it holds no reference to the activity. Returning true after loadUrl means this
     * WebView handles every navigation itself.
     */
    private static class AppWebViewClients extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }

    private void showDeleConfirmDialog() {
        // Built and wired once; clickPostion reads the favoriteId field at click time.
        if (deleFriendDialog == null) {
            deleFriendDialog = new DeleFriendDialog(this);
            deleFriendDialog.setTitle("删除收藏");
            deleFriendDialog.setContent("确认删除吗？删除后不可恢复");
            deleFriendDialog.setNatives("取消");
            deleFriendDialog.setPostion("确定");
            deleFriendDialog.setCallBack(new DeleFriendDialog.ClickCallBack() {
                @Override
                public void clickCanncel() {
                    deleFriendDialog.dismiss();
                }

                @Override
                public void clickPostion() {
                    // The outcome arrives later in onDeleteFavoriteOk or onDeleteFavoriteFailed;
                    // the confirmation is closed either way.
                    mPresenter.deleteFavorite(favoriteId);
                    deleFriendDialog.dismiss();
                }
            });
        }
        deleFriendDialog.show();
    }

    @Override
    public void onDeleteFavoriteOk() {
        // FavoriteListActivity's onRefreshEvent receives this and reloads its list before this
        // screen closes.
        EventBus.getDefault().post(new EventBusPostBody.FavoriteRefreshBody());
        finish();
    }

    @Override
    public void onDeleteFavoriteFailed(String errMsg) {
        ToastUtils.toast(this, errMsg);
    }

    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NormalMsgEvent event) {
        // Only previews opened for a message react. The local msgBean is the incoming message,
        // while this.msgBean is the one being previewed. For example, previewing msgId 42 and
        // receiving type 10 with recallMsgId 42 closes the screen.
        if (msgBean != null) {
            MsgBean msgBean = event.getMsgBean();
            // message type 10 is a recall
            if (msgBean.getMsgType() == 10 &&
                    msgBean.getRecallMsgId() == this.msgBean.getMsgId().longValue()) {
                finish();
            }
        }
    }
}
