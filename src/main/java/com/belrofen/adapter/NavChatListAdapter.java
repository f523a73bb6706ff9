/*
 * Shows chat entries in a RecyclerView, one row per NavChatObject in the given list, with
 * nickname, message text and formatted time. Tapping a row opens NavChatActivity with that entry's
 * userId as an extra. The adapter keeps a reference to the caller's list, so the caller's changes
 * appear after a notify call.
 */
package com.belrofen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrofen.NavPackage.NavChatActivity;
import com.belrofen.NavPackage.NavChatObject;
import com.belrofen.R;
import com.belrofen.utils.DateUtils;

import java.util.List;

public class NavChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<NavChatObject> list;
    private LayoutInflater mLayoutInflater;

    public NavChatListAdapter(Context context, List<NavChatObject> list) {
        this.context = context;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_navchat, parent, false);
        return new NavChatViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        NavChatObject object = list.get(position);
        // The cast holds because onCreateViewHolder only ever creates NavChatViewHolder.
        NavChatViewHolder navChatViewHolder = (NavChatViewHolder) holder;
        navChatViewHolder.setData(object);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class NavChatViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_msg)
        TextView tv_msg;

        public NavChatViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(NavChatObject object) {

            tv_msg.setText(object.getMsg());
            tv_name.setText(object.getNickName());
            // The time is stored as a string and must be a decimal number of type long; null or
            // text such as "abc" throws NumberFormatException while binding.
            tv_time.setText(DateUtils.getDialogueTime(Long.valueOf(Long.parseLong(object.getTime()))));

            // A new listener is set on every bind, so a recycled row opens the chat of the entry
            // it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, NavChatActivity.class);
                    intent.putExtra("userId",object.getUserId());
                    context.startActivity(intent);
                }
            });
        }

    }
}
