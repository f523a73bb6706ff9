package com.belrofen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrofen.R;
import com.belrofen.db.bean.GroupUserBean;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.KeyWordUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists group members with a nickname search and lets each member's admin flag be toggled on its
 * own, so several can be marked at once. The caller's list is shown and changed: a search clears
 * it and refills it from souroceList, a copy taken at construction. Every tap flips the bean's
 * isAdmin flag in place and passes that bean to SeleCallBack, if one is set.
 */
public class ResetManngerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<GroupUserBean> list;
    /**
     * Holds only the members present at construction; every search starts from it, so hidden rows
     * can come back.
     */
    private List<GroupUserBean> souroceList = new ArrayList<>();
    /**
     * Empty means no filter and plain names in setData.
     */
    private String key = "";
    private LayoutInflater mLayoutInflater;
    private SeleCallBack seleCallBack;

    public ResetManngerAdapter(Context context, List<GroupUserBean> list) {
        this.context = context;
        this.list = list;
        souroceList.addAll(list);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_send_group, parent, false);
        return new GroupMCViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupMCViewHolder groupMCViewHolder = (GroupMCViewHolder) holder;
        GroupUserBean userBean = list.get(position);
        groupMCViewHolder.setData(holder, userBean);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Gets the bean whose admin flag was just flipped; the new state can be read from it.
     */
    public interface SeleCallBack {
        void setSele(GroupUserBean uids);
    }

    public void setSeleCallBack(SeleCallBack seleCallBack) {
        this.seleCallBack = seleCallBack;
    }

    /**
     * Case-sensitive substring match via String.contains; with a non-empty key, null nicknames are
     * left out, and an empty or null key restores everyone.
     */
    public void seleByKey(String key) {
        this.key = key;
        if (TextUtils.isEmpty(key)) {
            list.clear();
            list.addAll(souroceList);
        } else {
            list.clear();
            for (GroupUserBean bean : souroceList) {
                if (bean.getUserNickname() != null && bean.getUserNickname().contains(key)) {
                    list.add(bean);
                }
            }
        }

        // The list contents have been replaced, so all rows are redrawn.
        notifyDataSetChanged();
    }

    class GroupMCViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_header)
        ImageView iv_header;
        @BindView(R.id.contact_name)
        TextView contact_name;
        @BindView(R.id.iv_statu)
        ImageView iv_statu;

        GroupMCViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(RecyclerView.ViewHolder holder, GroupUserBean bean) {
            if (TextUtils.isEmpty(key)) {
                contact_name.setText(bean.getUserNickname());
            } else {
                // A null nickname becomes the text "null" here, so the highlighter always gets a
                // string.
                SpannableString spannableString = KeyWordUtil.matcherSearchTitle(Color.parseColor("#ff9314"), bean.getUserNickname() + "", key);
                contact_name.setText(spannableString);
            }
            // The state icon reflects isAdmin, not isSelect as in the single-pick adapter.
            if (bean.getIsAdmin()) {
                iv_statu.setImageResource(R.mipmap.icon_group_sele);
            } else {
                iv_statu.setImageResource(R.mipmap.icon_group_unsele);
            }
            GlideUtils.setImage(bean.getSmallPhotoUrl(), iv_header, R.mipmap.ic_head, 5);
            // The listener is reset on each bind and captures this row's bean.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getIsAdmin()) {
                        iv_statu.setImageResource(R.mipmap.icon_group_unsele);
                        bean.setIsAdmin(false);
                    } else {
                        iv_statu.setImageResource(R.mipmap.icon_group_sele);
                        bean.setIsAdmin(true);
                    }
                    // The flag is already flipped, so the callback sees the new admin state.
                    if (seleCallBack != null) {
                        seleCallBack.setSele(bean);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
}
