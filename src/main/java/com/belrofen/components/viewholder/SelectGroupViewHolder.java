/*
 * Shows one selectable group member in a RecyclerView row as just the member's avatar. The
 * constructor binds the image view, and setData loads the photo into it.
 */
package com.belrofen.components.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrofen.R;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.utils.GlideUtils;

public class SelectGroupViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.img_select)
    ImageView img_select;

    public SelectGroupViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Only the friend's small photo URL is read; the context parameter is not used by the body.
     */
    public void setData(Context mContext, FriendBean friend){
        // Falls back to the R.mipmap.ic_head placeholder when no photo can be shown.
        GlideUtils.setImage(friend.getSmallPhotoUrl(), img_select, R.mipmap.ic_head, 5);
    }
}
