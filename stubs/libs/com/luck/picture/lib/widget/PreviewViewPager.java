// Stand-in for PictureSelector's PreviewViewPager (com.luck.picture.lib): the preview's ViewPager.
package com.luck.picture.lib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class PreviewViewPager extends ViewPager {
    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
