// Stand-in for PictureSelector's copy of SubsamplingScaleImageView (com.luck.picture.lib): an
// ImageView that shows the image it is given, scaled by the minimum scale type; it has no tiling,
// zoom or pan gestures.
package com.luck.picture.lib.widget.longimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SubsamplingScaleImageView extends ImageView {
    public static final int ORIENTATION_0 = 0;
    public static final int SCALE_TYPE_CENTER_CROP = 2;

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinimumScaleType(int scaleType) {
        setScaleType(scaleType == SCALE_TYPE_CENTER_CROP ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }

    public void setImage(ImageSource imageSource, ImageViewState state) {
        setImageBitmap(imageSource.bitmap);
    }

    // Gestures are not part of this stand-in; these settings have nothing to act on.

    public void setQuickScaleEnabled(boolean enabled) {
    }

    public void setZoomEnabled(boolean enabled) {
    }

    public void setPanEnabled(boolean enabled) {
    }

    public void setDoubleTapZoomDuration(int durationMs) {
    }

    public void setDoubleTapZoomDpi(int dpi) {
    }
}
