/*
 * Draws an emoji drawable inside text, centred vertically on the line. getSize reports font
 * metrics that make the line tall enough for the image, and draw translates the canvas to the
 * centred spot.
 */
package com.belrofen.chatinput.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

public class EmojiSpan extends ImageSpan {
    public EmojiSpan(Drawable drawable) {
        super(drawable);
    }

    public EmojiSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public EmojiSpan(Drawable drawable, View view) {
        super(drawable);
        // Bind the drawable to its view so it can request redraws
        drawable.setCallback(view);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // keep it the same as paint's fm
            int pfmh = pfm.bottom-pfm.top;
            int imgh = rect.bottom-rect.top;
            int y = imgh/2-pfmh/4;
            fm.ascent =- (imgh/2+pfmh/4);
            fm.descent = y;
            fm.bottom = fm.descent;
            fm.top = fm.ascent;
        }
        // The width reported is the right edge of the drawable bounds.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                            float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // 垂直居中
        int transY = top+(bottom-top-drawable.getBounds().bottom )/2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
