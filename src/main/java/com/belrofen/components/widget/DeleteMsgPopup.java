/*
 * Shows a bottom popup from the popup_delete_msg layout with two tappable options. Each option
 * shows a toast with its own text. The popup's height is capped at 85% of the window height.
 */
package com.belrofen.components.widget;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.belrofen.R;
import com.belrofen.utils.ToastUtils;

public class DeleteMsgPopup extends BottomPopupView {
    private Context mContext;

    public DeleteMsgPopup(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // These ids are looked up in the layout returned by getImplLayoutId, so they must exist
        // there or findViewById returns null.
        findViewById(R.id.tv_delete_specified).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.toast(mContext, "tv_delete_specified");
            }
        });
        findViewById(R.id.tv_delete_all).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.toast(mContext, "tv_delete_all");
            }
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
    }

    @Override
    protected int getMaxHeight() {
        // Cast after scaling, so the fraction is truncated: a 2000 px window gives a maximum of
        // 1700, and 1999 gives 1699.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * 0.85f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_delete_msg;
    }
}
