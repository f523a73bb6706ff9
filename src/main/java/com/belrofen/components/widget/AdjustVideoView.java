/*
 * Forces a VideoView's measured size. By default the view is a square as wide as the width spec.
 * Once setMeasure has stored positive dimensions, the view uses those dimensions instead.
 */
package com.belrofen.components.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class AdjustVideoView extends VideoView {

    private int width,height;

    public AdjustVideoView(Context context) {
        super(context);
    }

    public AdjustVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sizes take effect at the next measure pass; a zero or negative value in either one keeps the
     * square fallback.
     */
    public void setMeasure(int width, int height){
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measure runs first, then its result is overwritten by setMeasuredDimension
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Square default: a width spec of 1080 gives 1080x1080, while setMeasure(720, 405) gives
        // 720x405.
        int heightSize = widthSize;

        if (width > 0 && height > 0) {
            //如果判断成立则表示显示的是视频
            widthSize = width;
            heightSize = height;
        }

        //设置控件大小为最终显示大小
        setMeasuredDimension(widthSize, heightSize);
    }
}
