/*
 * Rounds a bitmap's corners for Glide image requests and supplies the keys Glide caches results
 * under. transform rounds by radius pixels whatever the target size is, and equals, hashCode and
 * updateDiskCacheKey all include radius, so transforms with different radii never share a cached
 * bitmap.
 */
package com.belrofen.chatinput.emoji.widget;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the image's corners by the given radius in pixels.
 */
public class GlideRoundTransform extends BitmapTransformation {
    /**
     * Joined with radius in both the hash and the disk-cache key.
     */
    private static final String ID = "com.belrofen.chatinput.emoji.widget.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: two transforms with the same radius give the same hash.
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Feeds the same ID-plus-radius text into the disk-cache digest, e.g. radius 8 adds the ID
        // followed by "8".
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
