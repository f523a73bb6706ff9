/*
 * Searches for a new friend by ID through SearchNewPresenter and keeps a list of recent search
 * keys per signed-in user. The history is read from SPUtils as JSON when the screen is built,
 * edited in memory as searches run or entries are tapped, and written back in onPause. A search
 * starts only from the search button or a history tap. The presenter answers through OnSuccess
 * with one FriendBean that replaces the result list, or through OnFailed, which shows the error
 * and brings the history panel back.
 */
package com.belrofen.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrofen.R;
import com.belrofen.adapter.SearchHistoryAdapter;
import com.belrofen.adapter.SearchNewAdapter;
import com.belrofen.components.widget.DividerItemDecoration;
import com.belrofen.components.widget.WrapContentLinearLayoutManager;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.SearchNewContract;
import com.belrofen.mvp.presenter.SearchNewPresenter;
import com.belrofen.utils.SPKey;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchNewFriendActivity extends IBaseActivity<SearchNewPresenter> implements SearchNewContract.View {

    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView tx_title;
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;
    @BindView(R.id.recyle_history)
    RecyclerView recyle_history;
    @BindView(R.id.recyleView)
    RecyclerView recyleView;
    @BindView(R.id.ll_history_content)
    LinearLayout ll_history_content;
    @BindView(R.id.et_search)
    EditText et_search;
    private SearchNewAdapter adapter;
    /**
     * Recent keys, newest first, shared with the history adapter. The search button keeps this
     * list at no more than ten entries.
     */
    private List<String> historys = new ArrayList<>();
    /**
     * Result rows; this list holds at most the one user from the latest successful search.
     */
    private List<FriendBean> contacts = new ArrayList<>();
    private SearchHistoryAdapter historyAdapter;

    @Override
    protected SearchNewPresenter getPresenter() {
        return new SearchNewPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_new_friend);
        setTitleBackGround();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        // The key combines the user id with a fixed suffix, so each account keeps its own history.
        String historyData = SPUtils.getString(SystemConfigure.getUserId() + SPKey.KEY_SEARCH_NETWORK_HISTORY);
        Gson gson = new Gson();
        // An empty stored string, as written by the clear-history button, parses to null, and the
        // check below skips it.
        List<String> spHistorys = gson.fromJson(historyData, new TypeToken<List<String>>() {
        }.getType());
        if (spHistorys != null && !spHistorys.isEmpty()) {
            historys.addAll(spHistorys);
        }
        // The history panel starts hidden when there is nothing to show.
        if (historys.isEmpty()) {
            ll_history_content.setVisibility(View.GONE);
        }
        historyAdapter = new SearchHistoryAdapter(this, historys);
        historyAdapter.setItemCallBack(itemClickCallBack);
        recyle_history.setAdapter(historyAdapter);
        WrapContentLinearLayoutManager historyLayout = new WrapContentLinearLayoutManager(this);
        recyle_history.setLayoutManager(historyLayout);

        tx_title_left.setVisibility(View.VISIBLE);
        tx_title.setText("新增好友");
        adapter = new SearchNewAdapter(this, contacts);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 1, 1);
        recyleView.addItemDecoration(itemDecoration);
        recyleView.setAdapter(adapter);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this);
        recyleView.setLayoutManager(wrapContentLinearLayoutManager);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Only clearing the field acts here: the old result is removed, and the history
                // panel returns if it has entries. Typing never starts a search.
                if (content.isEmpty()) {
                    contacts.clear();
                    adapter.notifyDataSetChanged();
                    if (historys.isEmpty()) {
                        ll_history_content.setVisibility(View.GONE);
                    } else {
                        ll_history_content.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Tapping an entry fills the field, moves that entry to the front and searches for it. For
     * example, tapping c in [a, b, c] gives [c, a, b].
     */
    SearchHistoryAdapter.ItemClickCallBack itemClickCallBack = new SearchHistoryAdapter.ItemClickCallBack() {
        @Override
        public void onClick(int position) {
            String his = historys.get(position);
            et_search.setText(his);
            historys.remove(position);
            historyAdapter.notifyDataSetChanged();
            historys.add(0, his);
            historyAdapter.notifyDataSetChanged();
            mPresenter.searchUserByKey(his);
        }
    };

    @OnClick({com.belrofen.prod.R.id.tx_title_left, R.id.tv_search, R.id.tv_clean_history})
    public void onClick(View view) {
        if (view.getId() == com.belrofen.prod.R.id.tx_title_left) {
            this.finish();
        } else if (view.getId() == R.id.tv_search) {
            String key = et_search.getText().toString();
            if (TextUtils.isEmpty(key)) {
                ToastUtils.toast(this, "请输入您要搜索的好友ID");
                return;
            }
            ll_history_content.setVisibility(View.GONE);
            // The two scans find an existing copy of the key and remove it, so a repeated search
            // moves the key to the front instead of adding a duplicate. For example, searching b
            // in [a, b, c] gives [b, a, c].
            boolean isExit = false;
            for (int i = 0; i < historys.size(); i++) {
                String his = historys.get(i);
                if (his.equals(key)) {
                    isExit = true;
                    break;
                }
            }
            if (isExit) {
                int index = -1;
                for (int i = 0; i < historys.size(); i++) {
                    String his = historys.get(i);
                    if (his.equals(key)) {
                        index = i;
                        break;
                    }
                }
                historys.remove(index);
                historyAdapter.notifyDataSetChanged();
            }
            // With ten entries stored, the last (oldest) one is dropped before the new key goes in
            // front, so the list stays at ten.
            if (historys.size() > 9) {
                historys.remove(historys.get(historys.size() - 1));
                historyAdapter.notifyDataSetChanged();
            }
            historys.add(0, key);
            historyAdapter.notifyDataSetChanged();

            // The result arrives later through OnSuccess or OnFailed.
            mPresenter.searchUserByKey(key);
        } else if (view.getId() == R.id.tv_clean_history) {
            // Clears both the list and the stored copy. onPause later stores the empty list again
            // as JSON.
            historys.clear();
            SPUtils.putString(SystemConfigure.getUserId() + SPKey.KEY_SEARCH_NETWORK_HISTORY, "");
            historyAdapter.notifyDataSetChanged();
            ll_history_content.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnSuccess(Object mData) {
        ll_history_content.setVisibility(View.GONE);
        // The presenter's data is cast to a single FriendBean, which becomes the only row.
        FriendBean bean = (FriendBean) mData;
        contacts.clear();
        contacts.add(bean);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving here keeps the changes made by searches, taps and clearing whenever the screen
        // goes to the background or closes.
        Gson gson = new Gson();
        String ss = gson.toJson(historys);
        SPUtils.putString(SystemConfigure.getUserId() + SPKey.KEY_SEARCH_NETWORK_HISTORY, ss);
    }

    @Override
    public void OnFailed(String errorMsg) {
        ToastUtils.toast(this, errorMsg);
        // On failure the error toast is shown, and the history panel takes the place of the
        // now-empty result list.
        ll_history_content.setVisibility(View.VISIBLE);
        contacts.clear();
        adapter.notifyDataSetChanged();
    }
}
