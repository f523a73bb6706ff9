/*
 * Shows one friend's call history: name, account and photo over a blurred copy of it, a list of
 * call records, and actions to clear the history, place a call or open the private chat. The
 * friend's id arrives as the "userId" intent extra; without a positive id the screen stays
 * unfilled. loadDbData is the one refresh path. It runs once the list is set up, on every resume,
 * after a row is deleted and after the clear dialog confirms. The activity listens on the EventBus
 * from onCreate to onDestroy for remark changes. Its presenter callbacks mark the friend as
 * removed in the local database before closing.
 */
package com.belrofen.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.adapter.TelHistoryDetailAdapter;
import com.belrofen.app.App;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.components.widget.DividerItemDecoration;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.dialog.CommonDialog;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.IBaseView;
import com.belrofen.mvp.presenter.InforMainPresenter;
import com.belrofen.service.ConversationService;
import com.belrofen.service.TelHistoryService;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;
import com.belrofen.voip.VoipMultiManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TelHistoryDetailActivity extends IBaseActivity<BasePresenter> implements IBaseView {
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;

    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView tx_title;

    @BindView(com.belrofen.prod.R.id.tx_title_right)
    TextView tx_title_right;

    @BindView(R.id.rl_header)
    RelativeLayout rlHeader;

    @BindView(R.id.tv_id)
    TextView tv_id;

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.iv_header)
    ImageView iv_header;
    @BindView(R.id.iv_header_bg)
    ImageView iv_header_bg;

    @BindView(R.id.rv_tel_history_list)
    RecyclerView rvTelHistoryList;

    /**
     * Backing list shared by reference with the adapter; loadDbData refills it in place.
     */
    private List<MsgBean> msgBeanList = new ArrayList<>();
    /**
     * Holds -1 only until onCreate reads the extra, which defaults to 0 when missing.
     */
    private long userId = -1;

    private FriendBean friendBean;
    private static final String TAG = "TelHistoryDetailActivity";
    private CommonDialog commonDialog;
    TelHistoryDetailAdapter telHistoryDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_tel_history_detail);
        ButterKnife.bind(this);

        // Registration comes before the id check, so onDestroy's unregister has a matching
        // register even after the early return.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        userId = getIntent().getLongExtra("userId", 0);
        // On a missing or non-positive id neither views nor adapter are set up; the adapter stays
        // null, so the loadDbData from onResume only clears msgBeanList.
        if (userId <= 0) {
            return;
        }
        friendBean = FriendBeanDaoUtils.findByUserId(userId, true);

        initView();
        getData();
    }

    private void initView() {
        tx_title_left.setVisibility(View.VISIBLE);
        tx_title.setText("通话信息");
        tx_title_right.setVisibility(View.GONE);
        if (friendBean != null) {
            tv_name.setText(friendBean.getNickname());
            tv_id.setText("帐号：" + friendBean.getLoginAccount());
            // Without a large photo URL the whole header block is hidden; otherwise the photo is
            // loaded twice, once plainly and once as a Bitmap that feeds the blur.
            if (TextUtils.isEmpty(friendBean.getLargePhotoUrl())) {
                rlHeader.setVisibility(View.GONE);
            } else {
                rlHeader.setVisibility(View.VISIBLE);

                GlideUtils.setImage(friendBean.getLargePhotoUrl(), iv_header, R.mipmap.ic_head, 0);
                // Blurred copy of the photo as header background
                GlideUtils.setImageAsBitmap(friendBean.getLargePhotoUrl(), iv_header, R.mipmap.ic_head, 0, new GlideUtils.OnResourceReady() {
                    @Override
                    public void onready(Bitmap resource) {
                        // Radius 20 lies inside the 0 to 25 range ScriptIntrinsicBlur accepts; the
                        // returned Bitmap is the same object Glide delivered, now holding blurred
                        // pixels.
                        Bitmap bm = rsBlur(TelHistoryDetailActivity.this, resource, 20);
                        iv_header_bg.setImageBitmap(bm);
                    }
                });
            }
        }
    }

    @OnClick({com.belrofen.prod.R.id.tx_title_left, R.id.ll_clear, R.id.ll_call, R.id.ll_msg, R.id.iv_header})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_clear:
                showDeleDialog();

                break;
            case R.id.ll_call: {
                // Checks run in order: the isSafety flag, then a loaded friend, then the active
                // call. A current call id of 0 means no call, and a call already with this friend
                // is let through; a call with anyone else is refused with a toast.
                if (!SystemConfigure.isSafety) {
                    ToastUtils.toast(this, "你们还不是好友");
                    return;
                }
                if (friendBean == null) {
                    return;
                }
                if (SystemConfigure.getCurrentTelUserId() != 0 && SystemConfigure.getCurrentTelUserId() != friendBean.getUserId()) {
                    ToastUtils.toast(App.getInstance(), "当前正在通话中，请稍后再拨");
                    return;
                }
                // This block-scoped String shadows the long userId field only inside the braces;
                // the message case below passes the long field as FromUserId.
                String userId = friendBean.getUserId() + "";
                VoipMultiManager.openTel(this, 1, userId, userId, TAG);
                break;
            }
            case R.id.ll_msg:
                Intent intent = new Intent(TelHistoryDetailActivity.this, PrivateChatActivity.class);
                intent.putExtra("FromUserId", userId);
                startActivity(intent);
                break;
            case com.belrofen.prod.R.id.tx_title_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void getData() {
        // The adapter must exist before loadDbData runs, because loadDbData only clears the list
        // while the adapter is null.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        telHistoryDetailAdapter = new TelHistoryDetailAdapter(this, msgBeanList, new TelHistoryDetailAdapter.ClickCallBack() {
            @Override
            public void delete() {
                // The row delete callback reloads from the database rather than editing
                // msgBeanList directly.
                loadDbData();
            }
        });
        rvTelHistoryList.setLayoutManager(linearLayoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(this, 1, 0);
        rvTelHistoryList.addItemDecoration(decoration);
        rvTelHistoryList.setAdapter(telHistoryDetailAdapter);
        loadDbData();
    }

    private void loadDbData() {
        // Cleared first, so the list ends empty whenever the isSafety flag is off.
        msgBeanList.clear();
        if (SystemConfigure.isSafety && telHistoryDetailAdapter != null) {
            List<MsgBean> list = TelHistoryService.getInstance().getTelHistoryList(userId);
            Logger.d(TAG, "telHistoryList size=" + list.size());
            msgBeanList.addAll(list);
            // Re-reads the friend too, so the held friendBean follows database changes made while
            // the screen was away.
            friendBean = FriendBeanDaoUtils.findByUserId(userId, true);
            telHistoryDetailAdapter.notifyDataSetChanged();
            // Greys the clear label when no call records come back.
            if (list.size() == 0) {
                tvClear.setTextColor(ContextCompat.getColor(TelHistoryDetailActivity.this, R.color.text_9));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on first start, so the history is read once from getData and again here.
        loadDbData();
    }

    @Override
    public void OnSuccess(Object object) {
        //成功
        setFriendDeleStatus();
        ToastUtils.toast(this, "删除成功");
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remarkEvent(EventBusPostBody.RemarkNameBody body) {
        // Delivered on the main thread; events for any other user id are ignored. Only the held
        // object is updated, and the shown name and photo are not redrawn.
        if (friendBean == null || !friendBean.getUserId().equals(body.friendBean.getUserId())) {
            return;
        }
        friendBean.setFriendRemark(body.friendBean.getFriendRemark());
        friendBean.setSmallPhotoUrl(body.friendBean.getSmallPhotoUrl());
    }

    private void setFriendDeleStatus() {
        // Called for its side effect before the static daoSession is read.
        GreenDaoInstance.getInstance();
        // Writes the hint message and the status change in one database transaction. The friend
        // row is re-read from the DAO; if it is gone, nothing is updated and no event is posted.
        // Otherwise status becomes 1 and DeleFriendBody is posted from inside the transaction.
        GreenDaoInstance.daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                ConversationService.getInstance().dealSendHintMsg(friendBean.getUserId(), 0L, "对方已不是您的好友", true);
                FriendBean friend = GreenDaoInstance.getInstance().friendBeanDao.load(friendBean.getUserId());
                if (friend == null) {
                    return;
                }
                friend.setStatus(1);
                GreenDaoInstance.getInstance().friendBeanDao.update(friend);
                EventBus.getDefault().post(new EventBusPostBody.DeleFriendBody(friendBean));
            }
        });
    }

    @Override
    public void OnFailed(String failed) {
        // This exact failure text is handled like a success and runs the same local cleanup; any
        // other text is only shown.
        if (failed.equals("你们不是好友关系")) {
            setFriendDeleStatus();
            ToastUtils.toast(this, "删除成功");
            finish();
        } else
            ToastUtils.toast(this, failed);
    }

    @Override
    protected InforMainPresenter getPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private Bitmap rsBlur(Context context, Bitmap source, int radius) {
        // Creates and destroys a RenderScript context on each call. copyTo writes the blurred
        // result back into source, so the caller's bitmap is changed in place and returned.
        RenderScript rs = RenderScript.create(context);
        Logger.i(TAG, "scale size:" + source.getWidth() + "*" + source.getHeight());

        Allocation input = Allocation.createFromBitmap(rs, source);
        Allocation output = Allocation.createTyped(rs, input.getType());
        // Built for four 8-bit channels per pixel, the layout of ARGB_8888 bitmaps.
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.forEach(output);
        output.copyTo(source);
        rs.destroy();
        return source;
    }

    private void showDeleDialog() {
        // The dialog and its button labels are created once and reused; content and callback are
        // set again on every show.
        if (commonDialog == null) {
            commonDialog = new CommonDialog(this);
            commonDialog.setCancelVisible(true);
            commonDialog.setNatives("取消");
            commonDialog.setPostion("确定");
        }
        commonDialog.setContent("确定清空通话列表？");
        commonDialog.setCallBack(new CommonDialog.ClickCallBack() {
            @Override
            public void clickCanncel() {
                commonDialog.dismiss();
            }

            @Override
            public void clickPostion() {
                // Deletes the stored call records for this user, then reloads so the list and the
                // clear label reflect it.
                TelHistoryService.getInstance().deleteCallMsgs(userId);
                commonDialog.dismiss();
                loadDbData();
            }
        });
        commonDialog.show();
    }
}
