/*
 * Shows FriendBean search results in item_search rows, with the nickname on the first line and the
 * login account on the second. onBindViewHolder first stores an avatar key on the name TextView's
 * tag. setData reads that tag back to choose between loading the photo and showing the default
 * head. Tapping a row opens AddFriendCheckActivity with that friend passed as an extra.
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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrofen.R;
import com.belrofen.activity.AddFriendCheckActivity;
import com.belrofen.app.App;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.Logger;

import java.io.Serializable;
import java.util.List;

public class SearchNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "SearchNewAdapter";
    private Context context;

    private List<FriendBean> contacts;
    private LayoutInflater mLayoutInflater;

    public SearchNewAdapter(Context context, List<FriendBean> list) {
        this.context = context;
        this.contacts = list;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        SearchNewViewHolder viewHolder = new SearchNewViewHolder(mLayoutInflater.inflate(R.layout.item_search, parent, false));
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        String str = "";
        SearchNewViewHolder searchViewHolder = (SearchNewViewHolder) holder;
        FriendBean friendBean = contacts.get(position);
                // Example: a friend with ID 42 and no small photo gets the key userId_42, while a
                // friend with a photo URL gets that URL.
                str = friendBean.getSmallPhotoUrl();
                if (TextUtils.isEmpty(str)) {
                    str = "userId_" + friendBean.getUserId();
                }

        // The tag must be set before setData, which compares it with the friend's photo URL.
        searchViewHolder.tv_search_item_name.setTag(str);
                searchViewHolder.setData(friendBean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, AddFriendCheckActivity.class);
                // The friend is read from the list again at tap time, using the position captured
                // at bind. The cast requires FriendBean to be Serializable for the extra.
                intent.putExtra(FriendBean.BEAN, (Serializable) contacts.get(position));
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return contacts.size();
    }

    class SearchNewViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_search_item_header)
        ImageView img_search_item_header;
        @BindView(R.id.tv_search_item_name)
        TextView tv_search_item_name;
        @BindView(R.id.tv_search_item_id)
        TextView tv_search_item_id;

        SearchNewViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(final FriendBean friendBean) {
            String nameStr = "";
            String accountStr = "";
            nameStr = friendBean.getNickname();
            // Concatenating with an empty string turns the account value into text, whatever its
            // type.
            accountStr= "" + friendBean.getLoginAccount();
            tv_search_item_name.setText(nameStr);
            tv_search_item_id.setText(accountStr);
            Object obj = tv_search_item_name.getTag();
            String url = obj == null ? "" : obj.toString();//本地保存的头像缩略图地址
                // The photo loads only when the tag equals its URL. An empty URL with the userId_
                // tag shows the bundled ic_head. Any other mismatch only logs and leaves the image
                // view as it was.
                if (url.equals(friendBean.getSmallPhotoUrl())) {
                    GlideUtils.setImage(friendBean.getSmallPhotoUrl(), img_search_item_header, R.mipmap.ic_head, 5);
                } else if (TextUtils.isEmpty(friendBean.getSmallPhotoUrl()) && obj.equals("userId_" + friendBean.getUserId())) {
                    GlideUtils.loadNativeImage(App.getInstance(), img_search_item_header, R.mipmap.ic_head);
                } else {

                    Logger.d(TAG, "set image 3 tag=" + obj + "、url=" + friendBean.getSmallPhotoUrl());
                }


        }
    }

}
