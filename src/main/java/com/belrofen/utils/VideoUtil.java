package com.belrofen.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoUtil {

    /**
     * Path of the JPEG thumbnail (first frame) of the video at videoPath, in the image temp
     * folder; the thumbnail is made on first call. When no frame can be read it returns "" (no
     * thumbnail), which the callers take as a missing picture.
     */
    public static String getVideoThumbPath(String videoPath) {
        File thumb = new File(FileUtils.getImgTempFolder(), new MD5().getMD5ofStr(videoPath) + ".jpg");
        if (thumb.exists()) {
            return thumb.getPath();
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame != null) {
                FileOutputStream out = new FileOutputStream(thumb);
                try {
                    frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                } finally {
                    out.close();
                }
                return thumb.getPath();
            }
        } catch (RuntimeException | IOException e) {
            Logger.e("VideoUtil", "no thumbnail for " + videoPath, e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return "";
    }
}
