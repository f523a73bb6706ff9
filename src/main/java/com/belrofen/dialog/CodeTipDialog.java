/*
 * Shows a centred, non-cancellable tip with two choices tied to the activity that opened it. Going
 * back dismisses the dialog and also finishes that activity. The write choice only dismisses the
 * dialog, so the user stays on the current screen.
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

public class CodeTipDialog extends Dialog {

    private View view;
    /**
     * Kept both to size the window from the screen width and to finish the activity on the back
     * choice.
     */
    private Activity activity;
    public CodeTipDialog(Activity activity) {
        super(activity, R.style.MyDialog);
        this.activity = activity;
        view = View.inflate(activity, R.layout.dialog_code_tip, null);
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
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Width is the result of Util.getScreenW minus 120; for example, 720 becomes 600.
        wl.width = Util.getScreenW(activity)-120;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.dimAmount = 0.5f;
        window.setAttributes(wl);
    }

    @OnClick({R.id.tv_back, R.id.tv_write})
    public void onViewClick(View view){
        switch (view.getId()){
            case R.id.tv_back:
                // Dismissing first closes the dialog window before its owning activity is torn
                // down.
                dismiss();
                activity.finish();
                break;
            case R.id.tv_write:
                dismiss();
                break;
        }
    }
}
