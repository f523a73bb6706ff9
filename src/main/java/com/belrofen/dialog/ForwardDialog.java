/*
 * Shows a centered, non-cancelable dialog confirming a forward to one or more conversations,
 * previewing either a chat message or a labeled text, with a field for an added note. initListData
 * chooses the layout: a single conversation is resolved through GroupDetailsDaoUtils or
 * FriendBeanDaoUtils and shown as one name and avatar via initOneData, while zero or several fill
 * a six-column grid from CardRecentSeleAdapter. showCardOrMessageView fills the preview on both
 * paths, and send passes the trimmed note to clickPostion. Views are bound in the constructor, so
 * the data methods may run before show.
 */
package com.belrofen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.adapter.CardRecentSeleAdapter;
import com.belrofen.bean.MyMessage;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.GroupDetailsDaoUtils;
import com.belrofen.db.bean.ConversationBean;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ForwardDialog extends Dialog {
    private Activity activity;
    private View view;
    @BindView(R.id.tv_target_name)
    TextView tv_target_name;
    @BindView(R.id.img_send)
    ImageView img_send;
    @BindView(R.id.tv_receive_name)
    TextView tv_receive_name;
    @BindView(R.id.iv_receive_header)
    ImageView iv_receive_header;
    @BindView(R.id.et_msg)
    EditText et_msg;
    @BindView(R.id.recyle)
    RecyclerView recyle;
    @BindView(R.id.ll_sing_receive)
    LinearLayout ll_sing_receive;
    private ClickCallBack clickCallBakc;
    private CardRecentSeleAdapter adapter;
    /**
     * Starts empty and is replaced by initListData only on the multi-recipient path.
     */
    private List<ConversationBean> seleBnean = new ArrayList<>();
    public static String TAG_MSG = "msg";

    public interface ClickCallBack {
        void clickCanncel();

        void clickPostion(String msg);
    }

    public ForwardDialog(Activity context) {
        super(context, R.style.MyDialog);
        this.activity = context;
        view = View.inflate(activity, R.layout.dialog_forward, null);
        ButterKnife.bind(this, view);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(view);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Screen width from Util.getScreenW less 120 pixels; a reported 1080 gives 960.
        wl.width = Util.getScreenW(activity) - 120;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.dimAmount = 0.5f;//背景的昏暗度（取值在0到1之间,数越大越暗）
        window.setAttributes(wl);

    }

    /**
     * Switches to the single-recipient row by hiding the grid, loads the avatar and name, then
     * fills the shared preview.
     */
    public void initOneData(String headUrl, String name, String content, MyMessage myMessage) {
        tv_receive_name.setText(name);
        recyle.setVisibility(View.GONE);
        ll_sing_receive.setVisibility(View.VISIBLE);
        GlideUtils.setImage(headUrl, iv_receive_header, R.mipmap.ic_head, 5);
        showCardOrMessageView(content, myMessage);
    }

    public void initListData(List<ConversationBean> seleBnean, String content, MyMessage myMessage) {
        // Only a list of exactly one takes the single-row path; an empty list falls into the else
        // branch and shows an empty grid.
        if (seleBnean.size() == 1) {
            ConversationBean conversationBean = seleBnean.get(0);
            // A positive fromGroupId marks a group conversation, otherwise it is resolved by
            // fromUserId; both lookups are used without a null check, so the group or friend must
            // be found.
            if (conversationBean.getFromGroupId() > 0) {
                GroupDetailsBean groupDetailsBean = GroupDetailsDaoUtils.find(conversationBean.getFromGroupId());
                String name = groupDetailsBean.getGroupName();
                initOneData(groupDetailsBean.getPhotoUrl(), name, content, myMessage);
            } else {
                FriendBean friendBean = FriendBeanDaoUtils.findByUserId(conversationBean.getFromUserId(), false);
                String name = friendBean.getShowName();
                initOneData(friendBean.getSmallPhotoUrl(), name, content, myMessage);
            }


        } else {
            ll_sing_receive.setVisibility(View.GONE);
            showCardOrMessageView(content, myMessage);
            this.seleBnean = seleBnean;
            recyle.setVisibility(View.VISIBLE);
            adapter = new CardRecentSeleAdapter(activity, seleBnean);
            // Six columns laid out vertically; 8 selected conversations give one full row of 6 and
            // a second row of 2.
            StaggeredGridLayoutManager managers = new StaggeredGridLayoutManager(6, LinearLayoutManager.VERTICAL);
            recyle.setLayoutManager(managers);
            recyle.setAdapter(adapter);
        }
    }

    /**
     * A non-null message picks its preview by type ordinal, send and receive forms alike: text
     * goes to tv_target_name, image and video load getMediaFilePath into img_send with different
     * mipmap resources, and voice only reveals img_send without loading anything. Other types show
     * no preview. A null message shows content after the 【个人名片】 label. Views are only made visible
     * here, never hidden, so their starting visibility comes from the layout.
     */
    private void showCardOrMessageView(String content, MyMessage myMessage) {
        if (myMessage != null) {
            if (myMessage.getType() == IMessage.MessageType.SEND_TEXT.ordinal() || myMessage.getType() == IMessage.MessageType.RECEIVE_TEXT.ordinal()) {
                tv_target_name.setVisibility(View.VISIBLE);
                tv_target_name.setText(myMessage.getText());
            } else if (myMessage.getType() == IMessage.MessageType.SEND_IMAGE.ordinal() || myMessage.getType() == IMessage.MessageType.RECEIVE_IMAGE.ordinal()) {
                img_send.setVisibility(View.VISIBLE);
                GlideUtils.setImage(myMessage.getMediaFilePath(), img_send, R.mipmap.ic_head, 20);
            } else if (myMessage.getType() == IMessage.MessageType.SEND_VIDEO.ordinal() || myMessage.getType() == IMessage.MessageType.RECEIVE_VIDEO.ordinal()) {
                img_send.setVisibility(View.VISIBLE);
                GlideUtils.setImage(myMessage.getMediaFilePath(), img_send, R.mipmap.icon_favorite_picture, 20);
            } else if (myMessage.getType() == IMessage.MessageType.SEND_VOICE.ordinal() || myMessage.getType() == IMessage.MessageType.RECEIVE_VOICE.ordinal()) {
                img_send.setVisibility(View.VISIBLE);
            }
        } else {
            tv_target_name.setVisibility(View.VISIBLE);
            tv_target_name.setText("【个人名片】" + content);
        }
    }

    @OnClick({R.id.tv_canncel, R.id.tv_send})
    public void onViewClick(View view) {
        // Cancel only reports to the callback; send passes et_msg's text with surrounding
        // whitespace trimmed, which may be empty. Neither branch dismisses, and setCallBack must
        // be called first.
        switch (view.getId()) {
            case R.id.tv_canncel:
                clickCallBakc.clickCanncel();
                break;
            case R.id.tv_send:
                clickCallBakc.clickPostion(et_msg.getText().toString().trim());
                break;

        }
    }

    public void setCallBack(ClickCallBack callBack) {
        this.clickCallBakc = callBack;

    }
}
