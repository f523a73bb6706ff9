/*
 * Shows a list of steps, each an image read from the app's assets with a caption under it. list
 * holds asset file names, which are appended to path; intros holds the captions at the same
 * indexes. The row count comes from list, so intros must be at least as long.
 */
package com.belrofen.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrofen.R;

import java.io.IOException;
import java.io.InputStream;

public class PermissionSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private String path;
    private String[] list;
    private String[] intros;
    private LayoutInflater mLayoutInflater;

    AssetManager assetManager;
    public PermissionSettingAdapter(Context context, String path, String[] list, String[] intros) {
        this.context = context;
        assetManager=context.getAssets();
        this.path=path;
        this.intros = intros;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_permission_setting_item, parent, false);
        return new StepImageHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        StepImageHolder stepImageHolder = (StepImageHolder) holder;
        String name = list[position];
        InputStream open = null;
        try {
            // path is joined without a separator, so it must end with one: path "guide/" and name
            // "a.png" open "guide/a.png".
            open = assetManager.open(path+name);
            // decodeStream returns null for data it cannot decode, which leaves the image view
            // empty.
            Bitmap bitmap = BitmapFactory.decodeStream(open);
            stepImageHolder.ivStepInfo.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not decoding worked.
            if (open != null) {
                try {
                    open.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Throws ArrayIndexOutOfBoundsException if intros is shorter than list.
        String intro = intros[position];
        stepImageHolder.tvIntro.setText(intro);
    }

    @Override
    public int getItemCount() {
        return list.length;
    }

    class StepImageHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_intro)
        TextView tvIntro;
        @BindView(R.id.iv_step_info)
        ImageView ivStepInfo;

        StepImageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
