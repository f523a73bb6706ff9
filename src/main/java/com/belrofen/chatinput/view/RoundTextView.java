/*
 * Gives a TextView a fixed-colour GradientDrawable background whose corner radius callers can
 * change later through setBgCornerRadius.
 */
package com.belrofen.chatinput.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView on a rounded grey background; the chat list's date label.
 */
public class RoundTextView extends TextView {
    /**
     * One drawable per view, kept so setBgCornerRadius reshapes the same background the
     * constructor installed.
     */
    private final GradientDrawable mBg = new GradientDrawable();

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBg.setColor(Color.parseColor("#33000000"));
        setBackground(mBg);
    }

    public void setBgCornerRadius(int radius) {
        mBg.setCornerRadius(radius);
    }
}
