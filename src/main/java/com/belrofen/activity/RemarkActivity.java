/*
 * Lets the user edit one text value, chosen by the integer "type" extra: a friend's remark (1), a
 * group's name (2) or the user's own nickname in a group (3). onCreate reads the extras for that
 * type, and initView fills the field and keeps remark in step with every edit. The right title
 * button compares remark with the starting value: if it is unchanged the screen just closes, and
 * otherwise it sends a request body through the presenter. Replies come back through OnSuccess for
 * friend remarks and onGroupSetSuccess for group changes, and each posts an EventBus event with
 * the new text before closing.
 */
package com.belrofen.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.bean.GroupSetReqBody;
import com.belrofen.bean.RemarkReqBody;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.RemarkContract;
import com.belrofen.mvp.presenter.RemarkPresenter;
import com.belrofen.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/*
 *  设置昵称
 */
public class RemarkActivity extends IBaseActivity<RemarkPresenter> implements RemarkContract.View {
    /**
     * Intent extra keys. Callers put the type under TYPR, and for types 2 and 3 they also put the
     * group id and the current name under GROUPID and GROUPNAME.
     */
    public static final String TYPR = "type";
    public static final String GROUPID = "groupId";
    public static final String GROUPNAME = "groupName";
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView txTitle;
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;
    @BindView(com.belrofen.prod.R.id.tx_title_right)
    TextView tx_title_right;
    @BindView(R.id.et_remark)
    EditText et_remark;
    @BindView(R.id.img_clean)
    ImageView img_clean;
    //type为1时  设置好友备注
    //type为2时  设置群昵称
    //type为3时  设置我的群昵称
    private int type = 0;
    /**
     * Read by onClick and by both success callbacks, so the text that is sent and the text that is
     * reported afterwards are the same value.
     */
    private String remark = "";
    /**
     * Set only when type is 1. Otherwise it stays null.
     */
    private FriendBean friendBean;
    private long groupId = 0;
    private String name = "";

    @Override
    protected RemarkPresenter getPresenter() {
        return new RemarkPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_remark);
        ButterKnife.bind(this);
        // Falls back to 0 when the extra is missing. In that case no branch in initView or in the
        // save path matches, so the field is left untitled and the done button sends nothing.
        type = getIntent().getIntExtra(TYPR, type);
        if (type == 1) {
            friendBean = (FriendBean) getIntent().getSerializableExtra(FriendBean.BEAN);
        } else if (type == 2 || type == 3) {
            groupId = getIntent().getLongExtra(GROUPID, groupId);
            name = getIntent().getStringExtra(GROUPNAME);
        }
        initView();
    }

    private void initView() {
        if (type == 1) {
            txTitle.setText("备注");
            et_remark.setText(friendBean.getFriendRemark());
        } else if (type == 2) {
            txTitle.setText("群昵称");
            et_remark.setHint("新昵称");
            et_remark.setText(name);
        } else if (type == 3) {
            txTitle.setText("我在本群的昵称");
            et_remark.setHint("新昵称");
            et_remark.setText(name);
        }
        tx_title_left.setVisibility(View.VISIBLE);
        tx_title_right.setText("完成");
        // This line is needed because the setText calls above run before the watcher is attached,
        // so they never reach afterTextChanged.
        remark = et_remark.getText().toString();
        // remark holds the latest edited text. It starts from the initial text and then changes
        // through this watcher.
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field holds text. TextUtils.isEmpty
                // treats both null and "" as empty.
                remark = s.toString();
                if (TextUtils.isEmpty(remark)) {
                    img_clean.setVisibility(View.GONE);
                } else {
                    img_clean.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * The left title closes the screen and the right title saves. The clear icon empties the
     * field, and through the watcher that also sets remark to "" and hides the icon.
     */
    @OnClick({com.belrofen.prod.R.id.tx_title_left, R.id.img_clean, com.belrofen.prod.R.id.tx_title_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case com.belrofen.prod.R.id.tx_title_left:
                this.finish();
                break;
            case com.belrofen.prod.R.id.tx_title_right:
                // An unchanged value counts as a success with no request. For example, a friend
                // remark "Tom" left as "Tom" shows the success toast and finishes.
                if (1 == type) {
                    if (remark.equals(friendBean.getFriendRemark())) {
                        ToastUtils.toast(this, "修改成功");
                        this.finish();
                        return;
                    }
                } else if (3 == type || 2 == type) {
                    if (remark.equals(name)) {
                        ToastUtils.toast(this, "修改成功");
                        this.finish();
                        return;
                    }
                }
                if (type == 1) {
                    // Only friend remarks are length-checked. A 51-character remark stops here
                    // with a toast and the screen stays open, while group names and nicknames are
                    // sent without this check.
                    if (remark.length() > 50) {
                        ToastUtils.toast(this, "备注昵称长度不能大于50");
                        return;
                    }
                    RemarkReqBody reqBody = new RemarkReqBody();
                    reqBody.setNewRemark(remark);
                    // The user id is turned into text and then parsed as an int. A value outside
                    // the int range throws NumberFormatException here.
                    reqBody.setFriendUserId(Integer.parseInt("" + friendBean.getUserId()));
                    // The reply arrives in OnSuccess or OnFailed.
                    mPresenter.remark(reqBody);
                } else if (type == 2) {
                    GroupSetReqBody reqBody = new GroupSetReqBody();
                    reqBody.setGroupId(groupId);
                    // Type 2 fills the group's new name, while type 3 below fills the nickname
                    // instead. Both requests carry the same groupId.
                    reqBody.setNewName(remark);
                    mPresenter.remarkGroupName(reqBody);
                } else if (type == 3) {
                    GroupSetReqBody reqBody = new GroupSetReqBody();
                    reqBody.setGroupId(groupId);
                    reqBody.setNickname(remark);
                    mPresenter.remarkGroupMyName(reqBody);
                }
                break;
            case R.id.img_clean:
                et_remark.setText("");
                break;
        }
    }


    /**
     * Reached after a friend remark is saved. It copies remark into the cached FriendBean, writes
     * that bean through FriendBeanDaoUtils.update, and posts it inside a RemarkNameBody before
     * closing.
     */
    @Override
    public void OnSuccess(Object user) {
        ToastUtils.toast(this, "修改成功");
        friendBean.setFriendRemark(remark);
        FriendBeanDaoUtils.update(friendBean);
        EventBus.getDefault().post(new EventBusPostBody.RemarkNameBody(friendBean));
        this.finish();
    }

    /**
     * Shows the error text. The screen stays open with the edited text kept.
     */
    @Override
    public void OnFailed(String error) {
        ToastUtils.toast(this, error);
    }

    /**
     * The type parameter hides the field of the same name. Any value other than 2 produces a body
     * of kind 3, so 2 gives GroupSetBody(2) and 3 gives GroupSetBody(3), and each carries the
     * saved remark.
     */
    @Override
    public void onGroupSetSuccess(int type) {
        ToastUtils.toast(this, "修改成功");
        EventBusPostBody.GroupSetBody body = null;
        if (type == 2) {
            body = new EventBusPostBody.GroupSetBody(2);
        } else {
            body = new EventBusPostBody.GroupSetBody(3);
        }
        body.setRemark(remark);
        EventBus.getDefault().post(body);
        this.finish();
    }
}
