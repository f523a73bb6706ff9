/*
 * Shows a small popup menu of add actions (group chat, friend, scan, test) and reports the chosen
 * one to a callback. The constructor inflates and sizes the content and sets up touch handling.
 * The generated binding then routes clicks from the four menu entries to onViewClicked. That
 * method filters repeated taps, maps the clicked view id to one of the int codes, passes the code
 * to the listener and closes the popup.
 */
package com.belrofen.components.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.listener.AntiShake;

public class AddDialoguePopupWindow extends PopupWindow {
    public interface OnSelectListener{
        void selected(int result);
    }
    private Context mContext;
    /**
     * Result codes passed to OnSelectListener.selected, one per menu entry.
     */
    public final static int ADD_NEW_GROUPCHAT = 0;
    public final static int ADD_NEW_FRIEND = 1;
    public final static int ADD_SCAN = 2;
    public final static int Test = 3;
    private OnSelectListener mOnSelectListener;
    @BindView(R.id.tv_ppv_groupchat)
    TextView tvPpvGroupchat;
    @BindView(R.id.tv_ppv_addfriend)
    TextView tvPpvAddfriend;
    @BindView(R.id.tv_scan)
    TextView tv_scan;

    public AddDialoguePopupWindow(Context context, OnSelectListener onSelectListener) {
        super(context);
        mContext = context;
        this.mOnSelectListener = onSelectListener;
        // Inflated without a parent, so the popup's own WRAP_CONTENT width and height below decide
        // its size.
        View rootView = LinearLayout.inflate(context, R.layout.ppv_dialogue_add,null);
        setContentView(rootView);
        ButterKnife.bind(this,rootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets the popup handle outside touches and back presses as dismiss
        // events on older platform versions.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // Returning true for ACTION_OUTSIDE consumes that event before the popup's default
        // handling sees it; every other event is passed on unchanged.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * tv_test has no field here; it is bound only as a click target by the generated binding.
     */
    @OnClick({R.id.tv_ppv_groupchat, R.id.tv_ppv_addfriend,R.id.tv_scan,R.id.tv_test})
    public void onViewClicked(View view) {
        // When AntiShake.check reports true for this view id, the tap is dropped and the listener
        // is not called.
        if(AntiShake.check(view.getId())) {
            return;
        }
        // The listener given to the constructor is called with no null check, so it must be
        // non-null. Every branch reports its code before dismissing.
        switch (view.getId()) {
            case R.id.tv_ppv_groupchat:{
                mOnSelectListener.selected(ADD_NEW_GROUPCHAT);
                dismiss();
                break;
            }
            case R.id.tv_ppv_addfriend:{
                mOnSelectListener.selected(ADD_NEW_FRIEND);
                dismiss();
                break;
            }
            case R.id.tv_scan:{
                mOnSelectListener.selected(ADD_SCAN);
                dismiss();
                break;
            }
            case R.id.tv_test:{
                mOnSelectListener.selected(Test);
                dismiss();
                break;
            }
        }
    }
}
