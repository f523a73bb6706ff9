/*
 * Lists groups with their avatar and name in a RecyclerView. A click records the row's position
 * and passes its GroupListBean to OnItemClickCallBack. remarkNmae later renames the group at that
 * recorded position, saves it through GroupListDaoUtils.insertMult, and redraws only that row.
 */
package com.belrofen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrofen.R;
import com.belrofen.db.GroupListDaoUtils;
import com.belrofen.db.bean.GroupListBean;
import com.belrofen.utils.GlideUtils;

import java.util.List;

/**
 * 群列表
 */

public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickCallBack clickCallBack;
    /**
     * Caller's list, kept by reference; positions index straight into it.
     */
    private List<GroupListBean> contacts;
    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * Row last clicked, and the target of remarkNmae; before any click it points at the first
     * group.
     */
    private int selePosition = 0;
    public GroupListAdapter(Context context, List<GroupListBean> contacts) {
        this.context = context;
        this.contacts = contacts;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupiewHolder(mLayoutInflater.inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final GroupListBean bean = contacts.get(position);
        ((GroupiewHolder) holder).setData(bean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recorded position is the one captured when this row was bound.
                selePosition=position;
                clickCallBack.itemClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    class GroupiewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.contact_name)
        TextView contact_name;
        @BindView(R.id.iv_header)
        ImageView iv_header;

        GroupiewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void setData(final GroupListBean bean) {
            // A group without a usable photo shows the group head placeholder.
            GlideUtils.setImage(bean.getPhotoUrl(), iv_header, R.mipmap.ic_group_head, 5);
            String displayName = bean.getGroupName();
            contact_name.setText(displayName);
        }
    }

    public void setItemClick(OnItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public interface OnItemClickCallBack {
        void itemClick(GroupListBean contact);
    }
    /**
     * Edits the bean in place, persists it, then refreshes one row; with an empty list, get(0)
     * throws.
     */
    public void remarkNmae(String name){
        GroupListBean groupListBean=contacts.get(selePosition);
        groupListBean.setGroupName(name);
        GroupListDaoUtils.insertMult(groupListBean);
        notifyItemChanged(selePosition);
    }
}
