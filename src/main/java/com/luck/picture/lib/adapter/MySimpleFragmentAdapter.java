/*
 * Builds one pager page per LocalMedia, choosing which file to show, loading it with Glide, and
 * wiring taps, video playback, full-size loading and saving. For media the user sent, a local copy
 * is preferred if it exists; for received media, a resource file resolved by Util is preferred,
 * else the small path. Pages show in a PhotoView, or in a SubsamplingScaleImageView for long
 * non-gif images. The SHOW_IMG, SHOW_LARGE and SAVE_IMG codes tell glideShowImg what to do after a
 * load completes. Saving copies the source file into the public pictures folder and adds a
 * MediaStore row. The page the pager marks as primary is kept so the host activity can reach it.
 */
package com.luck.picture.lib.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.AttachmentStore;
import com.luck.picture.lib.MyPictureVideoPlayActivity;
import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.MainCBLInstance;
import com.luck.picture.lib.photoview.OnViewTapListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.photoview.Util;
import com.luck.picture.lib.tools.ToastUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.io.File;
import java.util.List;

public class MySimpleFragmentAdapter extends PagerAdapter {

    private List<LocalMedia> images;
    private Context mContext;
    private OnCallBackActivity onBackPressed;
    private View currentView;

    /**
     * Follow-up codes for glideShowImg: SHOW_IMG only displays, SHOW_LARGE also reports the
     * full-size load, SAVE_IMG also saves to the gallery.
     */
    private static final int SHOW_IMG = 81;
    private static final int SAVE_IMG = 82;
    private static final int SHOW_LARGE = 83;

    private boolean autoDel;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager passes the object returned by instantiateItem, which is the inflated page view
        // itself.
        currentView = (View) object;
    }

    public View getCurrentView() {
        return currentView;
    }

    public MySimpleFragmentAdapter(List<LocalMedia> images, Context mContext, OnCallBackActivity onBackPressed,boolean autoDel) {
        this.images = images;
        this.mContext = mContext;
        this.onBackPressed = onBackPressed;
        this.autoDel = autoDel;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return images != null ? images.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own view, matching what instantiateItem returns.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View contentView = LayoutInflater.from(container.getContext()).inflate(R.layout.my_picture_image_preview, container, false);
        final PhotoView imageView = (PhotoView) contentView.findViewById(R.id.preview_image);
        final SubsamplingScaleImageView longImageView = (SubsamplingScaleImageView) contentView.findViewById(R.id.longImg);
        ImageView playButton = (ImageView) contentView.findViewById(R.id.iv_play);
        final TextView largeImgLabel = (TextView) contentView.findViewById(R.id.tv_preview_see_largeimg);
        final ImageView saveView = (ImageView) contentView.findViewById(R.id.iv_preview_saveimg);
        final ImageView sendingView = (ImageView) contentView.findViewById(R.id.iv_preview_sending);

        final LocalMedia media = images.get(position);

        // sendingView acts as a loading indicator; glideShowImg hides it when its load succeeds or
        // fails.
        Glide.with(mContext).load(R.drawable.sending_bg).into(sendingView);

        //原图与缩略图不同时显示原图大小
        if (!TextUtils.equals(media.getPath(), media.getSmallPath())) {
            // The label carries the full-size file size only when the full and small paths differ;
            // further down it is hidden when they are equal.
            largeImgLabel.setText("查看原图(" + getPrintSize(media.getFileSize()) + ")");
        }
        if (media != null) {
            final String pictureType = media.getPictureType();
            final boolean isVideo = pictureType.startsWith("video");
            playButton.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            largeImgLabel.setVisibility(isVideo ? View.GONE : View.VISIBLE);

            if(media.getPath() != null && media.getPath().startsWith("file:///android_asset/gif")){
                saveView.setVisibility(View.GONE);
            }else{
                // INVISIBLE keeps the page's own save button unseen but clickable from the
                // activity's button; GONE marks items that cannot be saved.
                saveView.setVisibility(autoDel || isVideo ? View.GONE : View.INVISIBLE);
            }

            String path;
            // Sender items load from the local copy when it exists on disk, else from the main
            // path, and never offer the full-size label.
            if (media.isSender()) {
                // 自己发的
                if(!TextUtils.isEmpty(media.getLocationPath()) && new File(media.getLocationPath()).exists()){
                    path =  media.getLocationPath();
                }else{
                    path =  media.getPath();
                }
                largeImgLabel.setVisibility(View.GONE);
            } else {
                // 收的
                File rsourcuImage = Util.getRsourcuImage(mContext,media.getPath());
                if (rsourcuImage != null) {
                    path =  rsourcuImage.getAbsolutePath();
                    largeImgLabel.setVisibility(View.GONE);
                }else{
                    path =  media.getSmallPath();
                    largeImgLabel.setVisibility(isVideo ? View.GONE : View.VISIBLE);
                }
            }

            // Copied into a final local so the listener classes below can capture it.
            final String path1 = path;
            final boolean isGif = PictureMimeType.isGif(pictureType);
            final boolean eqLongImg = PictureMimeType.isLongImg(media);
            // Gifs always use the PhotoView, even when the media counts as a long image.
            imageView.setVisibility(eqLongImg && !isGif ? View.GONE : View.VISIBLE);
            longImageView.setVisibility(eqLongImg && !isGif ? View.VISIBLE : View.GONE);

            // The first load uses the chosen path, which may be the small one.
            glideShowImg(isGif, media, contentView, imageView, eqLongImg, longImageView, sendingView, path1,SHOW_IMG,saveView);

            imageView.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float v, float v1) {
                    if (MySimpleFragmentAdapter.this.onBackPressed != null) {
                        MySimpleFragmentAdapter.this.onBackPressed.onActivityBackPressed();
                    }
                }

                @Override
                public void onTouchUp() {
                }
            });
            longImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MySimpleFragmentAdapter.this.onBackPressed != null) {
                        MySimpleFragmentAdapter.this.onBackPressed.onActivityBackPressed();
                    }
                }
            });

            // Starts the video screen with the chosen path, the media and its msgId, then asks the
            // host to close the preview.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("video_path", path1);
                    bundle.putParcelable("video_LocalMedia", media);
                    intent.putExtras(bundle);
                    intent.putExtra("msgId",media.getMsgId());
                    intent.setClass(mContext, MyPictureVideoPlayActivity.class);
                    mContext.startActivity(intent);
                    if (MySimpleFragmentAdapter.this.onBackPressed != null) {
                        MySimpleFragmentAdapter.this.onBackPressed.onActivityBackPressed();
                    }
                }
            });

            // Loads the main path rather than path1 and hides the label, so the full-size load is
            // requested at most once per page.
            largeImgLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    largeImgLabel.setVisibility(View.GONE);
                    sendingView.setVisibility(View.VISIBLE);
                    glideShowImg(isGif, media, contentView, imageView, eqLongImg, longImageView, sendingView, media.getPath(),SHOW_LARGE,saveView);
                }
            });

            saveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the save button first; the save or load-failure paths show it again
                    // only on failure.
                    largeImgLabel.setVisibility(View.GONE);
                    sendingView.setVisibility(View.VISIBLE);
                    saveView.setVisibility(View.GONE);
                    // Gifs are copied straight away, since the gif branch of glideShowImg does not
                    // act on SAVE_IMG. Other images are loaded first and saved from
                    // onResourceReady.
                    if(isGif){
                        saveToPic(true,sendingView,saveView,media.getPath());
                    }else{
                        glideShowImg(isGif, media, contentView, imageView, eqLongImg, longImageView, sendingView, media.getPath(),SAVE_IMG,saveView);
                    }
                }
            });

        }
        if (TextUtils.equals(media.getPath(), media.getSmallPath())) {
            largeImgLabel.setVisibility(View.GONE);
        }
        container.addView(contentView, 0);
        return contentView;
    }

    /**
     * 加载图片
     */
    private void glideShowImg(final boolean isGif, final LocalMedia media, final View contentView,
                              final PhotoView imageView
            , final boolean eqLongImg, final SubsamplingScaleImageView longImg
            , final ImageView sendingView, final String path
            ,final int type,final ImageView saveView) {
        // Uncompressed gifs load as animations, bounded to 480x800, at high priority, with no disk
        // cache. Compressed gifs take the bitmap branch and show as a still frame. This branch
        // hides sendingView once loaded and acts on type only for SHOW_LARGE.
        if (isGif && !media.isCompressed()) {
            RequestOptions gifOptions = new RequestOptions()
                    .override(480, 800)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(contentView.getContext())
                    .asGif()
                    .load(path)
                    .apply(gifOptions)
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            sendingView.setVisibility(View.GONE);
                            if(type == SHOW_LARGE){
                                MainCBLInstance.getInstance().getMainCallBack().showLargeImage(media.getPosition(),path);
                            }
                            return false;
                        }
                    })
                    .into(imageView);

        } else {
            // Bitmaps use the full disk cache and a 480x800 target; on failure the indicator is
            // hidden, and for SAVE_IMG a failure toast shows and the save button comes back.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(contentView.getContext())
                    .asBitmap()
                    .load(path)
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>(480,800) {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            sendingView.setVisibility(View.GONE);
                            if(type == SAVE_IMG){
                                ToastUtils.toast(mContext, "保存失败");
                                saveView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Long images go to the subsampling view, others to the PhotoView,
                            // matching the visibility set in instantiateItem.
                            if (eqLongImg) {
                                displayLongPic(resource, longImg);
                            } else {
                                imageView.setImageBitmap(resource);
                            }
                            sendingView.setVisibility(View.GONE);
                            if(type == SHOW_LARGE){
                                MainCBLInstance.getInstance().getMainCallBack().showLargeImage(media.getPosition(),path);
                            }
                            if(type == SAVE_IMG){
                                // The save copies the file at path, not the decoded bitmap; the
                                // load only orders the save after a successful read.
                                saveToPic(false,sendingView,saveView,path);
                            }
                        }
                    });
        }
    }

    /**
     * Sets up zoom, pan and quick scale with center-crop as the minimum scale, then shows the
     * bitmap with no rotation, starting at the origin.
     */
    private void displayLongPic(Bitmap bmp, SubsamplingScaleImageView longImg) {
        longImg.setQuickScaleEnabled(true);
        longImg.setZoomEnabled(true);
        longImg.setPanEnabled(true);
        longImg.setDoubleTapZoomDuration(100);
        longImg.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        longImg.setDoubleTapZoomDpi(2);
        ImageSource imageSource = ImageSource.cachedBitmap(bmp);
        longImg.setImage(imageSource, new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
    }

    /**
     * Resolves the source through Util, falling back to path as a plain file. It copies it to the
     * pictures folder under a millisecond timestamp name such as <millis>.jpg, then inserts a
     * MediaStore row with MIME type and file path. A copy result of -1 or an exception on insert
     * shows a failure toast and restores the save button; on success the button stays hidden.
     */
    public void saveToPic(boolean isGif, ImageView sendingView,ImageView saveButton, String path){

        File rsourcuImage = Util.getRsourcuImage(mContext,path);
        if (rsourcuImage == null) {
            rsourcuImage = new File(path);
        }
        String randomName = System.currentTimeMillis() + (isGif ? ".gif" : ".jpg");
        String saveFilePath = getSystemImagePath() + randomName;
        long save = AttachmentStore.copy(rsourcuImage.getAbsolutePath(), saveFilePath);
        if (save != -1) {
            try {
                // Sized for the two columns put below.
                ContentValues values = new ContentValues(2);
                values.put(MediaStore.Files.FileColumns.MIME_TYPE,isGif ? "image/gif" : "image/jpeg" );
                values.put(MediaStore.Files.FileColumns.DATA, saveFilePath);
                mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                ToastUtils.toast(mContext, "已保存到系统相册");
                sendingView.setVisibility(View.GONE);
            } catch (Exception e) {
                ToastUtils.toast(mContext, "保存失败");
                sendingView.setVisibility(View.GONE);
                saveButton.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtils.toast(mContext, "保存失败");
            sendingView.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
        }

    }

    public static String getSystemImagePath() {
        // API levels above ECLAIR_MR1 use the public Pictures folder, older ones DCIM; the
        // trailing slash lets a file name be appended directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            return Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getAbsolutePath() +"/";
        } else {
            return Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getAbsolutePath() +"/";
        }
    }

    /**
     * 图片大小
     */
    public String getPrintSize(String size) {
        // An empty or null size gives "0" with no unit.
        if (TextUtils.isEmpty(size)) {
            return "0";
        }
        // Units step by 1024 and fractions are cut off, not rounded. For example, "1536" becomes 1
        // KB, giving "1KB". "5242880" becomes 5120 KB and 5 MB; then 5120*100/1024 = 500, which
        // prints as "5.00MB".
        long fileSize = Long.parseLong(size);
        if (fileSize < 1024) {
            return String.valueOf(fileSize) + "B";
        } else {
            fileSize = fileSize / 1024;
        }
        if (fileSize < 1024) {
            return String.valueOf(fileSize) + "KB";
        }
        long mbSize = fileSize / 1024;
        if (mbSize < 1024) {
            // 以 1/100 MB 为单位
            long mbSize100 = (fileSize * 100) / 1024;
            return String.valueOf((mbSize100 / 100)) + "." + (mbSize100 % 100 < 10 ? "0" : "") + String.valueOf((mbSize100 % 100))
                    + "MB";
        }
        // Same hundredths scheme for GB, e.g. 1536 MB gives 150, printed as "1.50GB".
        long gbSize100 = (mbSize * 100) / 1024;
        return String.valueOf((gbSize100 / 100)) + "." + (gbSize100 % 100 < 10 ? "0" : "") + String.valueOf((gbSize100 % 100))
                + "GB";
    }

    /**
     * Implemented by the host activity; called on a tap on either image view and after starting
     * video playback.
     */
    public interface OnCallBackActivity {
        void onActivityBackPressed();
    }

}
