/*
 * Draws the ImageView's picture into an offscreen layer, then composites the subclass's mask
 * bitmap over it with DST_IN, so the picture survives only where the mask is opaque.
 */
package com.belrofen.chatinput.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to the shape of the mask getBitmap() draws (black where the
 * picture shows).
 */
public abstract class BaseImageView extends ImageView {
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    {
        // DST_IN keeps each picture pixel scaled by the mask's alpha. Alpha 255 keeps it, 0 clears
        // it and 128 halves it; the mask's colour is ignored.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The mask, of the view's current size.
     */
    public abstract Bitmap getBitmap();

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // With no picture or no size, the view draws plainly and the mask is never requested.
        if (drawable == null || getWidth() <= 0 || getHeight() <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The layer limits DST_IN to the picture, not whatever lies behind the view;
        // restoreToCount blends the masked result back.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        canvas.drawBitmap(getBitmap(), 0, 0, mMaskPaint);
        canvas.restoreToCount(layer);
    }
}
