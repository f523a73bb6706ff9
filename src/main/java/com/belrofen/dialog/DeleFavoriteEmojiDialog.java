/*
 * Shows a centered, non-cancelable dialog that previews one favorite emoji as an animated GIF,
 * with two buttons: tv_native closes the dialog itself, while tv_position hands the decision to a
 * ClickCallBack. The layout is inflated and its views bound in the constructor, so setGifData can
 * fill iv_gif before the dialog is shown. onCreate then only installs that view and sizes the
 * window. setCallBack must be called before tv_position can be tapped.
 */
package com.belrofen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belrofen.R;
import com.belrofen.chatinput.emoji.FavoriteEmojiBody;
import com.belrofen.chatinput.emoji.widget.GlideRoundTransform;
import com.belrofen.network.ApiConstants;
import com.belrofen.utils.Util;

public class DeleFavoriteEmojiDialog extends Dialog {
    private Activity activity;
    private View view;
    @BindView(R.id.iv_gif)
    ImageView iv_gif;
    private ClickCallBack clickCallBakc;
    private FavoriteEmojiBody body;

    public interface ClickCallBack {
        void clickPostion();
    }

    /**
     * Inflating and binding here, rather than in onCreate, is what lets callers use iv_gif right
     * after construction; ButterKnife.bind wires iv_gif and both click handlers through
     * DeleFavoriteEmojiDialog_ViewBinding.
     */
    public DeleFavoriteEmojiDialog(Activity context) {
        super(context, R.style.MyDialog);
        this.activity = context;
        view = View.inflate(activity, R.layout.dialog_dele_favorite_emoji, null);
        ButterKnife.bind(this, view);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(view);
        // With the back key and outside taps disabled, the two buttons are the only way out.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Width is the screen width reported by Util.getScreenW less a fixed 200 pixels, which
        // centered gravity splits over both sides; a reported 1080 gives 880, leaving 100 on each
        // side.
        wl.width = Util.getScreenW(activity) - 200;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.dimAmount = 0.5f;//背景的昏暗度（取值在0到1之间,数越大越暗）
        window.setAttributes(wl);
    }

    /**
     * Stores the body and starts an asynchronous Glide load of its URL into iv_gif; body and its
     * emoji URL must be non-null, since the URL is read and tested directly.
     */
    public void setGifData(FavoriteEmojiBody body) {
        this.body = body;
        RequestOptions options1 = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        String emojiUrl = body.getEmojiUrl();
        // URLs under the asset folder are loaded as they are; anything else is prefixed with
        // ApiConstants.baseUrl, so "/emoji/a.gif" becomes baseUrl + "/emoji/a.gif".
        if (!emojiUrl.startsWith("file:///android_asset")) {
            emojiUrl = ApiConstants.baseUrl + emojiUrl;
        }
        // Decoded as a GIF with every cache kind kept on disk, then drawn through
        // GlideRoundTransform(10); the second apply merges into the first options rather than
        // replacing them.
        Glide.with(activity)
                .asGif()
                .load(emojiUrl)
                .apply(options1)
                .apply(RequestOptions.bitmapTransform(new GlideRoundTransform(10)))
                .into(iv_gif);
    }

    @OnClick({R.id.tv_native, R.id.tv_position})
    public void onViewClick(View view) {
        // tv_native dismisses without involving the callback, while tv_position only forwards to
        // clickPostion and leaves dismissing to the callback.
        switch (view.getId()) {
            case R.id.tv_native:
                dismiss();
                break;
            case R.id.tv_position:
                clickCallBakc.clickPostion();
                break;

        }
    }

    public void setCallBack(ClickCallBack callBack) {
        this.clickCallBakc = callBack;

    }
}
