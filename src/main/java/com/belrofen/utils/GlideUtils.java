/*
 * Wraps Glide image loading for views and resolves relative server paths first. Each URL-based
 * loader falls back to a default resource when the path is empty. Otherwise it passes the path
 * through checkUrl, which prefixes the API base URL for relative file-download paths, and loads it
 * with the application context, so requests are not tied to an activity's lifecycle. The bitmap
 * variants decode into a fixed 480x800 target and either set the bitmap on the view or hand it to
 * an OnResourceReady callback.
 */
package com.belrofen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belrofen.R;
import com.belrofen.app.App;
import com.belrofen.network.ApiConstants;

public class GlideUtils {

    public static void setImage(String pic, ImageView imageView, int defaultresid, int defaulticon) {
        // An empty or null path shows the default at once and starts no request.
        if (TextUtils.isEmpty(pic)) {
            imageView.setImageResource(defaultresid);
            return;
        }

        pic = checkUrl(pic);

        // The default also serves as the placeholder while the request is in flight; centerInside
        // scales the image down to fit without cropping.
        RequestOptions requestOptions = RequestOptions
                .centerInsideTransform()
                .placeholder(defaultresid);

        Glide.with(App.getInstance())
                .load(pic)
                .apply(requestOptions)
                .into(imageView);
    }

    //获取bitmap
    public static void setImageAsBitmap(String pic, final ImageView imageView, int defaultresid, int defaulticon) {
        if (TextUtils.isEmpty(pic)) {
            imageView.setImageResource(defaultresid);
            return;
        }

        pic = checkUrl(pic);
        // ALL caches both the source data and the decoded result on disk.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(App.getInstance())
                .asBitmap()
                .load(pic)
                .apply(options)
                .into(new SimpleTarget<Bitmap>(480, 800) {

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(bitmap);
                    }
                });


    }

    public interface OnResourceReady {
        void onready(Bitmap bitmap);
    }

    //获取bitmap
    public static void setImageAsBitmap(String pic, ImageView imageView, int defaultresid, int defaulticon, final OnResourceReady onResourceReady) {
        if (TextUtils.isEmpty(pic)) {
            imageView.setImageResource(defaultresid);
            return;
        }

        pic = checkUrl(pic);


        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(App.getInstance())
                .asBitmap()
                .load(pic)
                .apply(options)
                .into(new SimpleTarget<Bitmap>(480, 800) {

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // The view is used only for the empty-path fallback; a loaded bitmap goes
                        // solely to the callback, which must not be null.
                        onResourceReady.onready(bitmap);
                    }
                });


    }


    /**
     * 加载默认头像
     *
     * @param context
     * @param imageView
     */
    public static void setImage(Context context, ImageView imageView) {
        Glide.with(context).load(R.mipmap.ic_head).into(imageView);
    }

    public static void loadNativeImage(Context context, ImageView imageView, int id) {
        Glide.with(context).load(id).into(imageView);
    }

    public static void resize(final Context context, String pic, final ImageView imageView, final int windowWidth, final int windowHeight) {
    }


    public static void setThum(Context context, String pic, ImageView imageView) {
        // Shows a copy at one tenth of the target size first, then the full image; checkUrl is not
        // applied here, so pic must already be loadable as given.
        Glide.with(context)
                .load(pic)
                .thumbnail(0.1f)
                .into(imageView);
    }

    //判断是否url，添加baseurl
    public static String checkUrl(String url) {
        //已含http的网址无需加baseUrl前缀。
        if (!TextUtils.isEmpty(url) && !url.contains("http") && url.contains("file/get?")) {
            url = ApiConstants.baseUrl + url;
        }
        return url;
    }

}
