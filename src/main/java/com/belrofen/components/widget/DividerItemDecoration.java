/*
 * Decorates a RecyclerView with dividers and reserves the space they need. In vertical mode,
 * onDraw fills the canvas white, then draws a one-pixel color_EEEEEE line under each visible
 * child. In horizontal mode it draws the theme's listDivider drawable to the right of each child.
 * getItemOffsets decides, per adapter position, how much gap to leave. With type 0 in a vertical
 * list, no gap is left on or just before a character-type item, or after the last item. With any
 * other type, every item gets a gap below it.
 */
package com.belrofen.components.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.R;
import com.belrofen.bean.CharacterEnum;
import com.belrofen.utils.Util;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {//自定义分割线

    /**
     * The theme's android:listDivider drawable sizes the gaps in both orientations, even though
     * vertical mode draws its line with a Paint instead.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    public Drawable mDivider;

    private int mOrientation;
    private Context mContext;
    /**
     * 0 turns on the item-type rules in getItemOffsets; any other value gives every item the same
     * bottom gap.
     */
    private int type = 0;

    public DividerItemDecoration(Context context, int orientation, int type) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        mContext = context;
        this.type = type;
        a.recycle();
        setOrientation(orientation);
    }

    private void setOrientation(int orientation) {
        // Only LinearLayoutManager's two orientation constants are accepted; anything else fails
        // when the decoration is built.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        Paint paint = new Paint();
        paint.setColor(mContext.getResources().getColor(R.color.color_EEEEEE));
        paint.setStrokeWidth(1);
        // Fills the whole canvas, not just the gaps, so the white lies under every child and the
        // lines are drawn on top of it.
        c.drawColor(mContext.getResources().getColor(R.color.white));
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // The line follows the child's drawn position, including its bottom margin and any
            // translation: bottom 300, margin 8 and translationY 4.6 give 300 + 8 + round(4.6) =
            // 313.
            final int top = child.getBottom() + params.bottomMargin +
                    Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + mDivider.getIntrinsicHeight();

            // The line runs from Util.dip2px(mContext, 55) across to the parent's right padding
            // edge, at a single y.
            c.drawLine(Util.dip2px(mContext, 55), top, right, top, paint);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // The same sum as the vertical case, taken on the right edge and translationX, so the
            // drawable sits just past each child's right margin.
            final int left = child.getRight() + params.rightMargin +
                    Math.round(ViewCompat.getTranslationX(child));
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        //项数
        int childcount = parent.getAdapter().getItemCount();
        // The count comes from the adapter, not from the visible children, so the last-item check
        // uses the full list size.
        if (type == 0) {
            if (mOrientation == VERTICAL_LIST) {
                if (parent.getAdapter().getItemViewType(itemPosition) == CharacterEnum.ITEM_TYPE_CHARACTER.ordinal()) {
                    // Character-type rows get no gap of their own.
                    outRect.set(0, 0, 0, 0);
                } else if ((itemPosition + 1) < childcount &&
                        parent.getAdapter().getItemViewType(itemPosition + 1) == CharacterEnum.ITEM_TYPE_CHARACTER.ordinal()) {
                    // An item followed directly by a character-type row also gets no gap, so there
                    // is no divider just above that row.
                    outRect.set(0, 0, 0, 0);
                } else if (itemPosition + 1 == childcount) {
                    // The last item has no gap: with 5 items, position 4 gives 4 + 1 == 5.
                    outRect.set(0, 0, 0, 0);
                } else {
                    // Every other vertical item reserves the listDivider drawable's intrinsic
                    // height below it.
                    outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
                }
            } else {
                // A horizontal list with type 0 reserves the drawable's width to the right of
                // every item, and ignores item types.
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
            }
        } else {
            // Any type other than 0 puts the divider height under every item, whatever the
            // orientation.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }
    }
}
