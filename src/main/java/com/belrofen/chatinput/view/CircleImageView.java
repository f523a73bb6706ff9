/*
 * An image view whose mask, returned by getBitmap, is a filled oval sized to the view.
 * BaseImageView decides how that mask is used.
 */
package com.belrofen.chatinput.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircleImageView extends BaseImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 创建圆形遮罩
     */
    public static Bitmap getBitmap(int width, int height) {
        // Bitmap.createBitmap rejects a width or height of zero, so this needs a laid-out size.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(Color.BLACK);
        // The oval fills the whole rectangle, so a square gives a circle and other sizes give an
        // ellipse. The area outside the oval stays transparent.
        canvas.drawOval(new RectF(0f, 0f, (float) width,
                (float) height), paint);
        return bmp;
    }

    @Override
    public Bitmap getBitmap() {
        // Uses the view's current size, so the mask matches the size at the time it is called.
        return getBitmap(getWidth(), getHeight());
    }
}
