/*
 * Shows message search results as RecyclerView rows, one MsgBean per row, with sender name,
 * formatted send time, avatar and message text. notifyDataSetChangeds stores the search keyword
 * and rebinds every row. setData then reads the keyword to highlight matches and to cut long text
 * in front of a match. Row taps go to the callback registered through setOnItemClickCallBack.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrofen.R;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.utils.DateUtils;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.KeyWordUtil;

import java.util.List;

/**
 * <p>Description:搜索内容列表.</p><br/>
 */

public class ChatSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final String TAG = "ChatSearchAdapter";
    private Context context;
    /**
     * Backing list, held by reference. getItemCount and binding read it directly, so changes to it
     * appear only after a notify call.
     */
    private List<MsgBean> list;
    private LayoutInflater mLayoutInflater;
    /**
     * Current search keyword. When it is null or empty, rows show the plain message text.
     */
    private String key;

    /**
     * Receives row taps. It is set through setOnItemClickCallBack and read when a row is clicked.
     */
    private ItemClickCallBakck itemClickCallBakck;
    public ChatSearchAdapter(Context context,List<MsgBean> list) {
        this.context=context;
        this.list = list;
        mLayoutInflater=LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new SearchViewHolder(mLayoutInflater.inflate(R.layout.item_chat_search, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SearchViewHolder.
        SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
        searchViewHolder.setData(list.get(position));
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    class SearchViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_item_dialogue_head)
        RelativeLayout rlItemDialogueHead;
        @BindView(R.id.iv_item_dialogue_head)
        ImageView ivItemDialogueHead;
        @BindView(R.id.tv_unread)
        TextView tvUnread;
        @BindView(R.id.tv_item_dialogue_time)
        TextView tvItemDialogueTime;
        @BindView(R.id.tv_item_dialogue_name)
        TextView tvItemDialogueName;
        @BindView(R.id.tv_item_dialogue_msg)
        TextView tvItemDialogueMsg;
        @BindView(R.id.rl_item_content)
        RelativeLayout rlItemContent;
        private long groupId;
        private long userId;

        SearchViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void setData(MsgBean itemBean) {
            tvItemDialogueName.setText(itemBean.getUserNickname());
            tvItemDialogueTime.setText(DateUtils.getDialogueTime(itemBean.getSendTicks()));
            int image;

            // A positive toGroupId marks a group message and picks the group head resource. Zero
            // or below picks the personal one. Either resource is passed to GlideUtils with the
            // sender's photo URL.
            if (itemBean.getToGroupId() > 0) {
                image = R.mipmap.ic_group_head;
            }else{
                image = R.mipmap.ic_head;
            }
            GlideUtils.setImage(itemBean.getUserSmallPhoto(), ivItemDialogueHead, image, 5);
            String showText = itemBean.getText();
            if(!TextUtils.isEmpty(key)){
                // indexOf returns -1 when the key does not occur, which falls into the else branch
                // below with the full text.
                int position = showText.indexOf(key);
                SpannableString spannable;
                // keep the keyword visible when it appears far into the message
                if(position > 18){
                    // Example: a key at index 25 gives substring(15), so the row shows "..." plus
                    // the 10 characters before the key and everything after it. Because the
                    // threshold is 18, position-10 is at least 9 and never negative.
                    showText = "..."+showText.substring(position-10);
                    spannable =   KeyWordUtil.matcherSearchTitle(Color.parseColor("#ff9314"),
                            showText,key);
                    tvItemDialogueMsg.setText(spannable);
                }else{
                    // A key found at index 0 to 18, or not found at all, keeps the full original
                    // text. That text is passed to KeyWordUtil with the same colour and key.
                    spannable =   KeyWordUtil.matcherSearchTitle(Color.parseColor("#ff9314"),
                            itemBean.getText(),key);
                    tvItemDialogueMsg.setText(spannable);
                }
            }else{
                showText= itemBean.getText();
                tvItemDialogueMsg.setText(showText);
            }

            // The listener is replaced on every bind, so a recycled row always reports the bean it
            // currently shows. Only onClickFriend is called from here.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickCallBakck.onClickFriend(itemBean);
                }
            });
        }


    }

    /**
     * Stores the keyword and rebinds all rows, so each setData call picks up the new key.
     */
    public void notifyDataSetChangeds(String key){
        this.key = key;
        notifyDataSetChanged();
    }


    public void setOnItemClickCallBack(ItemClickCallBakck itemClickCallBakck){
        this.itemClickCallBakck = itemClickCallBakck;
    }

    public interface ItemClickCallBakck{
        void onClickFriend(MsgBean itemBean);
        void onClickGroup(long toGroupId);
    }
}
