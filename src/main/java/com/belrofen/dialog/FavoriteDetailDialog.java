/*
 * Shows a non-cancelable, full-width bottom sheet with cancel and delete actions, both passed to a
 * ClickCallBack. It has no bound fields; binding in the constructor only attaches the two click
 * handlers, and onCreate installs the inflated view and sizes the window.
 */
package com.belrofen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;

public class FavoriteDetailDialog extends Dialog {
    private View view;
    private ClickCallBack clickCallBakc;

    public interface ClickCallBack {
        void cancel();

        void delete();
    }

    public FavoriteDetailDialog(Context context) {
        super(context, R.style.MyDialog);
        view = View.inflate(context, R.layout.dialog_favorite_detail, null);
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(view);
        // With the back key and outside taps disabled, only the two actions end the interaction,
        // and neither dismisses by itself.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.dimAmount = 0.5f;//背景的昏暗度（取值在0到1之间,数越大越暗）
        window.setAttributes(wl);
    }

    @OnClick({R.id.tv_canncel, R.id.tv_dele})
    public void onViewClick(View view) {
        // Both branches call the callback unconditionally, so setCallBack must come before the
        // user can tap.
        switch (view.getId()) {

            case R.id.tv_canncel:
                clickCallBakc.cancel();
                break;
            case R.id.tv_dele:
                clickCallBakc.delete();
                break;

        }
    }

    public void setCallBack(ClickCallBack callBack) {
        this.clickCallBakc = callBack;

    }
}
