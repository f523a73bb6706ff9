/*
 * Centered dialog with two choices: tv_native closes the dialog itself, and tv_position goes to a
 * ClickCallBack. The layout is inflated and bound in the constructor. onCreate installs that view
 * and sizes the window from the screen width reported by Util for the stored activity. Back and
 * outside taps are disabled, so one of the two buttons is the normal way out.
 */
package com.belrofen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.utils.Util;

public class RouteSwitchDialog extends Dialog{
    /**
     * Kept for the screen-width query in onCreate, which runs after the constructor.
     */
    private Activity activity;

    /**
     * Used only by the tv_position branch; tapping tv_native works even if no callback was set.
     */
    private ClickCallBack clickCallBakc;

    private View view;

    public interface ClickCallBack {
        void clickPostion();
    }

    public RouteSwitchDialog(Activity activity) {
        super(activity, R.style.MyDialog);

        this.activity = activity;
        view = View.inflate(activity, R.layout.dialog_route_switch, null);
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
        // Centered, unlike the bottom sheet dialogs in this package, so the width below is reduced
        // instead of full screen.
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width minus 120 pixels; for example, a screen width of 1080 gives a
        // 960-pixel window.
        lp.width = Util.getScreenW(activity) - 120;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
    }

    @OnClick({R.id.tv_native, R.id.tv_position})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_native://原生
                // Dismisses directly without notifying the callback, so the caller is not told
                // about this choice.
                dismiss();
                break;
            case R.id.tv_position:
                // Callback is dereferenced here, so setCallBack must have been called before
                // tv_position can be tapped.
                clickCallBakc.clickPostion();
                break;
            default:
                break;
        }
    }

    public void setCallBack(ClickCallBack callBack) {
        this.clickCallBakc = callBack;
    }
}
