/*
 * Lists the group's members who have not quit, leaving out the current user, so one can be picked
 * as the new owner. The adapter reports the picked id through seleCallBack into seleUserId, and
 * typing in the search box passes the text to adapter.seleByKey. Confirming posts a
 * GroupChangeAdminBody with the group id and the picked id on EventBus and finishes. No request is
 * made here, since getPresenter returns null.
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
import com.belrofen.adapter.ResetAdminAdapter;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.components.widget.DividerItemDecoration;
import com.belrofen.components.widget.WrapContentLinearLayoutManager;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.bean.GroupUserBean;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description :重新设置群主
 */
public class ResetAdminActivity extends IBaseActivity {
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView tx_title;
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.et_search)
    EditText et_search;
    private ResetAdminAdapter adapter;
    private GroupDetailsBean detailsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_reset_admin);
        ButterKnife.bind(this);
        // The "bean" extra must hold a GroupDetailsBean, because initView reads its member list
        // straight away.
        detailsBean = (GroupDetailsBean) getIntent().getSerializableExtra("bean");
        initView();
    }

    private void initView() {
        tx_title.setText("选择新群主");
        tx_title_left.setVisibility(View.VISIBLE);
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(this);
        adapter = new ResetAdminAdapter(this, removeOwer(detailsBean.getNoQuitGroupUsers()));
        // The callback is set before the adapter is attached to the list.
        adapter.setSeleCallBack(seleCallBack);
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(
                this, 1, 0);
        recyclerView.addItemDecoration(divider);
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
                String name = s.toString();
                // Every change, including clearing the box, passes the full current text to the
                // adapter.
                adapter.seleByKey(name);
            }
        });

    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    /**
     * 0 means nothing has been picked yet. The confirm branch tests for it.
     */
    private long seleUserId = 0;
    ResetAdminAdapter.SeleCallBack seleCallBack = new ResetAdminAdapter.SeleCallBack() {
        @Override
        public void setSele(long userId) {
            seleUserId = userId;
        }
    };

    @OnClick({com.belrofen.prod.R.id.tx_title_left, R.id.tv_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case com.belrofen.prod.R.id.tx_title_left:
                finish();
                break;
            case R.id.tv_sure:
                // With no pick, a toast is shown and the screen stays open.
                if (0 == seleUserId) {
                    ToastUtils.toast(this, "还没选择好友");
                } else {
                    // Closing right after posting means the owner change itself is left to whoever
                    // subscribes to GroupChangeAdminBody.
                    EventBus.getDefault().post(new EventBusPostBody.GroupChangeAdminBody(detailsBean.getGroupId(), seleUserId));
                    finish();
                }
                break;
        }
    }


    /**
     * Compares each member's id, as a string, with SystemConfigure.getUserId(). For example, id 42
     * becomes "42" and is dropped when the stored id is "42". The result is a new list, and the
     * input list is not changed.
     */
    private List<GroupUserBean> removeOwer(List<GroupUserBean> list) {
        List<GroupUserBean> newList = new ArrayList<>();
        for (GroupUserBean user : list) {
            if (!String.valueOf(user.getUserId()).equals(SystemConfigure.getUserId())) {
                newList.add(user);
            }
        }
        return newList;
    }
}
