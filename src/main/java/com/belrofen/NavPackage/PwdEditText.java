/*
 * Draws a row of four outlined boxes over a white background and fills them from the typed text,
 * as digits or as dots when isPassword is set. onTextChanged stores the text and its length for
 * onDraw. It redraws only when ToolsUtils.isNumber accepts the text. It notifies the listener when
 * the length is exactly four.
 */
package com.belrofen.NavPackage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.belrofen.R;
import com.belrofen.utils.ToastUtils;
import com.belrofen.utils.ToolsUtils;
import com.belrofen.utils.Util;

public class PwdEditText extends AppCompatEditText {

    private Context mContext;
    private Paint mPwdPaint;
    private int mWidth;
    private int mHeight;
    private Rect mRect;
    /**
     * Gap between boxes. The 15 here is replaced by Util.dip2px(context, 15) in the constructor.
     */
    private int PWD_SPACING = 15;
    /**
     * Radius, in pixels, of each masking dot.
     */
    private final int PWD_SIZE = 10;
    private final int PWD_LENGTH = 4;
    private int mInputLength;
    private String text;
    private boolean isPassword = false;
    private Paint mPwdPaintText;
    private Paint mRectPaint;
    private OnInputFinishListener mOnInputFinishListener;

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        PWD_SPACING = Util.dip2px(context, 15);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PwdEditText);
        // Reads the styleable entry at index 1 into isPassword, defaulting to showing digits.
        isPassword = array.getBoolean(1, false);
        array.recycle();
        //圆点paint
        mPwdPaint = new Paint();
        mPwdPaint.setColor(Color.parseColor("#EEEEEE"));
        mPwdPaint.setStyle(Paint.Style.FILL);
        mPwdPaint.setAntiAlias(true);
        //明文paint
        mPwdPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPwdPaintText.setColor(Color.parseColor("#EEEEEE"));
        mPwdPaintText.setTextSize(60);
        //方块paint
        mRectPaint = new Paint();
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(4);
        mRectPaint.setColor(Color.parseColor("#EEEEEE"));
        mRectPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mWidth = getWidth();
        mHeight = getHeight();
        // The white fill covers what super.onDraw painted, so the ordinary text and cursor do not
        // show behind the boxes.
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, mWidth, mHeight, paint);
        int width = Util.dip2px(mContext, 55);
        int padding = 2;
        //画方框
        for (int i = 0; i < PWD_LENGTH; i++) {
            // Box i starts at i * (width + PWD_SPACING) and spans the full height less 2 px top
            // and bottom. Example: with width 110 px and spacing 30 px, box 2 spans 280 to 390 px
            // and its content is centred at 335 px.
            int left = i * (width + PWD_SPACING);
            int top = padding;
            int right = left + width;
            int bottom = mHeight - padding;
            mRect = new Rect(left, top, right, bottom);
            canvas.drawRect(mRect, mRectPaint);
        }
        //画图
        for (int i = 0; i < mInputLength; i++) {
            int cx = i * (width + PWD_SPACING) + width / 2;
            int cy = mHeight / 2;
            if (!isPassword) {
                // With this paint's default left alignment, cx is where the glyph starts and cy is
                // its baseline. The digit therefore sits right of and above the box centre.
                canvas.drawText(String.valueOf(text.charAt(i)), cx, cy, mPwdPaintText);
            } else {
                canvas.drawCircle(cx, cy, PWD_SIZE, mPwdPaint);
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // Length and text are stored before validation, so the next redraw uses them even when the
        // toast path skips invalidate.
        mInputLength = text.toString().length();
        this.text = text.toString();
        if (!ToolsUtils.isNumber(text.toString())) {
            ToastUtils.toast(mContext, "请输入数字");
        } else {

            //重绘界面
            invalidate();
            //回调监听输入完成接口
            if (mInputLength == PWD_LENGTH) {
                if (mOnInputFinishListener != null) {
                    mOnInputFinishListener.onInputFinish(text.toString());
                }
            }
        }


    }

    public void setOnInputFinishListener(OnInputFinishListener onInputFinish) {
        this.mOnInputFinishListener = onInputFinish;
    }

    public interface OnInputFinishListener {
        void onInputFinish(String psw);
    }
}
