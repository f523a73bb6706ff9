/*
 * Shows a wrap-content popup holding a vertical list of strings and reports which row was tapped.
 * A constructor stores the context, list and listener, then initView inflates the layout, binds
 * rvPpvDialogueSelectlist, sets the popup's size, background and touch flags, and showList
 * attaches the adapter. A row tap passes its position to OnSelectListener and dismisses the popup.
 * The three-argument showAtLocation measures the content and places it on whichever side of the
 * tap point lies toward the screen centre. calculatePopWindowPos makes a similar above-or-below
 * choice against an anchor view.
 */
package com.belrofen.components.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrofen.R;
import com.belrofen.adapter.DialogueItemAdapter;
import com.belrofen.db.bean.ConversationBean;
import com.belrofen.utils.ScreenUtils;

import java.util.List;

/**
 * 选择列表弹窗
 * 继承PopupWindow
 */
public class ItemDialoguePopupWindow extends PopupWindow {
    private Context mContext;
    /**
     * Raw list from the constructors, handed straight to the adapter; the positions reported to
     * the listener index into it.
     */
    private List<String> mData;
    /**
     * Inflated content view; showAtLocation measures it to find the popup's size.
     */
    private View mView;
    @BindView(R.id.rv_ppv_dialogue_selectlist)
    RecyclerView rvPpvDialogueSelectlist;
    //点击侦听器
    private OnSelectListener mOnSelectListener;

    /**
     * conversationBean is accepted but not stored, so this form otherwise behaves like the
     * three-argument constructor.
     */
    public ItemDialoguePopupWindow(Context context, ConversationBean conversationBean, List data, OnSelectListener onSelectListener) {
        super(context);
        mContext = context;
        mData = data;
        mOnSelectListener = onSelectListener;
        initView();
    }

    public ItemDialoguePopupWindow(Context context, List data, OnSelectListener onSelectListener) {
        super(context);
        mContext = context;
        mData = data;
        mOnSelectListener = onSelectListener;
        initView();
    }

    //初始化控件
    private void initView() {
        if (mView == null) {
            // Inflated without a parent and then used as the popup's entire content.
            mView = LinearLayout.inflate(mContext, R.layout.ppv_dialogue_item, null);
        }
        setContentView(mView);
        // Binding has to follow inflation because it looks up rvPpvDialogueSelectlist inside
        // mView, and showList at the end of this method relies on that field being set.
        ButterKnife.bind(this, mView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);//设置宽度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//设置高度，这里为自适应大小
        // An empty ColorDrawable gives the popup a transparent but non-null background.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // ACTION_OUTSIDE events are consumed here before the popup's default touch handling sees
        // them. Every other event returns false and is handled as usual.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        showList();
    }

    private void showList() {
        final DialogueItemAdapter adapter = new DialogueItemAdapter(mContext, R.layout.item_dialogueitem, mData);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setScrollEnabled(true);
        rvPpvDialogueSelectlist.setLayoutManager(layoutManager);
        rvPpvDialogueSelectlist.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener runs before dismiss(), so it receives the tapped row's index in
                // mData while the popup is still showing.
                mOnSelectListener.selected(position);//点击之后进行的操作
                dismiss();//点击完之后弹窗取消
            }
        });
    }

    //选择窗
    public interface OnSelectListener {
        public void selected(int position);//点击某个选择框的索引
    }

    /**
     * x and y are screen coordinates. The offset uses the popup's measured size, not the parent's.
     * With a 2000 px screen, y=1500 and pH=300, the top is 1500-300=1200.
     */
    public void showAtLocation(View parent, int x, int y) {
        // Holds the popup's top-left corner as {x, y} before it is passed on.
        final int[] location = new int[2];
        int pH;
        int pW;
        // measure(0, 0) passes UNSPECIFIED specs, so the measured size is the content's natural
        // wrap-content size.
        mView.measure(0, 0);
        pH = mView.getMeasuredHeight();
        pW = mView.getMeasuredWidth();
        int screenH = ScreenUtils.getScreenHeight(parent.getContext());
        int screenW = ScreenUtils.getScreenWidth(parent.getContext());
        //当点击位置在屏幕y轴的一半之上，则对话框显示在点击位置的下方；
        //当点击位置在屏幕y轴的一半之下，则对话框显示在点击位置的上方；
        if (y > screenH / 2) {
            location[1] = y - pH;
        } else {
            location[1] = y;
        }
        //当点击位置在屏幕x轴的一半之右，则对话框显示在点击位置的左方；
        if (x > screenW / 2) {
            // The horizontal rule mirrors the vertical one. With a 1080 px screen, x=800 and
            // pW=300, 800 is past 540, so the left edge is 800-300=500; the 20 px gap below then
            // moves it to 520.
            location[0] = x - pW;
        } else {
            location[0] = x;
        }
        //留出一点空隙，面板和光标之间的空隙
        location[0] +=  20;
        // Gravity TOP|START makes the location an offset from the top-left corner, so the computed
        // corner lands next to the tap point.
        showAtLocation(parent, Gravity.TOP | Gravity.START, location[0], location[1]);
    }

    /**
     * 如果parent下方能容纳PopupWindow，那就显示在下方
     * 否则显示在上方
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View popupView) {
        // Result as {x, y} for the popup's top-left corner.
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        popupView.measure(0, 0);
        //获取PopupWindow的高度
        int windowHeight = popupView.getMeasuredHeight();
        //获取PopupWindow的宽度
        int windowWidth = popupView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        // The popup goes above when the space below the anchor's bottom edge is smaller than the
        // popup height. With a 1920 px screen, anchor top 1600, anchor height 100 and popup height
        // 400, 1920-1600-100=220 is less than 400, so y=1600-400=1200.
        if (isNeedShowUp) {
            // Both branches right-align the popup with the screen edge, so only y differs between
            // them.
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }
}
