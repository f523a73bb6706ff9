/*
 * Shows a list of FriendBean entries, each in a SelectGroupViewHolder inflated from
 * item_select_group, using a single view type. The adapter keeps the caller's list rather than a
 * copy, so changes appear after the caller notifies it. All row content is filled by the holder's
 * setData.
 */
package com.belrofen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.R;
import com.belrofen.components.viewholder.SelectGroupViewHolder;
import com.belrofen.db.bean.FriendBean;

import java.util.List;

public class SelectGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private List<FriendBean> list;

    private LayoutInflater mLayoutInflater;

    public SelectGroupAdapter(Context context, List<FriendBean> contacts) {
        this.context = context;
        this.list = contacts;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SelectGroupViewHolder viewHolder = new SelectGroupViewHolder(mLayoutInflater.inflate(R.layout.item_select_group, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SelectGroupViewHolder groupViewHolder = (SelectGroupViewHolder) holder;
        FriendBean friendBean = list.get(position);
        // The holder receives both the adapter's Context and the entry at this position.
        groupViewHolder.setData(context,friendBean);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
