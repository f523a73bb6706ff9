/*
 * Gives subclasses a Context, the AttributeSet passed at construction and the context's Resources.
 * It adds final helpers that resolve dimension, color and drawable resource ids. Each helper reads
 * the stored fields, so the constructor must have run with a non-null context first.
 */
package com.belrofen.chatinput;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

/**
 * A base class for the different view styles.
 */
public abstract class Style {

    protected Resources resources;
    protected Context mContext;
    protected AttributeSet attrs;

    protected Style(Context context, AttributeSet attrs) {
        mContext = context;
        this.attrs = attrs;
        this.resources = context.getResources();
    }

    protected final int getDimension(int id) {
        return resources.getDimensionPixelSize(id);
    }

    protected final int getColor(int id) {
        return ContextCompat.getColor(mContext, id);
    }

    protected final Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(mContext, id);
    }

    /**
     * Unlike getDrawable, this resolves through Resources directly rather than through
     * ContextCompat with the stored context.
     */
    protected final Drawable getVectorDrawable(int id) {
        return resources.getDrawable(id);
    }

}
