/*
 * Asks for a group name in a centred, non-cancellable dialog and hands the typed text to a
 * callback. The name field and the two buttons are bound in the constructor, and the window is
 * sized in onCreate. Confirming reads the text, passes it to clickSure and then dismisses the
 * dialog; cancelling only informs the callback.
 */
package com.belrofen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.utils.Util;

public class CreatGroupNameDialog extends Dialog {


    @BindView(R.id.et_name)
    EditText et_name;

    private View view;
    private Activity activity;
    /**
     * Must be set with setCallBack before either button is tapped, since both paths call it
     * directly.
     */
    private ClickCallBack clickCallBakc;


    public CreatGroupNameDialog(Activity activity) {
        super(activity, R.style.MyDialog);
        this.activity = activity;
        view = View.inflate(activity, R.layout.dialog_creat_group_name, null);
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
        // Width is the screen width from Util.getScreenW minus 120, so 1440 gives 1320.
        wl.width = Util.getScreenW(activity) - 120;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.dimAmount = 0.5f;
        window.setAttributes(wl);

    }

    @OnClick({R.id.tv_native, R.id.tv_position})
    public void onViewClick(View view) {
        switch (view.getId()) {

            case R.id.tv_native:
                clickCallBakc.clickCanncel();
                break;
            case R.id.tv_position:
                // The text is passed on unchecked, so an empty field reaches clickSure as an empty
                // string.
                String s = et_name.getText().toString();
                clickCallBakc.clickSure(s);
                // The dialog is dismissed after the callback returns, so the callback runs while
                // the dialog is still showing.
                dismiss();
                break;
        }
    }



    public void setCallBack(ClickCallBack clickCallBakc) {
        this.clickCallBakc = clickCallBakc;
    }


    public interface ClickCallBack {
        void clickCanncel();
        void clickSure(String name);
    }


}
