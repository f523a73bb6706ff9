/*
 * Shows a list of strings through BaseQuickAdapter, writing each string into the
 * tv_item_textstring view of the row layout given as resId.
 */
package com.belrofen.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrofen.R;

import java.util.List;

/**
 * 对话框item adapter
 */
public class DialogueItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mContext;

    /**
     * resId must name a layout that contains tv_item_textstring.
     */
    public DialogueItemAdapter(Context mContext, int resId, List<String> list) {
        super(resId, list);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, String itemString) {
        helper.setText(R.id.tv_item_textstring, itemString);
    }
}
