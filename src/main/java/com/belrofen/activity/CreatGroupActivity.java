/*
 * Lets the user pick friends from the locally stored friend list and start a group chat with them.
 * onCreate loads the friends from the database into friends, and SendGroupChatAdapter shows them.
 * Each selection change comes back through seleCallBack, which keeps seleFriends, the horizontal
 * strip of picked members and the count label in step. Pressing send opens CreatGroupNameDialog,
 * whose confirm callback builds the request and hands it to the presenter. The answer arrives in
 * OnSuccess or OnFailed. On success the group is stored, an event is posted, and the chat screen
 * for the new group opens.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.adapter.SelectGroupAdapter;
import com.belrofen.adapter.SendGroupChatAdapter;
import com.belrofen.bean.CreatGroupReqBody;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.bean.GroupSetResBody;
import com.belrofen.components.widget.DividerItemDecoration;
import com.belrofen.components.widget.LetterView;
import com.belrofen.components.widget.WrapContentLinearLayoutManager;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.GroupDetailsDaoUtils;
import com.belrofen.db.GroupUsersDaoUtils;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.dialog.CreatGroupNameDialog;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.GroupChatSetContract;
import com.belrofen.mvp.presenter.GroupChatPresenter;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreatGroupActivity extends IBaseActivity<GroupChatPresenter> implements GroupChatSetContract.View{
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView tx_title;
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.letter_view)
    LetterView letterView;
    @BindView(R.id.rv_select)
    RecyclerView rv_select;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_send)
    TextView tv_send;//群聊发送按钮
    @BindView(R.id.tv_number)
    TextView tv_number;
    /**
     * Holds all friends read from the database. The same list object is handed to
     * SendGroupChatAdapter.
     */
    private List<FriendBean> friends=new ArrayList<>();
    /**
     * Holds the friends currently picked, in the order they were picked. It is handed to
     * SelectGroupAdapter, which is refreshed after every change.
     */
    private List<FriendBean> seleFriends=new ArrayList<>();
    private SendGroupChatAdapter adapter;
    private SelectGroupAdapter selectGroupAdapter;
    private CreatGroupNameDialog creatGroupNameDialog;


    @Override
    protected GroupChatPresenter getPresenter() {
        return new GroupChatPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_send_group);
        ButterKnife.bind(this);
        // This drops greenDAO's cached FriendBean instances, so the following queryAll builds
        // objects freshly from the database instead of returning cached ones.
        GreenDaoInstance.getInstance().friendBeanDao.detachAll();
        friends.addAll(FriendBeanDaoUtils.queryAll());
        initView();
    }
    private void  initView()
    {
        tx_title.setText("发起群聊");
        tx_title_left.setVisibility(View.VISIBLE);
        selectGroupAdapter = new SelectGroupAdapter(this, seleFriends);
        // This is the horizontal list of picked members, fed by seleFriends, which starts empty.
        LinearLayoutManager layoutManager2 = new WrapContentLinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_select.setLayoutManager(layoutManager2);
        rv_select.setAdapter(selectGroupAdapter);

        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        adapter = new SendGroupChatAdapter(this, friends, letterView);
        adapter.setSeleCallBack(seleCallBack);

        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(this, 1, 0);

        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setAdapter(adapter);
        letterView.setCharacterListener(new LetterView.CharacterClickListener() {
            @Override
            public void clickCharacter(String character) {
                // The first row for the tapped letter is scrolled to the top of the list.
                layoutManager.scrollToPositionWithOffset(adapter.getScrollPosition(character), 0);
            }

            @Override
            public void clickArrow() {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After every edit, the whole current text is passed to postionSele, not just the
                // changed part.
                String key = s.toString();
                adapter.postionSele(key);
            }
        });
       // The name dialog is created once here and shown again on each send press.
       creatGroupNameDialog=new CreatGroupNameDialog(this);
        creatGroupNameDialog.setCallBack(clickCallBack);

    }
    /**
     * This is a field initializer, so the callback already exists when initView hands it to the
     * adapter.
     */
    SendGroupChatAdapter.SeleCallBack seleCallBack=new SendGroupChatAdapter.SeleCallBack() {
        @Override
        public void setSele(FriendBean bean) {
            // The bean's own flag decides the change. When it is true the bean is appended to
            // seleFriends, and when it is false the first equal entry is removed.
            if(bean.getIsGroupChatSele())
            {
                seleFriends.add(bean);
            }
            else {
                seleFriends.remove(bean);
            }
            selectGroupAdapter.notifyDataSetChanged();
            // An empty selection shows the label without a number and hides the strip. Otherwise
            // the count fills the label; for example, three picked friends give 已选择：3人.
            if(seleFriends.isEmpty())
            {
                tv_number.setText("已选择： 人");
                rv_select.setVisibility(View.GONE);
            }
            else {
                tv_number.setText("已选择："+seleFriends.size()+"人");
                rv_select.setVisibility(View.VISIBLE);
            }
        }
    };
    CreatGroupNameDialog.ClickCallBack clickCallBack=new CreatGroupNameDialog.ClickCallBack() {
        @Override
        public void clickSure(String name) {
            CreatGroupReqBody creatGroupReqBody = new CreatGroupReqBody();
            // Member ids and nicknames are joined with commas, starting with the current user. For
            // example, user 7 picking friends 12 and 15 gives the users string 7,12,15.
            StringBuilder users=new StringBuilder();
            StringBuilder nickNames=new StringBuilder();
            users.append(SystemConfigure.getUserId());
            nickNames.append(SystemConfigure.Nickname);
            for(FriendBean bean:seleFriends)
            {
                users.append(","+bean.getUserId());
                nickNames.append(","+bean.getNickname());
            }
            // If the dialog returns a null or empty name, the joined nicknames become the group
            // name.
            creatGroupReqBody.setGroupName(!TextUtils.isEmpty(name)?name:nickNames.toString());
            creatGroupReqBody.setGroupUsers(users.toString());
            // The progress dialog shown here is dismissed by dismissDialog in OnSuccess or
            // OnFailed.
            showDialog("");
            mPresenter.creatGroup(creatGroupReqBody);
        }

        @Override
        public void clickCanncel() {
            creatGroupNameDialog.dismiss();
        }
    };
    @OnClick({com.belrofen.prod.R.id.tx_title_left, R.id.tv_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case com.belrofen.prod.R.id.tx_title_left:
                finish();
                break;
            case R.id.tv_send:
                // Two picked friends plus the current user make the three-member minimum named in
                // the toast. Fewer than two picks are therefore rejected before the name dialog
                // opens.
                if (seleFriends.size() < 2) {
                    ToastUtils.toast(this, "群成员不能少于3人");
                    return;
                }
                creatGroupNameDialog.show();
                break;
        }
    }

    @Override
    public void OnSuccess(Object t) {
        dismissDialog();
        // The presenter's result is cast to GroupDetailsBean, so a result of any other type throws
        // here.
        GroupDetailsBean groupDetailsBean = (GroupDetailsBean) t;
        // The group and its member list are saved locally before the event is posted and the chat
        // screen opens.
        GroupDetailsDaoUtils.insertMult(groupDetailsBean);
        GroupUsersDaoUtils.initGroupAllUsers(groupDetailsBean, groupDetailsBean.getGroupUsers());
        groupDetailsBean.resetGroupUsersMap();
        ToastUtils.toast(this, "创建成功");
        EventBus.getDefault().post(new EventBusPostBody.CreatGroup(groupDetailsBean));
        Intent intent=new Intent(this,PrivateChatActivity.class);
        // The FromGroupId extra tells PrivateChatActivity which group to open. finish then removes
        // this screen, so pressing back does not return to the selection.
        intent.putExtra("FromGroupId",groupDetailsBean.getGroupId());
        startActivity(intent);
        finish();
    }

    @Override
    public void OnFailed(String command) {
        // The presenter's failure message is shown to the user unchanged.
        dismissDialog();
        ToastUtils.toast(this,command);
    }

    @Override
    public void onSuccessSet(GroupSetResBody body) {

    }

    @Override
    public void onFailedSet(int code, String msg) {

    }
}
