// Stand-in for photoview.Util of the app's modified copy of PictureSelector (com.luck.picture.lib),
// which no release has: finds the original file of an image, either the local file itself or the
// copy Glide keeps in its disk cache once the image at that URL has been loaded.
package com.luck.picture.lib.photoview;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Util {

    public static File getRsourcuImage(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (!path.startsWith("http")) {
            File file = new File(path);
            return file.exists() ? file : null;
        }
        try {
            // Glide names a cached source file after the SHA-256 of the URL (its data cache key),
            // with ".0" for the entry's only value.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(new GlideUrl(path).getCacheKey().getBytes(Key.CHARSET));
            File file = new File(Glide.getPhotoCacheDir(context),
                    com.bumptech.glide.util.Util.sha256BytesToHex(digest.digest()) + ".0");
            return file.exists() ? file : null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
