// Stand-in for PictureSelector's picker screens (com.luck.picture.lib), written for the app's
// calls: the gallery lists the device's images or videos from MediaStore, newest first, in a grid;
// tapping selects (up to maxSelectNum) and the button returns the selection as LocalMedia. The
// camera is a device this stand-in does not drive: openCamera ends at once with nothing taken.
package com.luck.picture.lib;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends PictureBaseActivity {
    private final List<LocalMedia> medias = new ArrayList<>();
    private final List<LocalMedia> selected = new ArrayList<>();
    private TextView doneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (PictureSelectionConfig.getInstance().themeStyleId != 0) {
            setTheme(PictureSelectionConfig.getInstance().themeStyleId);
        }
        super.onCreate(savedInstanceState);
        // The library's picker, when opened for the camera, starts the device camera and returns
        // the shot. Here the result is RESULT_CANCELED with no data, so
        // PictureSelector.obtainMultipleResult gives an empty list.
        if (config.camera) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        loadMedia();
        final int size = getResources().getDisplayMetrics().widthPixels / config.imageSpanCount;
        GridView grid = new GridView(this);
        grid.setNumColumns(config.imageSpanCount);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return medias.size();
            }

            @Override
            public Object getItem(int position) {
                return medias.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(mContext);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setAlpha(selected.contains(medias.get(position)) ? 0.4f : 1f);
                RequestOptions options = config.overrideWidth > 0
                        ? new RequestOptions().override(config.overrideWidth, config.overrideHeight) : new RequestOptions();
                Glide.with(mContext).load(medias.get(position).getPath()).apply(options.centerCrop()).into(view);
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            LocalMedia media = medias.get(position);
            if (selected.contains(media)) {
                selected.remove(media);
            } else if (selected.size() < config.maxSelectNum) {
                selected.add(media);
            } else {
                ToastUtils.toast(mContext, "你最多可以选择" + config.maxSelectNum + "个");
            }
            view.setAlpha(selected.contains(media) ? 0.4f : 1f);
            updateDone();
        });
        doneView = new TextView(this);
        doneView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        doneView.setPadding(padding, padding, padding, padding);
        doneView.setOnClickListener(v -> onResult(new ArrayList<>(selected)));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setFitsSystemWindows(true);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(doneView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        updateDone();
    }

    private void updateDone() {
        doneView.setText("完成(" + selected.size() + "/" + config.maxSelectNum + ")");
        doneView.setEnabled(selected.size() >= config.minSelectNum);
    }

    private void loadMedia() {
        boolean video = config.mimeType == PictureMimeType.ofVideo();
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT};
        try (Cursor cursor = getContentResolver().query(uri, columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                LocalMedia media = new LocalMedia();
                media.setPath(cursor.getString(0));
                media.setPictureType(cursor.getString(1));
                media.setWidth(cursor.getInt(2));
                media.setHeight(cursor.getInt(3));
                if (video) {
                    media.setDuration(cursor.getLong(4));
                }
                medias.add(media);
            }
        }
    }
}
