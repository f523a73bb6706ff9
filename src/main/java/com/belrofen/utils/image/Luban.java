package com.belrofen.utils.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

/**
 * Compresses a picture before upload: files above the ignoreBy size are turned upright, scaled
 * so the long side is at most 1280 px and written as a JPEG in the cache folder; smaller files
 * are used as they are.
 */
public class Luban {

    private static final int MAX_SIDE = 1280;

    private final Context context;
    private int ignoreSizeKb = 100;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban ignoreBy(int sizeKb) {
        this.ignoreSizeKb = sizeKb;
        return this;
    }

    public File get(String path) throws IOException {
        File source = new File(path);
        if (!source.exists()) {
            throw new IOException("file not found: " + path);
        }
        if (source.length() <= ignoreSizeKb * 1024L) {
            return source;
        }
        Bitmap bitmap = BitmapUtils.decodeUpright(path, 0, MAX_SIDE);
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > MAX_SIDE) {
            bitmap = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, bitmap.getWidth() * MAX_SIDE / longSide),
                    Math.max(1, bitmap.getHeight() * MAX_SIDE / longSide), true);
        }
        File out = new File(context.getCacheDir(), "luban_" + System.currentTimeMillis() + ".jpg");
        BitmapUtils.writeJpeg(bitmap, out, 60);
        return out;
    }
}
