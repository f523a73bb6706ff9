/*
 * Shows a non-cancelable, full-width sheet anchored to the bottom of the screen with delete-all,
 * delete-specified and cancel actions, each reported to a ClickCallBack. Because the layout is
 * bound in the constructor, the show/hide and text setters act directly on the views and work
 * before or after the dialog is shown. Nothing here dismisses the dialog, so the callback must do
 * it, including on cancel.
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

public class DeleteMsgsDialog extends Dialog {
    private View view;
    @BindView(R.id.tv_delete_all)
    TextView tvDeleteAll;
    @BindView(R.id.tv_delete_specified)
    TextView tvDelete;
    private ClickCallBack clickCallBack;

    public DeleteMsgsDialog(Context context) {
        super(context, R.style.MyDialog);
        view = View.inflate(context, R.layout.popup_delete_msg, null);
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
        // Bottom gravity with MATCH_PARENT width and no decor padding makes the window span the
        // whole bottom edge of the screen.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.dimAmount = 0.5f;//背景的昏暗度（取值在0到1之间,数越大越暗）
        window.setAttributes(wl);
    }

    /**
     * tv_canncel has no field of its own and serves only as a click target; all three ids must
     * exist in the layout or binding fails.
     */
    @OnClick({R.id.tv_delete_all, R.id.tv_canncel, R.id.tv_delete_specified})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete_all:
                clickCallBack.deleteAll();
                break;
            case R.id.tv_delete_specified:
                clickCallBack.delete();
                break;
            case R.id.tv_canncel:
                clickCallBack.canncel();
                break;
        }
    }

    public void hideDeleView() {
        // GONE rather than INVISIBLE, so the row takes no space and the remaining actions close
        // up.
        tvDelete.setVisibility(View.GONE);
    }

    public void showDeleView() {
        tvDelete.setVisibility(View.VISIBLE);
    }

    public void hideDeleAllView() {
        tvDeleteAll.setVisibility(View.GONE);
    }

    public void showDeleAllView() {
        tvDeleteAll.setVisibility(View.VISIBLE);
    }

    public void setDeleteAllText(String deleteAllText) {
        // Takes effect immediately, even while the dialog is showing.
        tvDeleteAll.setText(deleteAllText);
    }

    public void setDeleteText(String deleteText) {
        tvDelete.setText(deleteText);
    }

    /**
     * Must be set before any action is tapped, since onViewClick calls it with no null check.
     */
    public void setCallBack(ClickCallBack callBack) {
        this.clickCallBack = callBack;
    }


    public interface ClickCallBack {
        void deleteAll();

        void delete();

        void canncel();
    }

}
