/*
 * Shows a centred, non-cancellable two-button dialog whose message and button labels come from the
 * caller. The setters store text in fields, and initView copies those fields into the bound
 * TextViews during onCreate, so values set before the first show take effect. setContent also
 * writes straight to its view. The left button can be hidden with setCancelVisible. Button taps go
 * to a ClickCallBack without dismissing the dialog.
 */
package com.belrofen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.utils.Util;

public class CommonDialog extends Dialog {
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_native)
    TextView tv_native;
    @BindView(R.id.tv_position)
    TextView tv_position;

    private View view;
    private Activity activity;
    private ClickCallBack clickCallBakc;
    private String title;
    private String content;
    private String natives;
    private String postion;
    /**
     * Defaults to true; initView reads it to show or hide tv_native, so it must be set before the
     * dialog is first shown.
     */
    private boolean CancelVisible = true;

    public CommonDialog(Activity activity) {
        super(activity, R.style.MyDialog);
        this.activity = activity;
        view = View.inflate(activity, R.layout.dialog_dele_accept_list, null);
        // Binding here, before onCreate, means the TextViews exist as soon as the dialog is built,
        // and setContent relies on that.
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
        wl.width = Util.getScreenW(activity)-120;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.dimAmount = 0.5f;
        window.setAttributes(wl);

        initView();
    }

    /**
     * Runs from onCreate, so setters other than setContent that are called after the dialog is
     * shown do not change what is already displayed.
     */
    private void initView() {
        tv_content.setText(content);
        tv_native.setText(natives);
        tv_position.setText(postion);
        if (!CancelVisible){
            tv_native.setVisibility(View.GONE);
        }else {
            tv_native.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.tv_native, R.id.tv_position})
    public void onViewClick(View view) {
        switch (view.getId()) {

            case R.id.tv_native:
                // There is no dismiss here; the callback must close the dialog if needed, and it
                // has to be set before any tap.
                clickCallBakc.clickCanncel();
                break;
            case R.id.tv_position:
                clickCallBakc.clickPostion();
                break;
        }
    }

    /**
     * Takes a String, so it overloads rather than overrides Dialog.setTitle(CharSequence); it only
     * stores the value.
     */
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * Updates the view immediately as well as the field, so it works both before and after the
     * dialog is shown.
     */
    public void setContent(String content) {
        this.content = content;
        tv_content.setText(content);
    }
    public void setNatives(String natives) {
        this.natives = natives;
    }
    public void setPostion(String postion) {
        this.postion = postion;
    }
    public void setCallBack(ClickCallBack clickCallBakc) {
        this.clickCallBakc = clickCallBakc;
    }
    public void setCancelVisible(boolean cancelVisible) {
        CancelVisible = cancelVisible;
    }

    public interface ClickCallBack {
        void clickCanncel();
        void clickPostion();
    }


}
