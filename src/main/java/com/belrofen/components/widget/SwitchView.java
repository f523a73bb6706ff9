/*
 * Draws a pill-shaped switch from its isOpened flag and turns a tap into a request to the
 * listener; the flag only changes through setState, which also redraws.
 */
package com.belrofen.components.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Toggle switch. A tap does not flip it: it asks the OnStateChangedListener (toggleToOn when off,
 * toggleToOff when on), and the owner shows the outcome with setState.
 */
public class SwitchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean isOpened;
    private OnStateChangedListener listener;

    public interface OnStateChangedListener {
        void toggleToOn();

        void toggleToOff();
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // Nothing happens without a listener, and the drawn state stays as it is until the
                // owner calls setState.
                if (isOpened) {
                    listener.toggleToOff();
                } else {
                    listener.toggleToOn();
                }
            }
        });
    }

    public void setState(boolean isOpened) {
        this.isOpened = isOpened;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(isOpened ? Color.parseColor("#4CD864") : Color.parseColor("#E5E5E5"));
        // A corner radius of half the height rounds both ends into semicircles.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob sits at the left end when off and the right end when on, 2 px smaller than the
        // track's half-height: on a 100x40 view its centre is x=20 off or x=80 on, with radius 18.
        canvas.drawCircle(isOpened ? w - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
    }
}
