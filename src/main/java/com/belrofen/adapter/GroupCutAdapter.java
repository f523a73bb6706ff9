/*
 * Shows group members that can be ticked, filtered by a search keyword. contacts holds every
 * member, while souroceList holds the rows currently shown, and seleByKey rebuilds souroceList
 * from contacts. Each bind tags the name view with the member's photo URL, or a user id string,
 * and setData loads the avatar only when that tag matches the bean. Clicking a row flips the
 * member's isSelect flag and its icon, then reports the bean to SeleCallBack.
 */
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

public class GroupCutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Full member list; the caller's list is kept by reference, not copied, so later changes to it
     * affect the next seleByKey.
     */
    private List<GroupUserBean> contacts;
    /**
     * Visible rows, which start as a copy of every member; positions and the count come from this
     * list.
     */
    private List<GroupUserBean> souroceList = new ArrayList<>();
    private Context context;
    private String key = "";
    private LayoutInflater mLayoutInflater;
    public GroupCutAdapter(Context context, List<GroupUserBean> contacts) {
        this.context = context;
        this.contacts = contacts;
        souroceList.addAll(contacts);
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupCutViewHolder(mLayoutInflater.inflate(R.layout.item_send_group, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        GroupCutViewHolder holder1 = (GroupCutViewHolder) holder;
        GroupUserBean bean = souroceList.get(position);
        String smallPathImg = bean.getSmallPhotoUrl();
        // The tag is the photo URL, or "userId_" plus the id when the URL is empty, e.g. id 42
        // with no photo gives "userId_42".
        String tag = TextUtils.isEmpty(smallPathImg) ? ("userId_" + bean.getUserId()) : smallPathImg;
        holder1.contact_name.setTag(tag);
        ((GroupCutViewHolder) holder).setData(holder, souroceList.get(position));
    }

    @Override
    public int getItemCount() {
        return souroceList.size();
    }

    class GroupCutViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.contact_name)
        TextView contact_name;
        @BindView(R.id.iv_header)
        ImageView iv_header;
        @BindView(R.id.iv_statu)
        ImageView iv_statu;

        GroupCutViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void setData(RecyclerView.ViewHolder holder, final GroupUserBean bean) {
            // An empty key shows the plain nickname; otherwise the matches are colored orange.
            if (TextUtils.isEmpty(key)) {
                contact_name.setText(bean.getUserNickname());
            } else {
                SpannableString spannableString = KeyWordUtil.matcherSearchTitle(Color.parseColor("#ff9314"),
                        "" + bean.getUserNickname(), key);
                contact_name.setText(spannableString);
            }
            // A missing tag becomes "", which never equals a bean tag because a bean tag always
            // has the "userId_" prefix or a non-empty URL.
            Object object = contact_name.getTag();
            String tag = object != null ? object.toString() : "";
            String beanTag = TextUtils.isEmpty(bean.getSmallPhotoUrl()) ? ("userId_" + bean.getUserId()) : bean.getSmallPhotoUrl();
            boolean isEquals = tag.equals(beanTag);
            if (isEquals) {
                // An empty URL shows the default head image directly instead of going through
                // Glide.
                if (TextUtils.isEmpty(bean.getSmallPhotoUrl())) {
                    iv_header.setImageResource(R.mipmap.ic_head);
                } else {
                    GlideUtils.setImage(bean.getSmallPhotoUrl(), iv_header, R.mipmap.ic_head, 5);
                }
            }

            // The icon is set from the flag on every bind because holders are reused between
            // members.
            if (bean.getIsSelect()) {
                iv_statu.setImageResource(R.mipmap.icon_group_sele);
            } else {
                iv_statu.setImageResource(R.mipmap.icon_group_unsele);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon is drawn for the new state before the flag is flipped; the callback
                    // then receives the updated bean and must already be set.
                    if (bean.getIsSelect()) {
                        iv_statu.setImageResource(R.mipmap.icon_group_unsele);
                    } else {
                        iv_statu.setImageResource(R.mipmap.icon_group_sele);
                    }
                    bean.setIsSelect(!bean.getIsSelect());
                    seleCallBack.setSele(bean);
                }
            });
        }
    }

    private SeleCallBack seleCallBack;

    public void setSeleCallBack(SeleCallBack seleCallBack) {
        this.seleCallBack = seleCallBack;
    }

    public interface SeleCallBack {
        void setSele(GroupUserBean bean);
    }

    /**
     * Matching is a case-sensitive substring test, and members with no nickname are left out.
     * Example: key "an" with Anna, Dan and a null name keeps only Dan; an empty key restores
     * everyone.
     */
    public void seleByKey(String key) {
        this.key = key;
        souroceList.clear();
        if (TextUtils.isEmpty(key)) {
            souroceList.addAll(contacts);
        } else {
            for (GroupUserBean userBean : contacts) {
                if (userBean.getUserNickname() != null && userBean.getUserNickname().contains(key)) {
                    souroceList.add(userBean);
                }
            }
        }
        notifyDataSetChanged();
    }
}
