/*
 * Lets the user choose a contact to receive a shared contact card and returns that choice to the
 * calling screen. onCreate builds the candidate list before initView hands it to
 * CardRecentListAdapter. In safety mode the list comes from one-to-one conversations in the local
 * database, with the configured card-share users moved to the front; otherwise it comes from
 * converted local data. Tapping a row stores selectBean and opens a ForwardDialog, and confirming
 * packs the selected friend into a UserCardReqBody and finishes with RESULT_OK. The select-friend
 * button defers to FriendForwardListActivity and passes its result back in the same extras.
 */
package com.belrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.adapter.CardRecentListAdapter;
import com.belrofen.chatinput.commons.models.UserCardReqBody;
import com.belrofen.components.widget.DividerItemDecoration;
import com.belrofen.components.widget.WrapContentLinearLayoutManager;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.ConversationBean;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.dao.ConversationBeanDao;
import com.belrofen.dialog.ForwardDialog;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.utils.NativeDataUtils;
import com.belrofen.utils.SystemConfigure;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 名片分享
 */
public class UserCardSelectActivity extends IBaseActivity {

    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView txTitle;
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.contact_list)
    RecyclerView contactList;
    @BindView(R.id.tv_number)
    TextView tv_number;
    private CardRecentListAdapter adapter;
    /**
     * The adapter receives this list by reference in initView, so the list must be complete before
     * initView is called, including the reassignment in safety mode.
     */
    private List<ConversationBean> beanList = new ArrayList<>();
    private String receiveName = "";//被分享的用户名称
    private String headUrl = "";//被分享的用户头像
    /**
     * Set by the first confirm in the dialog and never cleared here, so later confirms in the same
     * activity are ignored.
     */
    private boolean isClick = false;
    private ForwardDialog cardSendDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_user_card_select);
        ButterKnife.bind(this);
        receiveName = getIntent().getStringExtra("receiveName");
        headUrl = getIntent().getStringExtra("headUrl");
        // Safety mode first clears greenDAO's identity cache, so the query below builds new entity
        // objects instead of returning cached ones.
        if (SystemConfigure.isSafety) {
            //安全模式
            GreenDaoInstance.getInstance().conversationBeanDao.detachAll();
            // Only conversations whose FromGroupId is 0 are kept as candidates.
            beanList = GreenDaoInstance.getInstance().conversationBeanDao.queryBuilder().where(ConversationBeanDao.Properties.FromGroupId.eq(0)).build().list();
            List<Long> userCardShares = SystemConfigure.getUserCardShares();
            // For each share user, only the first conversation with that user id is removed.
            // Example: shares [5, 9] and conversations for users [3, 5, 7] leave [3, 7].
            for (Long userShare : userCardShares) {
                //将参与分享的人员从会话列表中移除
                ConversationBean removePo = null;
                for (ConversationBean bean : beanList) {
                    if (bean.getFromUserId() == userShare) {
                        removePo = bean;
                        break;
                    }
                }
                if (removePo != null) {
                    beanList.remove(removePo);
                }
            }
            List<ConversationBean> userList = new ArrayList<>();
            // Share users without a friend record are skipped. A share user whose conversation was
            // removed above and who has no friend record therefore drops out of the list.
            for (Long id : userCardShares) {
                FriendBean load = GreenDaoInstance.getInstance().friendBeanDao.load(id);
                if (load != null) {
                    // These placeholder conversations carry only the user id and the friend; other
                    // fields keep their defaults.
                    ConversationBean bean = new ConversationBean();
                    bean.setFromUserId(load.getUserId());
                    bean.setFriend(load);
                    userList.add(bean);
                }
            }
            // Placing them first continues the example: if both friends are found, the list
            // becomes [5, 9, 3, 7].
            beanList.addAll(0, userList);
        } else {
            //加载本地数据
            beanList.addAll(NativeDataUtils.changeToConstionBean());
        }
        initView();
    }


    private void initView() {
        txTitle.setText("选择联系人");
        tx_title_left.setVisibility(View.VISIBLE);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        adapter = new CardRecentListAdapter(this, beanList, 1);
        adapter.setItemClickCallBack(itemClickCallBack);
        contactList.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecorationGrey = new DividerItemDecoration(this,
                1, 1);
        contactList.addItemDecoration(itemDecorationGrey);

        contactList.setAdapter(adapter);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String search = s.toString();
                // Filtering runs on every edit, including when the text is cleared to an empty
                // string.
                adapter.seleByKey(search);

            }
        });
    }

    /**
     * 名片发送确认弹窗
     */
    private void showDialog() {
        if (cardSendDialog == null) cardSendDialog = new ForwardDialog(this);
        // When receiveName is empty the dialog opens without data. Otherwise selectBean must
        // already be set, because its friend supplies the name shown.
        if (!TextUtils.isEmpty(receiveName)) {
            cardSendDialog.initOneData(headUrl, receiveName, selectBean.getFriend().getShowName(), null);
        }
        cardSendDialog.setCallBack(clickCallBack);
        cardSendDialog.show();

    }


    @OnClick({R.id.tv_select_friend, R.id.tv_send, com.belrofen.prod.R.id.tx_title_left})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case com.belrofen.prod.R.id.tx_title_left:
                finish();
                break;
            case R.id.tv_send:
                // Send does nothing until a row has been tapped and selectBean is set.
                if (selectBean != null) showDialog();
                break;
            case R.id.tv_select_friend:
                Intent intent = new Intent(this, FriendForwardListActivity.class);
                intent.putExtra("receiveName", receiveName);
                intent.putExtra("headUrl", headUrl);
                // Request code 51 is the only one that onActivityResult acts on.
                startActivityForResult(intent, 51);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected BasePresenter getPresenter() {
        return null;
    }


    private ConversationBean selectBean;
    CardRecentListAdapter.ItemClickCallBack itemClickCallBack = new CardRecentListAdapter.ItemClickCallBack() {
        @Override
        public void targetObject(ConversationBean bean) {
            // selectBean must be assigned before showDialog runs, because showDialog reads it.
            selectBean = bean;
            //弹窗
            showDialog();

        }
    };

    ForwardDialog.ClickCallBack clickCallBack = new ForwardDialog.ClickCallBack() {
        @Override
        public void clickPostion(String leaveWord) {

            if (isClick) return;
            isClick = true;
            // The result body is built only when receiveName is non-empty, from the selected
            // friend's account, id, nickname and small photo URL.
            if (!TextUtils.isEmpty(receiveName)) {
                UserCardReqBody reqBody = new UserCardReqBody();
                reqBody.setLoginAccount(selectBean.getFriend().getLoginAccount());
                reqBody.setUserId(selectBean.getFriend().getUserId());
                reqBody.setUserNickname(selectBean.getFriend().getNickname());
                reqBody.setUserSmallPhoto(selectBean.getFriend().getSmallPhotoUrl());
                Intent intent = new Intent();
                // The extras keys carBean and leaveWord match the ones passed on in
                // onActivityResult, so the caller reads one format from either path.
                intent.putExtra("carBean", reqBody);
                intent.putExtra("leaveWord", leaveWord);
                setResult(RESULT_OK, intent);
                cardSendDialog.dismiss();
                finish();
            }

        }

        @Override
        public void clickCanncel() {
            cardSendDialog.dismiss();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results leave this screen open.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 51) {
            // The picked card and leave word are forwarded unchanged and this screen closes, so
            // the result reaches this activity's own caller.
            String leaveWord = data.getStringExtra("leaveWord");
            UserCardReqBody reqBody = (UserCardReqBody) data.getSerializableExtra("carBean");
            Intent intent = new Intent();
            intent.putExtra("carBean", reqBody);
            intent.putExtra("leaveWord", leaveWord);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
