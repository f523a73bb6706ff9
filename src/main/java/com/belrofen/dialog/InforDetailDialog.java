/*
 * Bottom sheet with delete and cancel buttons that reports each tap through a ClickCallBack. The
 * layout is inflated and bound in the constructor, and onCreate installs that same view, stretches
 * the window to full width at the bottom and dims what lies behind it. The dialog has no view
 * fields; binding only attaches the two click handlers. Closing is left to the callback, since
 * back and outside taps are disabled.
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

/*
 * 删除弹窗
 */
public class InforDetailDialog extends Dialog{

    /**
     * Must be set with setCallBack before a tap, because onViewClick calls it directly and a null
     * value would throw.
     */
    private ClickCallBack clickCallBakc;

    private View view;

    public interface ClickCallBack {
        void clickdele();
        void clickCanncel();
    }

    public InforDetailDialog(Context context) {
        super(context, R.style.MyDialog);

        view = View.inflate(context, R.layout.dialog_infor_detail, null);
        // Binding here installs the click listeners on the inflated view before onCreate uses it
        // as content.
        ButterKnife.bind(this,view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        // With both cancel paths off, the dialog stays open until the code behind a callback
        // dismisses it.
        setCancelable(false);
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

    @OnClick({R.id.tv_canncel, R.id.tv_dele})
    public void onViewClick(View view) {
        // tv_dele maps to clickdele and tv_canncel to clickCanncel; any other id falls through to
        // the empty default branch.
        switch (view.getId()) {
            case R.id.tv_dele://删除
                clickCallBakc.clickdele();
                break;
            case R.id.tv_canncel://取消
                clickCallBakc.clickCanncel();
                break;
            default:
                break;
        }
    }
    public void setCallBack(ClickCallBack callBack) {
        this.clickCallBakc = callBack;
    }
}
