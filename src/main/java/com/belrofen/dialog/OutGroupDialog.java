/*
 * Bottom sheet that asks to confirm leaving a group and reports the answer through a
 * ClickCallBack. The constructor inflates and binds the layout, so the click handlers exist before
 * onCreate installs the view. onCreate makes the window full width, places it at the bottom and
 * dims the rest of the screen. Back and outside taps do nothing, so the dialog stays open until
 * the callback's code closes it.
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

public class OutGroupDialog extends Dialog{
    private View view;

    /**
     * Set through setCallBack; onViewClick calls it without a null check, so it must be set before
     * the dialog can be tapped.
     */
    private ClickCallBack clickCallBakc;

    public interface ClickCallBack {
        void clickOut();
        void canncel();
    }

    public OutGroupDialog(Context context) {
        super(context, R.style.MyDialog);

        view = View.inflate(context, R.layout.dialog_out_group, null);
        ButterKnife.bind(this,view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCancelable(false);
        // Disabling both cancel paths means only code run from a callback can dismiss the dialog.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
    }

    @OnClick({R.id.tv_sure_out, R.id.tv_canncel})
    public void onViewClick(View view) {
        // tv_sure_out calls clickOut and tv_canncel calls canncel; other ids are ignored by the
        // default branch.
        switch (view.getId()) {
            case R.id.tv_sure_out:
                clickCallBakc.clickOut();//退群
                break;
            case R.id.tv_canncel://取消
                clickCallBakc.canncel();
                break;
            default:
                break;
        }
    }

    public void setCallBack(ClickCallBack callBack) {
        this.clickCallBakc = callBack;
    }

}
