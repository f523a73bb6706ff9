/*
 * RecyclerView adapter for a message list whose rows are inflated from the item_character layout
 * into a holder that declares title and content text views. It keeps a LayoutInflater built from
 * the constructor's context and a SortedList field for data.
 */
package com.belrofen.Message;

import android.content.ClipData;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.belrofen.R;

public class MsgListItemAdapter extends RecyclerView.Adapter<MsgListItemAdapter.MsgListViewHolder> {

    final LayoutInflater mLayoutInflater;
    SortedList<ClipData.Item> mData;

    public MsgListItemAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MsgListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the view the parent's layout
        // parameters while leaving RecyclerView to attach it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_character, parent, false);
        return new MsgListViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull MsgListViewHolder holder, int position) {

    }

    public static class MsgListViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvContent;

        public MsgListViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
