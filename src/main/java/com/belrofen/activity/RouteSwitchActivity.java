/*
 * Shows the list of server routes, lets the user pick one as ApiConstants.baseUrl, and measures
 * each route's response time one after another. initData fills list from the JSON saved under
 * SPKey.ROUTE, or from SystemConfigure.routeBeans when nothing is saved, and marks the entry equal
 * to baseUrl. onPause writes the list back. A click on a list item stores selectBean and shows
 * RouteSwitchDialog, whose callback applies the choice. The speed test walks list by position:
 * each SpeedUtils callback records a result and starts the next route, and the handler resets the
 * title once position passes the end.
 */
package com.belrofen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrofen.R;
import com.belrofen.adapter.RouteSwitchAdapter;
import com.belrofen.bean.AddressResBody;
import com.belrofen.bean.RouteBean;
import com.belrofen.components.widget.WrapContentLinearLayoutManager;
import com.belrofen.dialog.RouteSwitchDialog;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.RouteSwitchContract;
import com.belrofen.mvp.presenter.RouteSwitchPresenter;
import com.belrofen.network.ApiConstants;
import com.belrofen.utils.ConstantUtils;
import com.belrofen.utils.DateUtils;
import com.belrofen.utils.SPKey;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SpeedUtils;
import com.belrofen.utils.SystemConfigure;

import java.util.ArrayList;
import java.util.List;

public class RouteSwitchActivity extends IBaseActivity<RouteSwitchPresenter> implements RouteSwitchContract.View {
    /**
     * The title ids come from com.belrofen.prod.R, while the list id comes from com.belrofen.R. The
     * binding class looks them up the same way.
     */
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView tx_title;
    @BindView(com.belrofen.prod.R.id.tx_title_right)
    TextView tx_title_right;
    @BindView(R.id.recyleView)
    RecyclerView recyclerView;

    private RouteSwitchAdapter adapter;

    /**
     * Read from the Intent in initData. When true, the screen closes right after a route is
     * applied.
     */
    private boolean autoFinish;


    /**
     * Shared by the adapter, the speed test and onPause. The list is only filled once, and its
     * entries are then changed in place before the adapter is refreshed.
     */
    private List<RouteBean> list = new ArrayList<>();


    private RouteSwitchDialog dialog;

    @Override
    protected RouteSwitchPresenter getPresenter() {
        return new RouteSwitchPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_switch);
        ButterKnife.bind(this);
        setTitleBackGround();
        initData();
        initView();
    }

    private void initView() {
        tx_title_left.setVisibility(View.VISIBLE);
        tx_title.setText("线路选择");
        tx_title_right.setText("测速");
        adapter = new RouteSwitchAdapter(this, list);
        adapter.setItemClickCallBack(itemClickCallBack);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @OnClick({com.belrofen.prod.R.id.tx_title_left, com.belrofen.prod.R.id.tx_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.belrofen.prod.R.id.tx_title_left:
                finish();
                break;
            case com.belrofen.prod.R.id.tx_title_right:
                // Each click on the right title restarts from the first route, and results from an
                // earlier run are overwritten route by route.
                position = 0;
                showDialog("测速中");
                tx_title_right.setText("测速中");
                speed();
                break;
            default:
                break;
        }
    }

    RouteSwitchDialog.ClickCallBack dialogCallBack = new RouteSwitchDialog.ClickCallBack() {
        @Override
        public void clickPostion() {

            // Entries whose address equals the chosen one are selected and all other entries are
            // cleared.
            for (RouteBean routeBean : list) {
                if (routeBean.getAddress().equals(selectBean.getAddress())) {
                    ApiConstants.baseUrl = routeBean.getAddress();
                    routeBean.setSelect(true);
                    SystemConfigure.setQuicMode();
                    //如果hosturl和当前连接的不一致 进行重连
                    if (!ApiConstants.hostUrl.equals(ApiConstants.baseUrl)) {
                        SpeedUtils.heartErrorCount = 2;
                        SpeedUtils.heartErrorMethod();
                    }
                    // Result code 1 is set only when some entry matched selectBean.
                    setResult(1);
                } else {
                    routeBean.setSelect(false);
                }
            }
            adapter.notifyDataSetChanged();

            dialog.dismiss();
            if (autoFinish) {
                finish();
            }

        }
    };

    private RouteBean selectBean;
    //  点击线路
    RouteSwitchAdapter.ItemClickCallBack itemClickCallBack = new RouteSwitchAdapter.ItemClickCallBack() {
        @Override
        public void onClickBack(RouteBean bean) {
            selectBean = bean;
            sureSwitch();
        }
    };

    /**
     * The dialog is created once and reused, so later item clicks only show it again with the same
     * callback.
     */
    private void sureSwitch() {
        if (dialog == null) {
            dialog = new RouteSwitchDialog(this);
            dialog.setCallBack(dialogCallBack);
        }
        dialog.show();
    }


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs after the last route has been measured. It restores the title text, closes the
            // progress dialog and redraws the list with the new times.
            tx_title_right.setText("测速");
            dismissDialog();
            adapter.notifyDataSetChanged();
        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        if (list.isEmpty()) {
            return;
        }
        // The list is saved only when it has entries, so an empty list never overwrites an earlier
        // saved value.
        String s = new Gson().toJson(list);
        SPUtils.putString(SPKey.ROUTE, s);
        dismissDialog();


    }

    private void initData() {
        autoFinish = getIntent().getBooleanExtra(ConstantUtils.autoFinish, false);

        String string = SPUtils.getString(SPKey.ROUTE);
        if (TextUtils.isEmpty(string)) {
            for (AddressResBody.LineBean.MainLineBean bean : SystemConfigure.routeBeans) {
                RouteBean routeBean = new RouteBean();
                routeBean.setAddress(bean.getLineAddress());
                if (bean.getLineAddress().equals(ApiConstants.baseUrl)) {
                    routeBean.setSelect(true);
                }
                list.add(routeBean);
            }
        } else {

            // Saved select flags are cleared and recomputed from the current baseUrl, while saved
            // speed and usability values are kept.
            List<RouteBean> routeBeans = new Gson().fromJson(string, new TypeToken<List<RouteBean>>() {
            }.getType());
            list.addAll(routeBeans);
            for (RouteBean routeBean : list) {
                routeBean.setSelect(false);
                if (routeBean.getAddress().equals(ApiConstants.baseUrl)) {
                    routeBean.setSelect(true);
                }
            }
        }

    }

    private int position = 0;

    private void speed() {
        // Ends the run once position reaches list.size(). For three routes the calls use positions
        // 0, 1 and 2, and the fourth call sends the message. An empty list sends it at once.
        if (position + 1 > list.size()) {
            handler.sendEmptyMessage(0);
            return;
        }
        // routeBean and startTime are fields because the callback reads them to record the elapsed
        // time for this same route.
        routeBean = list.get(position);
        routeBean.setTime(DateUtils.getDialogueTime(System.currentTimeMillis()));
        startTime = System.currentTimeMillis();
        SpeedUtils.speed(speedCallBack, routeBean.getAddress());
    }

    private RouteBean routeBean;
    private long startTime, endTime;
    SpeedUtils.SpeedCallBack speedCallBack = new SpeedUtils.SpeedCallBack() {
        @Override
        public void callBack(int k) {

            // A result of 2 stops the run without recording anything or moving on, so later routes
            // stay unmeasured.
            if (2 == k) {

                dismissDialog();
                tx_title_right.setText("测速");
                return;
            }
            endTime = System.currentTimeMillis();
            // Elapsed milliseconds are stored as text: a start at 1000 and a callback at 1350 give
            // "350". A result of 0 marks the route usable, and any other value except 2 marks it
            // unusable.
            long time = endTime - startTime;
            routeBean.setSpeed(time + "");
            if (k == 0) {
                routeBean.setCanUse(true);
            } else {
                routeBean.setCanUse(false);
            }
            // Moving on from inside the callback chains the routes, so only one measurement runs
            // at a time.
            position++;
            speed();


        }
    };

    @Override
    public void OnSuccess(Object object) {

    }

    @Override
    public void OnFailed(String error) {

    }
}
