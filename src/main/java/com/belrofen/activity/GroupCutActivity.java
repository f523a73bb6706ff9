/*
 * Lets the user pick current group members for removal and posts the picks as an event. onCreate
 * reads the group from the intent and loads its members who have not quit, and initView shows them
 * with a search box. seleCallBack keeps seleList and the count label in step with the adapter's
 * toggles. The confirm button checks the pick before posting it and closing.
 */
package com.belrofen.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.adapter.GroupCutAdapter;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.components.widget.DividerItemDecoration;
import com.belrofen.components.widget.WrapContentLinearLayoutManager;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.bean.GroupUserBean;
import com.belrofen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 踢人
 *
 */
public class GroupCutActivity extends BaseActivity {

    public static final String BEAN = "GROUPDETAIL";

    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView tx_title;
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_sure)
    TextView tv_sure;

    @BindView(R.id.tv_number)
    TextView tv_number;

    private GroupCutAdapter adapter;
    /**
     * list holds all shown members; seleList holds those ticked, and seleList itself is the list
     * sent in the event.
     */
    private List<GroupUserBean> list = new ArrayList<>();
    private List<GroupUserBean> seleList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_group_cut);
        ButterKnife.bind(this);

        GroupDetailsBean groupBean = (GroupDetailsBean) getIntent().getSerializableExtra(BEAN);
        // The deserialized group needs a DAO session before greenDAO can load its member relation
        // in getNoQuitGroupUsers.
        groupBean.__setDaoSession(GreenDaoInstance.daoSession);
        // Clears the group DAO's cached entities before the members are read.
        GreenDaoInstance.getInstance().groupDetailsBeanDao.detachAll();
        list.addAll(groupBean.getNoQuitGroupUsers());
        initView();
    }

    private void initView() {
        tx_title.setText("选择联系人");
        tx_title_left.setVisibility(View.VISIBLE);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        adapter = new GroupCutAdapter(this, list);
        adapter.setSeleCallBack(seleCallBack);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(this, 1, 1);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                // Every edit hands the whole search text to the adapter's key filter.
                adapter.seleByKey(key);
            }
        });
    }

    /**
     * Runs after the adapter flips a member's isSelect flag. The new value decides whether the
     * member is added or removed, and the label shows the count, or no number when nothing is
     * picked.
     */
    GroupCutAdapter.SeleCallBack seleCallBack = new GroupCutAdapter.SeleCallBack() {
        @Override
        public void setSele(GroupUserBean bean) {
            if (bean.getIsSelect()) {
                seleList.add(bean);
            } else {
                seleList.remove(bean);
            }
            if (seleList.isEmpty()) {
                tv_number.setText("已选择：" + " 人");
            } else {
                tv_number.setText("已选择：" + seleList.size() + "人");
            }
        }
    };


    @OnClick({R.id.tv_sure, com.belrofen.prod.R.id.tx_title_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:

                if (seleList.isEmpty()) {
                    ToastUtils.toast(this, "您还没有选择好友");
                    return;
                }
                // The confirm is refused unless at least two members would remain. With 5 members,
                // picking 3 leaves 2 and passes, while picking 4 leaves 1 and is refused.
                if (list.size() - seleList.size() < 2) {
                    ToastUtils.toast(this, "群成员不得少于三人");
                    return;
                }
                EventBusPostBody.GroupAddOrCutFriends gac =
                        new EventBusPostBody.GroupAddOrCutFriends(2, seleList);
                EventBus.getDefault().post(gac);
                finish();
                break;
            case com.belrofen.prod.R.id.tx_title_left:
                finish();
                break;
        }
    }
}
