/*
 * Shows a list of routes, each row with its number counted from 1, its address and a selection
 * marker. When the route has a time value, the row also shows whether it is usable, its latency in
 * ms and a recommendation marker. Tapping a row hands its RouteBean to ItemClickCallBack; the
 * adapter does not change the selection itself.
 */
package com.belrofen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrofen.R;
import com.belrofen.bean.RouteBean;

import java.util.List;

public class RouteSwitchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RouteBean> list;
    private LayoutInflater mLayoutInflater;
    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    private ItemClickCallBack itemClickCallBack;

    public RouteSwitchAdapter(Context context, List<RouteBean> list) {
        this.list = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_route_switch, parent, false);
        return new GroupiewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        RouteBean bean = list.get(position);
        GroupiewHolder groupiewHolder = (GroupiewHolder) holder;
        groupiewHolder.setData(bean, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface ItemClickCallBack {
        void onClickBack(RouteBean bean);
    }

    public void setItemClickCallBack(ItemClickCallBack itemClickCallBack) {
        this.itemClickCallBack = itemClickCallBack;
    }

    class GroupiewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_position)
        TextView tv_position;
        @BindView(R.id.tv_address)
        TextView tv_address;
        @BindView(R.id.tv_status)
        TextView tv_status;
        @BindView(R.id.tv_use_status)
        TextView tv_use_status;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_speed)
        TextView tv_speed;
        @BindView(R.id.tv_isRecommend)
        TextView tv_isRecommend;

        GroupiewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(RouteBean bean, int position) {

            // The number is the position counted from 1: position 0 shows "线路1".
            tv_position.setText("线路" + (position + 1));
            tv_address.setText(bean.getAddress() );
            if (bean.isSelect()) {
                tv_status.setBackgroundResource(R.mipmap.icon_route_sele);
            } else {
                tv_status.setBackgroundResource(R.mipmap.icon_route_unselect);
            }
            // No time value means the route has no result yet, so all four result views are
            // hidden.
            if (TextUtils.isEmpty(bean.getTime())) {
                tv_use_status.setVisibility(View.GONE);
                tv_time.setVisibility(View.GONE);
                tv_speed.setVisibility(View.GONE);
                tv_isRecommend.setVisibility(View.GONE);
            } else {
                // tv_isRecommend's visibility is set by the branches below.
                tv_use_status.setVisibility(View.VISIBLE);
                tv_speed.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(bean.getTime());
                if (bean.isCanUse()) {
                    // For a usable route the speed must parse as a long, or NumberFormatException
                    // is thrown. The marker shows only at 500 or less: "320" shows it, "800" hides
                    // it.
                    if (Long.parseLong(bean.getSpeed()) > 500L) {
                        tv_isRecommend.setVisibility(View.GONE);

                    } else {
                        tv_isRecommend.setVisibility(View.VISIBLE);
                    }
                    tv_use_status.setBackgroundResource(R.mipmap.icon_route_use);
                    tv_speed.setText(bean.getSpeed() + "ms");
                } else {
                    tv_isRecommend.setVisibility(View.GONE);
                    tv_use_status.setBackgroundResource(R.mipmap.icon_route_nouse);
                    tv_speed.setText("大于3000 ms");
                }
            }
            // The listener is reset on each bind, so a recycled row reports the bean it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickCallBack.onClickBack(bean);
                }
            });
        }
    }

}
