// Stand-in for PhotoView's OnViewTapListener in PictureSelector (com.luck.picture.lib), with the
// onTouchUp() of the app's modified copy.
package com.luck.picture.lib.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);

    void onTouchUp();
}
