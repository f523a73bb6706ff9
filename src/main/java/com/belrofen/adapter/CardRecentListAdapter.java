/*
 * Lists recent conversations with friends and groups so the user can pick up to nine of them, and
 * narrows the list by a search key. friends is the list shown, and sourcefriends is a copy of the
 * full list taken in the constructor; seleByKey rebuilds friends from that copy and redraws. Each
 * row's setData decides the name, the avatar and whether the row may be picked. Picking toggles
 * the bean's isSelected flag, updates the seleSize counter and reports the bean to
 * ItemClickCallBack. Group rows whose details are not loaded post a fetch event on the EventBus.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrofen.R;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.db.bean.ConversationBean;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.KeyWordUtil;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CardRecentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "CardRecentListAdapter";
    /**
     * The rows displayed. After construction this is the caller's own list object, so seleByKey's
     * clear and refill change that list too.
     */
    private List<ConversationBean> friends = new ArrayList<>();
    /**
     * The full snapshot used to rebuild friends when the key changes. It is filled once in the
     * constructor and not changed afterwards.
     */
    private List<ConversationBean> sourcefriends = new ArrayList<>();

    private Context mContext;
    /**
     * The number of rows currently selected, changed only by row clicks. Filtering does not reset
     * it, and the isSelected flags live on beans shared by both lists, so selections survive a
     * filter.
     */
    private int seleSize = 0;
    private ItemClickCallBack itemClickCallBack;
    private LayoutInflater mLayoutInflater;
    private int selectType = Select_All;

    public static final String Select_Type = "Select_Type";
    public static final String Select_Number = "Select_Number";

    //选择全部
    public static final int Select_All = 1;

    //选择好友
    public static final int Select_Friend = 2;

    //选择群组
    public static final int Select_Group = 3;

    //最多可选择的数量
    public static final int Select_Forward_Max_Number = 9;
    private int maxSelectNumber = Select_Forward_Max_Number;
    /**
     * The current search key; when it is non-empty, setData highlights it in each name.
     */
    private String key = "";

    public CardRecentListAdapter(Context context, List<ConversationBean> datas, int maxSelectNumber) {
        this.mContext = context;

        mLayoutInflater = LayoutInflater.from(mContext);

        // For a service account the list starts empty and the snapshot stays empty, so seleByKey
        // cannot bring any rows back.
        if (SystemConfigure.isServiceAcout) {
            friends = new ArrayList<>();
        } else {
            friends = datas;
            sourcefriends.addAll(datas);
        }
        // This value only decides whether the selection icon is shown; the click limit uses
        // Select_Forward_Max_Number.
        this.maxSelectNumber = maxSelectNumber;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mLayoutInflater.inflate(R.layout.item_send_group, viewGroup, false);
        CardRecentListViewHolder viewHolder = new CardRecentListViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        CardRecentListViewHolder holder = (CardRecentListViewHolder) viewHolder;
        holder.setData(viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return friends == null ? 0 : friends.size();
    }

    public class CardRecentListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_header)
        ImageView img;

        @BindView(R.id.contact_name)
        TextView tvContactName;

        @BindView(R.id.contact_remark)
        TextView tvContactRemark;

        @BindView(R.id.iv_statu)
        ImageView iv_statu;

        CardRecentListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void setData(RecyclerView.ViewHolder holder, int position) {
            final ConversationBean conversationBean = friends.get(position);
            String name = "";
            String photoUrl = "";
            boolean clickAble = false;

            // A positive group id marks a group row. Without loaded details the name falls back to
            // the id, for example 1024 shows as "1024", and each bind posts a fetch request.
            if (conversationBean.getFromGroupId() > 0) {
                if (conversationBean.getGroupDetails() == null) {
                    name = "" + conversationBean.getFromGroupId();
                    EventBus.getDefault().post(new EventBusPostBody.FetchGroupBody(conversationBean.getFromGroupId()));
                } else {
                    photoUrl = conversationBean.getGroupDetails().getPhotoUrl();
                    name = conversationBean.getGroupDetails().getGroupName();
                }
                //1不在群内
                if (conversationBean.getGroupDetails() != null && conversationBean.getGroupDetails().getQuitGroup() != 1) {
                    clickAble = true;
                    tvContactName.setTextColor(mContext.getResources().getColor(R.color.text_33));
                    tvContactRemark.setVisibility(View.GONE);
                    tvContactRemark.setTextColor(mContext.getResources().getColor(R.color.text_33));
                } else {
                    tvContactName.setTextColor(mContext.getResources().getColor(R.color.text_9));
                    tvContactRemark.setVisibility(View.VISIBLE);
                    tvContactRemark.setText("不是群成员，无法发送");
                    tvContactRemark.setTextColor(mContext.getResources().getColor(R.color.text_9));
                }
            } else {
                //好友
                FriendBean friendBean = conversationBean.getFriend();
                // A conversation without a friend record can be picked, and it shows an empty name
                // and no photo.
                if (friendBean == null) {
                    clickAble = true;
                    tvContactName.setTextColor(mContext.getResources().getColor(R.color.text_33));
                    tvContactRemark.setTextColor(mContext.getResources().getColor(R.color.text_33));
                    tvContactRemark.setVisibility(View.GONE);

                } else {
                    photoUrl = friendBean.getSmallPhotoUrl();
                    // The remark takes precedence over the nickname when the remark is not empty.
                    name = TextUtils.isEmpty(friendBean.getFriendRemark()) ? friendBean.getNickname() : friendBean.getFriendRemark();
                    // Friend status 1 makes the row unpickable and shows a not-a-friend note; any
                    // other status allows picking.
                    if (friendBean != null && friendBean.getStatus() != 1) {
                        clickAble = true;
                        tvContactName.setTextColor(mContext.getResources().getColor(R.color.text_33));
                        tvContactRemark.setTextColor(mContext.getResources().getColor(R.color.text_33));
                        tvContactRemark.setVisibility(View.GONE);
                    } else {
                        tvContactName.setTextColor(mContext.getResources().getColor(R.color.text_9));
                        tvContactRemark.setVisibility(View.VISIBLE);
                        tvContactRemark.setText("不是好友，无法发送");
                        tvContactRemark.setTextColor(mContext.getResources().getColor(R.color.text_9));
                    }
                }
            }

            // With a key, the name is passed through KeyWordUtil to colour the key orange. The ""
            // + name concatenation turns a null name into the text "null".
            if(TextUtils.isEmpty(key)){
                tvContactName.setText(name);
            }else{
                SpannableString spannableString = KeyWordUtil.matcherSearchTitle(Color.parseColor("#ff9314"),"" + name,key);
                tvContactName.setText(spannableString);
            }


            GlideUtils.setImage(photoUrl, img, R.mipmap.ic_head, 5);

            // With a limit above 1, the icon reflects isSelected. With 1 or less it is hidden,
            // although the row can still be clicked.
            if (maxSelectNumber > 1) {
                if (conversationBean.isSelected) {
                    iv_statu.setImageResource(R.mipmap.icon_group_sele);
                } else {
                    iv_statu.setImageResource(R.mipmap.icon_group_unsele);
                }
            } else {
                iv_statu.setVisibility(View.GONE);
            }

            // Rows that are not clickable have their listener cleared.
            if (clickAble) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (conversationBean.isSelected) {
                            seleSize--;
                            iv_statu.setImageResource(R.mipmap.icon_group_unsele);
                        } else {
                            // The cap is the constant 9. With seleSize at 9, tapping a tenth row
                            // only shows the toast and leaves both the flag and the counter
                            // unchanged.
                            if (seleSize >= Select_Forward_Max_Number) {
                                ToastUtils.toast(mContext,"最多只能发送9个人");
                                return;
                            }
                            seleSize++;
                            iv_statu.setImageResource(R.mipmap.icon_group_sele);
                        }

                        // The flag is flipped after the counter and icon change, so the callback
                        // receives the bean in its new state. itemClickCallBack must be set before
                        // any click.
                        conversationBean.isSelected = !conversationBean.isSelected;
                        itemClickCallBack.targetObject(conversationBean);
                    }
                });
            } else {
                holder.itemView.setOnClickListener(null);
            }
        }

    }

    /**
     * Receives each bean right after its selection flag changes.
     */
    public void setItemClickCallBack(ItemClickCallBack backCallBack) {
        this.itemClickCallBack = backCallBack;
    }

    public interface ItemClickCallBack {
        public void targetObject(ConversationBean conversationBean);
    }

    /**
     * Filters the snapshot by case-sensitive substring, and an empty or null key restores it.
     * Groups without details are left out and fetched. Friend entries need a non-null friend
     * and nickname; a null remark is not matched.
     */
    public void seleByKey(String key){
        this.key = key;
        if(TextUtils.isEmpty(key)){
            friends.clear();
            friends.addAll(sourcefriends);
        }else{
            friends.clear();
            for(ConversationBean friendBean : sourcefriends){

                // Matching keeps the snapshot order. For example, the key "ab" keeps a group named
                // "Tab" and a friend with remark "abc", but not a friend whose only match would be
                // the nickname "AB".
                if(friendBean.getFromGroupId() > 0){
                    GroupDetailsBean groupDetailsBean = friendBean.getGroupDetails();
                    if(groupDetailsBean == null){
                        EventBus.getDefault().post(new EventBusPostBody.FetchGroupBody(friendBean.getFromGroupId()));
                    }else{
                        if(groupDetailsBean.getGroupName().contains(key)){
                            friends.add(friendBean);
                        }
                    }
                }else{
                    FriendBean friend = friendBean.getFriend();
                    // A match on either the nickname or the remark keeps the row, so a friend is
                    // added once even when both contain the key.
                    if(friend.getNickname().contains(key) || (friend.getFriendRemark() != null && friend.getFriendRemark().contains(key))){
                        friends.add(friendBean);
                    }
                }

            }

        }
        // The whole list is redrawn because rows may be removed or restored anywhere in it.
        notifyDataSetChanged();
    }

}
