// Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib), as the app's modified copy
// of the library had it; no served release has this API.
package com.luck.picture.lib.config;

import com.luck.picture.lib.entity.LocalMedia;

public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static boolean isGif(String pictureType) {
        return "image/gif".equalsIgnoreCase(pictureType);
    }

    /** A long image is more than three times as high as it is wide. */
    public static boolean isLongImg(LocalMedia media) {
        return media != null && media.getHeight() > media.getWidth() * 3;
    }
}
