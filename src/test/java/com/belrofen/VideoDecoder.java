package com.belrofen;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/**
 * Stand-in for a device's video decoder (registered in robolectric.properties): a
 * MediaMetadataRetriever set to a file that is there gives a frame (64×48, dark grey) for any
 * time asked, as a device's gives the video's picture at that time.
 */
@Implements(MediaMetadataRetriever.class)
public class VideoDecoder extends ShadowMediaMetadataRetriever {

    @Implementation
    @Override
    protected void setDataSource(String path) {
        if (new File(path).isFile()) {
            Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.DKGRAY);
            addFrame(path, 0, frame);
        }
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        return super.getFrameAtTime(0, option);
    }
}
