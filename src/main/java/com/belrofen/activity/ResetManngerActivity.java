/*
 * Lets the user choose the group's admins. initView copies the non-quit members into list, records
 * the admins present at the start in sourceAdmins, and gives the adapter a copy without the
 * current user; that copy shares its bean objects with list. On confirm, onClick collects the
 * beans in list whose isAdmin flag is set and sends their ids, joined by commas, through the
 * presenter. OnSuccess demotes the earlier admins that were not chosen, saves the old and new
 * admins, and posts the merged list on EventBus.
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
import com.belrofen.adapter.ResetManngerAdapter;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.bean.MangeChangeBody;
import com.belrofen.components.widget.DividerItemDecoration;
import com.belrofen.components.widget.WrapContentLinearLayoutManager;
import com.belrofen.db.GroupUsersDaoUtils;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.bean.GroupUserBean;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.MangerChangeContract;
import com.belrofen.mvp.presenter.MangeChangePresenter;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description :重新设置管理员
 */
public class ResetManngerActivity extends IBaseActivity<MangeChangePresenter> implements MangerChangeContract.View {
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView tx_title;
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.et_search)
    EditText et_search;
    private ResetManngerAdapter adapter;
    private GroupDetailsBean detailsBean;

    /**
     * Filled on each confirm press with the beans whose flag is set at that moment.
     */
    private List<GroupUserBean> admins = new ArrayList<>();
    /**
     * Admins present when the screen opened. OnSuccess later turns this into the list of changes
     * to save.
     */
    private List<GroupUserBean> sourceAdmins = new ArrayList<>();
    /**
     * Every non-quit member, the current user included. The adapter's list holds the same bean
     * objects, minus that user.
     */
    private List<GroupUserBean> list = new ArrayList<>();


    @Override
    protected MangeChangePresenter getPresenter() {
        return new MangeChangePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_reset_admin);
        ButterKnife.bind(this);
        detailsBean = (GroupDetailsBean) getIntent().getSerializableExtra("bean");
        initView();
    }

    private void initView() {
        tx_title.setText("选择新管理员");
        tx_title_left.setVisibility(View.VISIBLE);
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(this);
        list.addAll(detailsBean.getNoQuitGroupUsers());
        // Must run before any edits, so that sourceAdmins reflects the flags as they were when the
        // screen opened.
        initAdmins();
        adapter = new ResetManngerAdapter(this, removeOwer(list));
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
                adapter.seleByKey(name);
            }
        });
    }


    @OnClick({com.belrofen.prod.R.id.tx_title_left, R.id.tv_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case com.belrofen.prod.R.id.tx_title_left:
                finish();
                break;
            case R.id.tv_sure:
                // Rebuilt on each press, so pressing more than once never counts a user twice.
                admins.clear();
                for (GroupUserBean user : list) {
                    if (user.getIsAdmin()) {
                        admins.add(user);
                    }
                }
                if (admins.isEmpty()) {
                    ToastUtils.toast(this, "还没选择好友");
                } else if (admins.size() > 5) {
                    ToastUtils.toast(this, "管理员不得得超过六位");
                } else {
                    // The loading dialog is closed again in OnSuccess or in OnFailed.
                    showDialog("");
                    MangeChangeBody body = new MangeChangeBody();
                    body.setGroupId(detailsBean.getGroupId());
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < admins.size(); i++) {
                        GroupUserBean bean = admins.get(i);
                        // Joins the ids with commas and no trailing separator. For example, ids 7,
                        // 12 and 30 give "7,12,30".
                        if (i > 0) {
                            builder.append("," + bean.getUserId());
                        } else {
                            builder.append(bean.getUserId());
                        }
                    }
                    body.setUserIds(builder.toString());
                    mPresenter.mangeChange(body);
                }
                break;
        }
    }


    private void initAdmins() {
        for (GroupUserBean user : list) {
            if (user.getIsAdmin()) {
                sourceAdmins.add(user);
            }
        }
    }

    @Override
    public void OnSuccess(Object user) {
        // Removes from sourceAdmins each earlier admin whose id, compared as a string, is also
        // among the new admins. The break after remove is needed because continuing the for-each
        // over a list that has just changed would throw ConcurrentModificationException.
        for (int i = 0; i < admins.size(); i++) {
            GroupUserBean s = admins.get(i);
            for (GroupUserBean user1 : sourceAdmins) {
                if (String.valueOf(s.getUserId()).equals("" + user1.getUserId())) {
                    sourceAdmins.remove(user1);
                    break;
                }
            }
        }
        // Whoever is left was an admin before but was not chosen now, so their flag is cleared.
        for (GroupUserBean admin : sourceAdmins) {
            admin.setIsAdmin(false);
        }
        // For example, with old admins A and B and new admins B and C, B is removed, A is demoted,
        // and the list saved is A (no longer admin), B and C.
        sourceAdmins.addAll(admins);
        GroupUsersDaoUtils.addGroupUsers(sourceAdmins);
        dismissDialog();
        ToastUtils.toast(this, "设置成功");
        MangeChangeBody body = new MangeChangeBody();
        // The event carries every bean whose admin status may have changed.
        body.setList(sourceAdmins);
        EventBus.getDefault().post(new EventBusPostBody.ResetMamnngerEventBody(body));
        finish();
    }


    private List<GroupUserBean> removeOwer(List<GroupUserBean> list) {
        List<GroupUserBean> newList = new ArrayList<>();
        for (GroupUserBean user : list) {
            if (!String.valueOf(user.getUserId()).equals(SystemConfigure.getUserId())) {
                newList.add(user);
            }
        }
        return newList;
    }

    /**
     * Closes the loading dialog and shows the error. The chosen flags stay as they are, so the
     * user can confirm again.
     */
    @Override
    public void OnFailed(String error) {
        dismissDialog();
        ToastUtils.toast(this, error);
    }

}
