/*
 * Shows a centred, non-cancellable prompt that asks the user to bind a phone number and offers
 * three choices. The constructor inflates the layout and wires the clicks through ButterKnife, and
 * onCreate then attaches that view and sizes the window. Choosing to bind sets
 * SystemConfigure.bindPhoneType to 1 and starts BindPhoneActivity. Choosing not to be reminded
 * stores a true flag under a key that ends with the current login account. Every choice dismisses
 * the dialog.
 */
package com.belrofen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.activity.BindPhoneActivity;
import com.belrofen.utils.SPKey;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.Util;

public class BindPhoneDialog extends Dialog {

    private View        view;
    private Activity    activity;

    public BindPhoneDialog(Activity activity) {
        super(activity, R.style.MyDialog);
        this.activity = activity;
        view = View.inflate(activity, R.layout.dialog_bind_phone, null);
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Width is the value from Util.getScreenW less 120, so 1080 gives 960; height follows the
        // content and the backdrop is dimmed to half.
        wl.width = Util.getScreenW(activity) - 120;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.dimAmount = 0.5f;
        window.setAttributes(wl);
    }

    @OnClick({R.id.tv_later, R.id.tv_bind, R.id.tv_no_tip})
    public void onViewClick(View view){
        switch (view.getId()){
            case R.id.tv_later:
                dismiss();
                break;
            case R.id.tv_bind:
                // The static flag is written before the start call, so it is already in place when
                // the new activity runs.
                SystemConfigure.bindPhoneType = 1;
                activity.startActivity(new Intent(activity, BindPhoneActivity.class));
                dismiss();
                break;
            case R.id.tv_no_tip:
                // The key joins KEY_NOT_TIP_BIND with the login account, so the flag is kept
                // separately for each account.
                SPUtils.putBoolean(SPKey.KEY_NOT_TIP_BIND +  SystemConfigure.getLoginAccount(), true);
                dismiss();
                break;
        }
    }
}
