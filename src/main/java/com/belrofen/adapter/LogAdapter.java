/*
 * Shows saved network log entries, one card per LogUtils.SaveLogBody, with the newest entry first.
 * Each card lists the entry's time, cookie, URL, token and message. The reqOrRes code decides
 * whether the message is labeled as request or response data and which background color the card
 * gets.
 */
package com.belrofen.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrofen.R;
import com.belrofen.utils.LogUtils;

import java.util.Collections;
import java.util.List;

public class LogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list, reversed in place by the constructor.
     */
    private List<LogUtils.SaveLogBody> list;
    private LayoutInflater mLayoutInflater;
    private Activity activity;

    /**
     * The reverse changes the caller's list order as well. The last entry of the original list
     * becomes row 0.
     */
    public LogAdapter(Context context, List<LogUtils.SaveLogBody> list, Activity activity) {
        this.list = list;
        // Reversing once here, before any binding, is what puts the newest entries at the top.
        Collections.reverse(list);
        mLayoutInflater = LayoutInflater.from(context);
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LogHolder(mLayoutInflater.inflate(R.layout.item_log, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions index the reversed list directly.
        LogUtils.SaveLogBody body = list.get(position);
        LogHolder messageHolder = (LogHolder) holder;
        messageHolder.setData(body, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class LogHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_cookie)
        TextView tv_cookie;
        @BindView(R.id.tv_url)
        TextView tv_url;
        @BindView(R.id.tv_tooken)
        TextView tv_tooken;
        @BindView(R.id.tv_msg)
        TextView tv_msg;
        @BindView(R.id.ll_content)
        LinearLayout ll_content;

        LogHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void setData(LogUtils.SaveLogBody body, int pos) {
            tv_time.setText("时间:" + body.time);
            tv_cookie.setText("Cookie:" + body.cookie);
            tv_url.setText("请求连接:" + body.url);
            tv_tooken.setText("Tooken:" + body.token);
            // A code of 0 is labeled as request data. Every other code is labeled as response
            // data.
            if (body.reqOrRes == 0) {
                tv_msg.setText("请求数据:" + body.resOrReqMsg);
            } else {
                tv_msg.setText("返回数据:" + body.resOrReqMsg);
            }
            // Maps codes to card colors: 0 gets bg_window, 1 gets gray, and 2, 300 or 401 get red.
            // Any other code gets color_23F00A. For example, code 401 gives a red card with the
            // response label.
            if (body.reqOrRes == 0) {
                ll_content.setBackgroundColor(activity.getResources().getColor(R.color.bg_window));
            } else if (body.reqOrRes == 1) {
                ll_content.setBackgroundColor(activity.getResources().getColor(R.color.gray));
            } else if (body.reqOrRes == 2 || body.reqOrRes == 300 || body.reqOrRes == 401) {
                ll_content.setBackgroundColor(activity.getResources().getColor(R.color.red));
            } else {
                ll_content.setBackgroundColor(activity.getResources().getColor(R.color.color_23F00A));
            }
        }
    }
}
