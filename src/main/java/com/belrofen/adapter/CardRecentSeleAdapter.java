/*
 * Shows the avatar of each chosen conversation in a row of images. setData uses the group's photo
 * for group conversations and the friend's small photo otherwise, with the group-chat icon as the
 * placeholder in both cases.
 */
package com.belrofen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrofen.R;
import com.belrofen.db.bean.ConversationBean;
import com.belrofen.utils.GlideUtils;

import java.util.List;

public class CardRecentSeleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The caller's list object, read on every bind and every item count, so changes to it appear
     * only after a notify call.
     */
    private List<ConversationBean> list;

    private LayoutInflater mLayoutInflater;

    public CardRecentSeleAdapter(Context context, List<ConversationBean> list) {
        this.context = context;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mLayoutInflater.inflate(R.layout.item_card_select_receive, viewGroup, false);
        CardRecentSeleHolder holder = new CardRecentSeleHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        CardRecentSeleHolder holder = (CardRecentSeleHolder) viewHolder;
        holder.setData(context, list.get(i));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CardRecentSeleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_select)
        ImageView img_select;

        public CardRecentSeleHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A group conversation must have its details loaded, and a friend conversation must have
         * its friend record, because each is dereferenced without a null check.
         */
        public void setData(Context context, ConversationBean bean) {
            if (bean.getFromGroupId() > 0) {
                GlideUtils.setImage(bean.getGroupDetails().getPhotoUrl(), img_select, R.mipmap.icon_group_chat, 5);
            } else {
                GlideUtils.setImage(bean.getFriend().getSmallPhotoUrl(),img_select,R.mipmap.icon_group_chat,5);
            }
        }
    }
}
