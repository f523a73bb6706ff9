/*
 * Shows a bottom-anchored, full-width confirmation with cancel and delete choices and forwards the
 * choice to a callback supplied by the caller. The layout is inflated and bound in the constructor
 * and attached in onCreate. Neither button dismisses the dialog itself, so closing it is left to
 * the callback.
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

public class CleanChatMsgDialog extends Dialog {

    private View view;
    /**
     * Set through setCallBack; it must be in place before either button is tapped, because
     * onViewClick calls it without a null check.
     */
    private ClickCallBack clickCallBakc;


    public CleanChatMsgDialog(Context context) {
        super(context, R.style.MyDialog);
        view = View.inflate(context, R.layout.dialog_clean_msg, null);
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Bottom gravity plus MATCH_PARENT width makes a sheet along the screen's lower edge; the
        // two calls above make outside taps and Back do nothing.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.dimAmount = 0.5f;
        window.setAttributes(wl);
    }

    @OnClick({R.id.tv_canncel, R.id.tv_dele})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_canncel:
                clickCallBakc.clickCanncel();
                break;
            case R.id.tv_dele:
                clickCallBakc.clickdele();
                break;
        }
    }

    public void setCallBack(ClickCallBack clickCallBakc) {
            this.clickCallBakc=clickCallBakc;
    }





    /**
     * Receives the two choices, and the implementer decides whether to dismiss the dialog.
     */
    public interface ClickCallBack {
        void clickCanncel();

        void clickdele();

    }
}
