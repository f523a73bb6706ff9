/*
 * Displays the user's saved favorites in a pull-to-refresh list. The list is first filled from a
 * local GreenDao query and later replaced by lists the presenter delivers to onGetFavoriteListOk.
 * Reloads come from a pull gesture or from a FavoriteRefreshBody posted on EventBus, so a screen
 * that deletes a favorite can refresh this one. Tapping an item opens the favorite detail screen,
 * or for file items a PDF or document preview, with openFrom 2 marking the list as the origin.
 */
package com.belrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belrofen.R;
import com.belrofen.adapter.FavoriteListAdapter;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.components.widget.WrapContentLinearLayoutManager;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.FavoriteBean;
import com.belrofen.db.dao.FavoriteBeanDao;
import com.belrofen.listener.AntiShake;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.FavoriteListContract;
import com.belrofen.mvp.presenter.FavoriteListPresenter;
import com.belrofen.network.ApiConstants;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoriteListActivity extends IBaseActivity<FavoriteListPresenter> implements FavoriteListContract.View {

    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.tv_favorite_picture)
    TextView tvPicture;
    @BindView(R.id.tv_favorite_file)
    TextView tvFile;
    @BindView(R.id.tv_favorite_voice)
    TextView tvVoice;
    @BindView(R.id.tv_favorite_text)
    TextView tvText;
    @BindView(R.id.lv_favorite_list)
    RecyclerView recyclerView;
    @BindView(R.id.srl_container)
    SmartRefreshLayout srlContainer;

    private FavoriteListAdapter favoriteListAdapter;
    /**
     * Starts empty and is replaced by the query result in initView. After that it is only cleared
     * and refilled, so it stays the same object that was handed to the adapter.
     */
    private List<FavoriteBean> list = new ArrayList<>();

    @Override
    protected FavoriteListPresenter getPresenter() {
        return new FavoriteListPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_favorite_list);
        // Binding must follow setContentView, because the generated binding searches the window's
        // decor view and throws for any required id it cannot find.
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, hence the check; the matching
        // unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    private void initView() {
        btnLeft.setImageResource(R.mipmap.left_into);
        txtTitle.setText(R.string.favorite);
        // When isSafety is false, no adapter or refresh listener is set up, which is why
        // onGetFavoriteListOk checks the adapter for null.
        if (SystemConfigure.isSafety) {
            srlContainer.setOnRefreshListener(refreshLayout -> {
                mPresenter.getFavoriteList();
            });
            // Keeps only rows whose SourceInfo is set and orders them by FavoriteId descending, so
            // the highest id is shown first.
            list = GreenDaoInstance.getInstance().favoriteBeanDao.queryBuilder().where(FavoriteBeanDao.Properties.SourceInfo.isNotNull()).orderDesc(FavoriteBeanDao.Properties.FavoriteId).list();
            WrapContentLinearLayoutManager wclm = new WrapContentLinearLayoutManager(this);
            favoriteListAdapter = new FavoriteListAdapter(this, list);
            favoriteListAdapter.setItemClick(itemClickCallBack);
            recyclerView.setLayoutManager(wclm);
            recyclerView.setAdapter(favoriteListAdapter);
        }
    }

    /**
     * Chooses the target screen from the item type and, for files, from the file name.
     */
    FavoriteListAdapter.OnItemClickCallBack itemClickCallBack = new FavoriteListAdapter.OnItemClickCallBack() {
        @Override
        public void itemClick(FavoriteBean item) {
            // item type 5 is a file
            if (item.getItemType() != 5) {
                Intent intent = new Intent(FavoriteListActivity.this, FavoriteDetailActivity.class);
                intent.putExtra("favoriteId", item.getFavoriteId());
                startActivity(intent);
            } else {
                // The suffix test is case-sensitive, so "a.pdf" opens the PDF viewer while "a.PDF"
                // opens the document preview.
                if (item.getFileName().endsWith(".pdf")) {//pdf
                    Intent intent = new Intent(FavoriteListActivity.this, FilePdfPreviewActivity.class);
                    intent.putExtra("favoriteId", item.getFavoriteId());
                    // The stored file path is appended to the API base URL, so the preview screens
                    // receive a full address.
                    intent.putExtra("url", ApiConstants.baseUrl + item.getFile());
                    intent.putExtra("sendTime", item.getCreateTime());
                    intent.putExtra("openFrom", 2);//详情打开
                    FavoriteListActivity.this.startActivity(intent);
                } else {
                    // Unlike the PDF branch, this branch passes no sendTime extra.
                    Intent intent = new Intent(FavoriteListActivity.this, FileDocPreviewActivity.class);
                    intent.putExtra("favoriteId", item.getFavoriteId());
                    intent.putExtra("url", ApiConstants.baseUrl + item.getFile());
                    intent.putExtra("openFrom", 2);//详情打开
                    FavoriteListActivity.this.startActivity(intent);
                }
            }
        }
    };

    @OnClick({R.id.btn_left,
            R.id.tv_favorite_picture,
            R.id.tv_favorite_file,
            R.id.tv_favorite_voice,
            R.id.tv_favorite_text})
    public void onClicked(View view) {
        // 防抖
        if (AntiShake.check(view.getId())) {
            // AntiShake reports a repeated tap on the same view id, and such a click is dropped
            // here.
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops refresh events from reaching a destroyed
        // screen.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventBusPostBody.FavoriteRefreshBody body) {
        mPresenter.getFavoriteList();
    }

    @Override
    public void OnSuccess(Object bean) {
    }

    @Override
    public void OnFailed(String errMsg) {
    }

    @Override
    public void onGetFavoriteListOk(List<FavoriteBean> list) {
        // Both outcome callbacks end the refresh animation so the pull indicator stops in either
        // case.
        srlContainer.finishRefresh();
        // Clearing and adding in place keeps the object the adapter was given. For example, three
        // old rows followed by a result of two leaves exactly those two rows.
        this.list.clear();
        this.list.addAll(list);
        if (favoriteListAdapter != null) {
            favoriteListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onGetFavoriteListFailed(String errMsg) {
        srlContainer.finishRefresh();
        ToastUtils.toast(this, errMsg);
    }

}
