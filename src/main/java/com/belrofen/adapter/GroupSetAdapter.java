/*
 * Shows a group's members in a RecyclerView. Each GroupUserBean becomes one row, and entries with
 * user id -1 and -2 are drawn as add and remove buttons instead of members. Every row uses the
 * item_group_set layout and is filled by GroupChatSetViewHolder.setData. The label comes from a
 * stored friend remark, or from the bean's own remark when the row is the logged-in user, or else
 * from the nickname. Taps on the two button rows go to the AdapterClickBack given to
 * setAdapterClickBack, so it must be set before such a tap. Taps on member rows open a profile
 * screen chosen by account type and by whether the member is a friend.
 */
package com.belrofen.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrofen.R;
import com.belrofen.activity.CardNoFriendActivity;
import com.belrofen.activity.InforMainActivity;
import com.belrofen.chatinput.commons.models.UserCardReqBody;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.GroupDetailsDaoUtils;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.bean.GroupUserBean;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.SystemConfigure;

import java.util.List;

/**
 * @description  群组设置列表适配器
 */
public class GroupSetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference rather than copied, and read directly by getItemCount and
     * onBindViewHolder, so the caller's later edits only show after a notify call.
     */
    private List<GroupUserBean> groupUserBeans;
    private LayoutInflater mLayoutInflater;
    /**
     * Stays null until setAdapterClickBack is called, and is only used when an id -1 or -2 row is
     * tapped.
     */
    private AdapterClickBack adapterClickBack;

    /**
     * addGroupUser answers the row with user id -1 and cutGroupUser answers the row with id -2.
     */
    public interface AdapterClickBack {
        void addGroupUser();

        void cutGroupUser();
    }

    public GroupSetAdapter(Context context, List<GroupUserBean> groupUserBeans) {
        this.context = context;
        this.groupUserBeans = groupUserBeans;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so viewType is ignored and every row gets the same holder.
        return new GroupChatSetViewHolder(mLayoutInflater.inflate(R.layout.item_group_set, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns GroupChatSetViewHolder.
        GroupChatSetViewHolder groupMemberViewHolder = (GroupChatSetViewHolder) holder;
        groupMemberViewHolder.setData(holder, groupUserBeans.get(position));
    }

    @Override
    public int getItemCount() {
        return groupUserBeans.size();
    }

    class GroupChatSetViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_user_name)
        TextView tv_user_name;
        @BindView(R.id.img_item_header)
        ImageView img_item_header;
        @BindView(R.id.img_item_header_operate)
        ImageView img_item_header_Operate;

        GroupChatSetViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Each branch sets every view's visibility explicitly, because a recycled holder may still
         * carry the state left by a different kind of row.
         */
        public void setData(RecyclerView.ViewHolder holder, GroupUserBean userBean) {
            long userId = userBean.getUserId();
            // The add button row hides the name and avatar and shows only the operate image with
            // the add icon.
            if (userId == -1) {
                tv_user_name.setVisibility(View.GONE);
                img_item_header.setVisibility(View.GONE);
                img_item_header_Operate.setVisibility(View.VISIBLE);
                img_item_header_Operate.setImageResource(R.mipmap.icon_group_add);
            } else if (userId == -2) {
                tv_user_name.setVisibility(View.GONE);
                img_item_header.setVisibility(View.GONE);
                img_item_header_Operate.setVisibility(View.VISIBLE);
                img_item_header_Operate.setImageResource(R.mipmap.icon_group_cut);
            } else {
                img_item_header.setVisibility(View.VISIBLE);
                img_item_header_Operate.setVisibility(View.GONE);
                GlideUtils.setImage(userBean.getSmallPhotoUrl(), img_item_header, R.mipmap.ic_head, 5);
                // Looks up the member in the local friend table. A non-empty friend remark there
                // wins over every other label.
                FriendBean bean = FriendBeanDaoUtils.findByUserId(userId, false);
                if (bean != null && !TextUtils.isEmpty(bean.getFriendRemark())) {
                    tv_user_name.setText(bean.getFriendRemark());
                } else {
                    // Compares the logged-in user id, parsed from its string form, with this row.
                    // For example, with id 1001 on both sides the row shows the bean's own remark
                    // if one is set, or otherwise the nickname.
                    if (Long.parseLong(SystemConfigure.getUserId()) == (userId)){
                        tv_user_name.setText(!TextUtils.isEmpty(userBean.getFriendRemark()) ? userBean.getFriendRemark() : userBean.getUserNickname());
                    } else {
                        tv_user_name.setText(userBean.getUserNickname());
                    }
                }
                // Re-shown here because a recycled button row may have hidden it.
                tv_user_name.setVisibility(View.VISIBLE);
            }
            // The listener is replaced on every bind, so it always acts on this row's current
            // bean.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long userId = userBean.getUserId();
                    if (userId == -1) {
                        adapterClickBack.addGroupUser();
                    } else if (userId == -2) {
                        adapterClickBack.cutGroupUser();
                    } else {
                        // Service-account sessions always open InforMainActivity. When no friend
                        // record is found, a minimal FriendBean is built from the member's
                        // account, nickname and photo.
                        if (SystemConfigure.isServiceAcout) {
                            Intent intent = new Intent(context, InforMainActivity.class);
                            FriendBean bean = FriendBeanDaoUtils.findByUserId(userId, true);
                            if (bean == null) {
                                bean = new FriendBean();
                                bean.setLoginAccount(userBean.getLoginAccount());
                                bean.setNickname(userBean.getUserNickname());
                                bean.setSmallPhotoUrl(userBean.getSmallPhotoUrl());
                            }
                            intent.putExtra(FriendBean.BEAN, bean);
                            context.startActivity(intent);
                            return;
                        }
                        // For other accounts, a member who is not a friend opens
                        // CardNoFriendActivity with a UserCardReqBody, the group name when the
                        // group is stored locally, and ApplyReqBody 5. A friend opens
                        // InforMainActivity with the stored record.
                        FriendBean bean = FriendBeanDaoUtils.findByUserId(userId, false);
                        if (bean == null) {
                            UserCardReqBody body = new UserCardReqBody();
                            Intent intent = new Intent(context, CardNoFriendActivity.class);
                            body.setUserId(userId);
                            body.setUserNickname(userBean.getUserNickname());
                            body.setLoginAccount(userBean.getLoginAccount());
                            body.setUserSmallPhoto(userBean.getSmallPhotoUrl());
                            intent.putExtra("body", body);
                            GroupDetailsBean bean1 = GroupDetailsDaoUtils.find(userBean.getGroupId());
                            if (bean1 != null) {
                                intent.putExtra("name", bean1.getGroupName());
                            }
                            intent.putExtra("ApplyReqBody", 5);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, InforMainActivity.class);
                            intent.putExtra(FriendBean.BEAN, bean);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Must be called before an add or remove row can be tapped.
     */
    public void setAdapterClickBack(AdapterClickBack adapterClickBack) {
        this.adapterClickBack = adapterClickBack;
    }
}
