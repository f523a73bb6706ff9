/*
 * Launches the PictureSelector library's gallery or camera to pick or capture an image or video,
 * returning the result to the activity under the given requestCode. All four methods share the
 * white theme, a 4-column grid, selectionMode(2771), no compression and a 160x160 Glide override.
 * They differ in media type, selection count and capture limits. The two camera methods set
 * SystemConfigure.isSystemCallBack to true before launching.
 */
package com.belrofen.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.belrofen.R;

public class PictureSelectorUtil {

    /**
     * 相册选择视频
     * @param activity
     * @param requestCode
     */
    public static void selectVideo(Activity activity, int requestCode) {
        // Exactly one video is picked, since both minimum and maximum select counts are 1; no
        // camera tile is shown in the grid.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.PictureSelectorWhiteStyle)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2771)
                .previewVideo(true)
                .isCamera(false)
                .compress(false)
                .synOrAsy(false)
                .glideOverride(160, 160)
                .forResult(requestCode);
    }

    /**
     * 相册选择照片
     * @param activity
     * @param requestCode
     */
    public static void selectPhoto(Activity activity, int requestCode) {
        int maxSelectNum = 1;
        // Request code 53 allows picking up to 9 photos; any other code allows one.
        if(53==requestCode){
            maxSelectNum=9;
        }
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.PictureSelectorWhiteStyle)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2771)
                .previewVideo(true)
                .isCamera(false)
                .compress(false)
                .synOrAsy(false)
                .glideOverride(160, 160)
                .forResult(requestCode);
    }

    /**
     * 拍摄视频
     * @param activity
     * @param requestCode
     */
    public static void toShoot(Activity activity, int requestCode) {
        // The flag is set before the camera opens, so it is already true when the activity gets
        // its result back.
        SystemConfigure.isSystemCallBack = true;//添加系统回调
        // Recording is limited to between 3 and 15 seconds, and isCamera is true here, unlike the
        // gallery methods.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofVideo())
                .theme(R.style.PictureSelectorWhiteStyle)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2771)
                .previewVideo(true)
                .isCamera(true)
                .compress(false)
                .videoMaxSecond(15)
                .videoMinSecond(3)
                .recordVideoSecond(15)
                .synOrAsy(false)
                .glideOverride(160, 160)
                .forResult(requestCode);
    }

    /**
     * 拍摄照片
     * @param activity
     * @param requestCode
     */
    public static void toPhoto(Activity activity, int requestCode) {
        SystemConfigure.isSystemCallBack = true;
        // Requests the .png image format for the captured photo and, unlike toShoot, sets isCamera
        // to false and no video limits.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.PictureSelectorWhiteStyle)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2771)
                .imageFormat(".png")
                .isCamera(false)
                .compress(false)
                .synOrAsy(false)
                .glideOverride(160, 160)
                .forResult(requestCode);
    }
}
