/*
 * Shows a fixed list of safety code time-out choices, marks the saved one, and stores the chosen
 * value when the right title button is tapped. onCreate builds the list in initData before
 * initView attaches the adapter, so the first layout already sees every row and the selection. The
 * adapter and its row holders share the activity's beans list and selectBean field. Tapping a row
 * moves the single selected flag to that row and records it, and the save handler reads
 * selectBean. The stored value is a number of seconds, or one of the special values 0 and -1.
 */
package com.belrofen.NavPackage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.activity.BaseActivity;
import com.belrofen.components.widget.WrapContentLinearLayoutManager;
import com.belrofen.utils.NativeDataUtils;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SafetyTimeSetActivity extends BaseActivity {
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView txtTitle;
    @BindView(com.belrofen.prod.R.id.tx_title_right)
    TextView tx_title_right;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private LayoutInflater mInflater;
    private ListAdapter adapter;
    private List<SafetyCodeBean> beans = new ArrayList<>();

    private SafetyCodeBean selectBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_time_set);
        setTitleBackGround();
        // Binding must follow setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);

        initData();
        initView();
    }

    private void initView() {
        // 显示左上角返回按钮
        tx_title_left.setVisibility(View.VISIBLE);
        txtTitle.setText("安全码时效");
        tx_title_right.setText("完成");
        // This is set before the adapter is attached, since onCreateViewHolder inflates rows with
        // it.
        mInflater = LayoutInflater.from(this);

        adapter = new ListAdapter();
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
                //时效时间
                SystemConfigure.setShowCodeTime(selectBean.time);
                ToastUtils.toast(SafetyTimeSetActivity.this, "保存成功");
                finish();
                break;
        }
    }

    private void initData() {
        SafetyCodeBean safetyCodeBean = new SafetyCodeBean();
        safetyCodeBean.isSelect = false;
        safetyCodeBean.name = "每次退出都需要";
        // Rows are identified by time, which differs across all six entries, so the matching loops
        // below find at most one row for each value.
        safetyCodeBean.time = 0;
        beans.add(safetyCodeBean);

        SafetyCodeBean safetyCodeBean1 = new SafetyCodeBean();
        safetyCodeBean1.isSelect = false;
        safetyCodeBean1.name = "不需要";
        safetyCodeBean1.time = -1; //表示不使用安全码
        beans.add(safetyCodeBean1);

        SafetyCodeBean safetyCodeBean2 = new SafetyCodeBean();
        safetyCodeBean2.isSelect = false;
        safetyCodeBean2.name = "10秒内";
        safetyCodeBean2.time = 10;
        beans.add(safetyCodeBean2);

        SafetyCodeBean safetyCodeBean3 = new SafetyCodeBean();
        safetyCodeBean3.isSelect = false;
        safetyCodeBean3.name = "30秒内";
        safetyCodeBean3.time = 30;
        beans.add(safetyCodeBean3);

        SafetyCodeBean safetyCodeBean4 = new SafetyCodeBean();
        safetyCodeBean4.isSelect = false;
        safetyCodeBean4.name = "60秒内";
        safetyCodeBean4.time = 60;
        beans.add(safetyCodeBean4);

        SafetyCodeBean safetyCodeBean5 = new SafetyCodeBean();
        safetyCodeBean5.isSelect = false;
        safetyCodeBean5.name = "2分钟内";
        safetyCodeBean5.time = 120;
        beans.add(safetyCodeBean5);

        // -2 means no saved choice; any other value selects the first row whose time equals it, so
        // 30 marks the fourth row. A saved value that equals none of the six times leaves every
        // row unselected and selectBean null.
        int codeTime = SystemConfigure.getShowCodeTime();
        if (-2 != codeTime) {
            for (SafetyCodeBean bean : beans) {
                if (bean.time == codeTime) {
                    bean.isSelect = true;
                    selectBean = bean;
                    break;
                }
            }
        } else { //未设置过时按是否启用安全码自动选择
            // With nothing saved, the default follows whether the safety code is in use: row 0
            // (time 0) if it is, row 1 (time -1) if not.
            if(NativeDataUtils.isUseSafeCode()) {
                beans.get(0).isSelect = true;
                selectBean = beans.get(0);
            } else{
                beans.get(1).isSelect = true;
                selectBean = beans.get(1);
            }
        }
    }

    /**
     * Renders one row per entry in beans and reads the list live, so selection changes show after
     * notifyDataSetChanged.
     */
    class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(mInflater.inflate(R.layout.item_safety_code_time, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ItemViewHolder) holder).setData(beans.get(position));
        }

        @Override
        public int getItemCount() {
            return beans.size();
        }
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_status)
        TextView tv_status;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(SafetyCodeBean bean) {
            tv_name.setText(bean.name);
            if (bean.isSelect) {
                tv_status.setBackgroundResource(R.mipmap.icon_route_sele);
            } else {
                tv_status.setBackgroundResource(R.mipmap.icon_route_unselect);
            }

            // The listener is set on every bind because holders are reused, so each click acts on
            // the bean most recently bound to this row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row that is already selected does nothing, so the list is not
                    // redrawn for no reason.
                    if (bean.isSelect) {
                        return;
                    }

                    // Exactly one row keeps isSelect true afterwards, since the times are
                    // distinct.
                    for (SafetyCodeBean bean1 : beans) {
                        if (bean1.time == bean.time) {
                            selectBean = bean;
                            bean1.isSelect = true;
                        } else {
                            bean1.isSelect = false;
                        }
                    }
                    // Redraws every row, because the previously selected row must lose its mark
                    // wherever it sits in the list.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

}
