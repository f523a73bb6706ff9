/*
 * Shows a centered, non-cancelable confirmation dialog whose title, body and two button labels are
 * supplied as strings, with both buttons reported to a ClickCallBack. The setters only store
 * values, and initView copies them into the views during onCreate, which Dialog runs once when the
 * dialog is first created. The setters must therefore be called before the first show, and later
 * calls do not change what is displayed. Neither button dismisses the dialog; the callback
 * decides.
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

public class DeleFriendDialog extends Dialog {
    private Activity activity;
    private View view;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_native)
    TextView tv_native;
    @BindView(R.id.tv_position)
    TextView tv_position;
    private ClickCallBack clickCallBakc;
    private String title;
    private String content;
    private String natives;
    private String postion;

    public interface ClickCallBack {
        void clickCanncel();

        void clickPostion();
    }

    public DeleFriendDialog(Activity context) {
        super(context, R.style.MyDialog);
        this.activity = context;
        view = View.inflate(activity, R.layout.dialog_dele_friend, null);
        ButterKnife.bind(this, view);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(view);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Screen width from Util.getScreenW less 120 pixels; a reported 1080 gives a 960-wide
        // window.
        wl.width = Util.getScreenW(activity) - 120;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.dimAmount = 0.5f;//背景的昏暗度（取值在0到1之间,数越大越暗）
        window.setAttributes(wl);
        initView();

    }

    /**
     * A field left null shows as empty text, so any setter not called gives a blank title, body or
     * button.
     */
    private void initView() {
        tv_title.setText(title);
        tv_content.setText(content);
        tv_native.setText(natives);
        tv_position.setText(postion);
    }

    @OnClick({R.id.tv_native, R.id.tv_position})
    public void onViewClick(View view) {
        // setCallBack must have been called before the dialog is shown, since both branches call
        // the callback unconditionally.
        switch (view.getId()) {
            case R.id.tv_native:
                clickCallBakc.clickCanncel();
                break;
            case R.id.tv_position:
                clickCallBakc.clickPostion();
                break;

        }
    }

    /**
     * Takes a String, so it overloads rather than overrides Dialog.setTitle(CharSequence); String
     * calls end here and only store the text for initView, without touching the window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNatives(String natives) {
        this.natives = natives;
    }

    public void setPostion(String postion) {
        this.postion = postion;
    }

    public void setCallBack(ClickCallBack callBack) {
        this.clickCallBakc = callBack;

    }
}
