package com.belrofen.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import com.belrofen.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Width of the small copies (avatars, chat thumbnails).
     */
    public static final int MaxWidth = 300;

    /**
     * Writes a copy of the image at path, turned upright and scaled down to at most maxWidth
     * pixels wide, as a JPEG in the image temp folder; returns its path.
     */
    public static String decodeBitmap(String path, int maxWidth) throws IOException {
        Bitmap bitmap = decodeUpright(path, maxWidth, 0);
        if (bitmap.getWidth() > maxWidth) {
            int height = Math.max(1, bitmap.getHeight() * maxWidth / bitmap.getWidth());
            bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
        }
        File out = new File(FileUtils.getImgTempFolder(), "small_" + System.currentTimeMillis() + ".jpg");
        writeJpeg(bitmap, out, 80);
        return out.getPath();
    }

    /**
     * Decodes the image at path, subsampled by powers of two while its short side stays at least
     * minShortSide and its long side at least minLongSide, and turned as its EXIF orientation
     * says.
     */
    static Bitmap decodeUpright(String path, int minShortSide, int minLongSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        int sample = 1;
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int longSide = Math.max(options.outWidth, options.outHeight);
        while (shortSide / (sample * 2) >= minShortSide && longSide / (sample * 2) >= minLongSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        int degrees = new ExifInterface(path).getRotationDegrees();
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    static void writeJpeg(Bitmap bitmap, File out, int quality) throws IOException {
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } finally {
            fos.close();
        }
    }
}
