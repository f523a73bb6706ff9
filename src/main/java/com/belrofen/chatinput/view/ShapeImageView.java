/*
 * An image view that clips its content to a rounded rectangle. The corner radius is read from
 * attributes or set with setBorderRadius. onLayout builds the shape lazily and resizes it to the
 * view. onDraw draws the image and then draws the shape with a DST_IN paint, so only pixels inside
 * the shape stay visible.
 */
package com.belrofen.chatinput.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.belrofen.R;

import java.util.Arrays;

/**
 * 裁剪为指定形状的 ImageView
 */
public class ShapeImageView extends AppCompatImageView {
    private Paint mPaint;
    private Paint mPaintBound;
    private float mRadius;

    private Shape mShape;

    public ShapeImageView(Context context) {
        super(context);
        init(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The view draws into its own hardware layer, so DST_IN clears only this view's pixels and
        // not what lies beneath it.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MessageList);
            // Without attributes, mRadius stays 0 and the corners are square.
            mRadius = ta.getDimensionPixelSize(30, context.getResources().getDimensionPixelSize(R.dimen.aurora_radius_photo_message));
            ta.recycle();
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setColor(Color.BLACK);
        // With DST_IN, the already drawn image is kept only where this paint covers it. The colour
        // matters only for its alpha.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mPaintBound = new Paint();
        mPaintBound.setStyle(Paint.Style.STROKE);
        mPaintBound.setColor(Color.parseColor("#111111"));
        mPaintBound.setAntiAlias(true);
        mPaintBound.setStrokeWidth(0.4f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (null == mShape) {
            // Eight values give an x and a y radius for each of the four corners, all set to the
            // same radius.
            float[] radiusArrays = new float[8];
            Arrays.fill(radiusArrays, mRadius);
            mShape = new RoundRectShape(radiusArrays, null, null);
        }
        // Runs on every layout, so the shape always matches the current view size.
        mShape.resize(getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The count is taken before save(), so restoreToCount undoes this save and any saves made
        // inside super.onDraw.
        int sc = canvas.getSaveCount();
        canvas.save();
        super.onDraw(canvas);

        if (mShape != null) {
            // Before the first layout mShape is null, and the image is drawn unclipped.
            mShape.draw(canvas, mPaint);
        }
        canvas.restoreToCount(sc);
    }

    public void setBorderRadius(int dp) {
        // The value is stored without conversion and used as a pixel radius when onLayout rebuilds
        // the shape.
        mRadius = dp;
        // 重新布局时按新半径重建形状
        mShape = null;
        // requestLayout leads to onLayout, which rebuilds the shape that was just cleared.
        // invalidate redraws the view with the new shape.
        requestLayout();
        invalidate();
    }
}
