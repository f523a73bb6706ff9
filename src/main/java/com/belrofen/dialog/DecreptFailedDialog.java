/*
 * Shows a bottom-anchored, full-width sheet with cancel, delete and resend choices and a message
 * that names a friend. setMsg writes the message straight into the TextView the constructor has
 * already bound, so it can be called before show. Each choice goes to the matching ClickCallBack
 * method, and none of them dismisses the dialog itself.
 */
package com.belrofen.dialog;

import android.app.Dialog;
import android.content.Context;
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

public class DecreptFailedDialog extends Dialog {

    private View view;
    private ClickCallBack clickCallBakc;
    @BindView(R.id.tv_tip)
    TextView tv_tip;

    public DecreptFailedDialog(Context context) {
        super(context, R.style.MyDialog);
        view = View.inflate(context, R.layout.dialog_decrept_failded, null);
        ButterKnife.bind(this, view);
    }

    public void setMsg(String friendName){
        // The friend name is spliced into a fixed message by string concatenation, so a null name
        // appears as the text null.
        tv_tip.setText("您与"+friendName+"的加密密钥已改变，建议您验证新二维码后在发送此消息。");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Bottom gravity with MATCH_PARENT width places the dialog along the lower edge at full
        // width, over a half-dimmed backdrop.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.dimAmount = 0.5f;
        window.setAttributes(wl);
    }

    /**
     * The callback must be set before any tap, and the dialog stays open until the callback closes
     * it.
     */
    @OnClick({R.id.tv_canncel, R.id.tv_dele, R.id.tv_resend})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_canncel:
                clickCallBakc.canncel();
                break;
            case R.id.tv_dele:
                clickCallBakc.dele();
                break;
            case R.id.tv_resend:
                clickCallBakc.resend();
                break;

        }
    }

    public void setCallBack(ClickCallBack clickCallBakc) {
            this.clickCallBakc=clickCallBakc;
    }





    public interface ClickCallBack {
        void canncel();

        void dele();

        void resend();
    }
}
