/*
 * Lists log files. Each row shows the file name, its last-modified time formatted by DisplayUtil,
 * and its size. Tapping a row opens LogActivity with the file's absolute path in the "path" extra.
 */
package com.belrofen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrofen.R;
import com.belrofen.activity.LogActivity;
import com.belrofen.app.App;
import com.belrofen.chatinput.utils.DisplayUtil;

import java.io.File;

public class LogFilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must not be null, since getItemCount reads its length.
     */
    private File[] list;
    private LayoutInflater mLayoutInflater;
    private Activity activity;

    public LogFilesAdapter(Context context, File[] list, Activity activity) {
        this.list = list;
        mLayoutInflater = LayoutInflater.from(context);
        this.activity = activity;
    }

    /**
     * Only swaps the array. The caller must call a notify method for the list to redraw.
     */
    public void setList(File[] list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LogFileHolder(mLayoutInflater.inflate(R.layout.item_log_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        File bean = list[position];
        LogFileHolder messageHolder = (LogFileHolder) holder;
        messageHolder.setData(bean, position);
    }

    @Override
    public int getItemCount() {
        return list.length;
    }

    class LogFileHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_time)
        TextView tv_time;

        LogFileHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void setData(File bean, int pos) {
            tv_name.setText(bean.getName());
            // Formats the time with the application context from App.getInstance, not the
            // activity.
            String time = DisplayUtil.getMsgListSimpleTime(App.getInstance(), bean.lastModified());
            String s = DisplayUtil.getPrintSize(bean.length());
            // Time and size are joined with two spaces in one text view.
            tv_time.setText(time + "  " + s);
            // Replaced on each bind, so a recycled row opens the file it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, LogActivity.class);
                    intent.putExtra("path", bean.getAbsolutePath());
                    activity.startActivity(intent);
                }
            });
        }
    }
}
