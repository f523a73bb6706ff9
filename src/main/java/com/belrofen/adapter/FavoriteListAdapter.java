/*
 * Shows favorites in a RecyclerView with one row layout for every entry, making visible the type
 * view for a text, image, video, voice or file item. Binding tags each row with the item's file
 * path or an id_ key, and setData reads that tag back to decide which image to load. Tapping a
 * row's container goes to the OnItemClickCallBack. A long press opens a popup at the last touch
 * point, whose only action deletes the favorite on the server and then posts a refresh event
 * instead of editing the list directly.
 */
package com.belrofen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrofen.R;
import com.belrofen.app.App;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.bean.RemoveFavoriteReqBody;
import com.belrofen.chatinput.utils.NativeEmojiUtils;
import com.belrofen.components.widget.ItemDialoguePopupWindow;
import com.belrofen.db.bean.FavoriteBean;
import com.belrofen.network.ApiConstants;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.utils.FileUtils;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.StringUtil;
import com.belrofen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;

public class FavoriteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied, so the caller's later changes show up once the adapter is
     * notified.
     */
    private List<FavoriteBean> list;
    private LayoutInflater mLayoutInflater;

    public FavoriteListAdapter(Context context, List<FavoriteBean> list) {
        this.context = context;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // There is only one view type; setData handles the item's kind by toggling child
        // visibility.
        return new FavoriteViewHolder(mLayoutInflater.inflate(R.layout.item_favorite_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavoriteViewHolder favoriteViewHolder = (FavoriteViewHolder) holder;
        FavoriteBean favorite = list.get(position);
        String uri = favorite.getFile();
        // The tag is the file path, or "id_" plus the favorite id when the path is empty or null
        // (e.g. id_42). It is set just before setData, which compares it against the same bean.
        String tag = TextUtils.isEmpty(uri) ? "id_" + favorite.getFavoriteId() : uri;
        favoriteViewHolder.tvTextType.setTag(tag);
        favoriteViewHolder.setData(favorite, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class FavoriteViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_container)
        LinearLayout llContainer;
        @BindView(R.id.tv_source_info)
        TextView tvSourceInfo;
        @BindView(R.id.tv_text_type)
        TextView tvTextType;
        @BindView(R.id.img_image_type)
        ImageView imgImageType;
        @BindView(R.id.img_voice_flag)
        ImageView imgVoiceFlag;
        @BindView(R.id.tv_voice_seconds)
        TextView tvVoiceSeconds;
        @BindView(R.id.rl_voice_type)
        RelativeLayout rlVoiceType;
        @BindView(R.id.img_video_small_image)
        ImageView imgVideoSmallImage;
        @BindView(R.id.tv_video_seconds)
        TextView tvVideoSeconds;
        @BindView(R.id.rl_video_type)
        RelativeLayout rlVideoType;
        @BindView(R.id.img_file_small_image)
        ImageView imgFileSmallImage;
        @BindView(R.id.tv_file_name)
        TextView tvFileName;
        @BindView(R.id.tv_file_extra)
        TextView tvFileExtra;
        @BindView(R.id.rl_file_type)
        RelativeLayout rlFileType;

        FavoriteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(FavoriteBean favoriteBean, int position) {
            // Recycled holders keep the previous item's visibility, so all five type views are
            // hidden before one is shown again.
            setVisibleNone();
            // createTime must have at least 10 characters; its first 10 are shown two spaces after
            // the source info.
            String sourceInfo = favoriteBean.getSourceInfo() + "  " + favoriteBean.getCreateTime().substring(0, 10);
            tvSourceInfo.setText(sourceInfo);
            String itemTag = tvTextType.getTag() == null ? "" : tvTextType.getTag().toString();
            // Types other than 1–5 leave every type view hidden and show only the source line.
            switch (favoriteBean.getItemType()) {
                case 1:
                    tvTextType.setVisibility(View.VISIBLE);
                    // Text content is HTML-unescaped for display, so "&amp;" shows as "&".
                    tvTextType.setText(StringEscapeUtils.unescapeHtml4(favoriteBean.getContent()));
                    break;
                case 2:
                    imgImageType.setVisibility(View.VISIBLE);
                    String gifEmoji = favoriteBean.getFile();
                    // Local GIF form: "Local:smile.gif" becomes the key "smile". A key absent from
                    // the gif map falls back to the placeholder icon.
                    if (!TextUtils.isEmpty(gifEmoji) && gifEmoji.startsWith("Local:") && gifEmoji.endsWith(".gif")) {
                        String emojiName = gifEmoji.replace("Local:", "").replace(".gif", "");
                        if (NativeEmojiUtils.getAllGifMap(context).containsKey(emojiName)) {
                            GlideUtils.setImage((String) NativeEmojiUtils.getAllGifMap(context).get(emojiName), imgImageType, R.mipmap.icon_favorite_picture, 0);
                        } else {
                            GlideUtils.loadNativeImage(App.getInstance(), imgImageType, R.mipmap.icon_favorite_picture);
                        }
                    } else {
                        // The tag was set from this bean, so it equals the file when the path is
                        // non-empty, and that path is loaded relative to ApiConstants.baseUrl. An
                        // empty path matches the id_ tag instead and gets the placeholder.
                        if (itemTag.equals(favoriteBean.getFile())) {
                            GlideUtils.setImage(ApiConstants.baseUrl + gifEmoji,
                                    imgImageType, R.mipmap.icon_favorite_picture, 0);
                        } else {
                            if (TextUtils.isEmpty(favoriteBean.getFile()) && itemTag.equals("id_" + favoriteBean.getFavoriteId()))
                                GlideUtils.loadNativeImage(App.getInstance(), imgImageType, R.mipmap.icon_favorite_picture);
                        }
                    }
                    break;
                case 3:
                    rlVideoType.setVisibility(View.VISIBLE);
                    // Zero or negative seconds show no duration text.
                    tvVideoSeconds.setText(favoriteBean.getSeconds() > 0 ? "" + favoriteBean.getSeconds() : "");
                    if (itemTag.equals(favoriteBean.getFile())) {
                        GlideUtils.setImage(ApiConstants.baseUrl + favoriteBean.getFile(), imgVideoSmallImage, R.mipmap.icon_favorite_picture, 0);
                    } else {
                        // With no file, the thumbnail is loaded with resource 0 rather than the
                        // favorite placeholder.
                        if (TextUtils.isEmpty(favoriteBean.getFile()) && itemTag.equals("id_" + favoriteBean.getFavoriteId()))
                            GlideUtils.loadNativeImage(App.getInstance(), imgVideoSmallImage, 0);
                    }
                    break;
                case 4:
                    rlVoiceType.setVisibility(View.VISIBLE);
                    String voiceTime = StringUtil.formatSeconds(favoriteBean.getSeconds());
                    tvVoiceSeconds.setText(voiceTime);
                    break;
                case 5:
                    rlFileType.setVisibility(View.VISIBLE);
                    tvFileName.setText(favoriteBean.getFileName());
                    tvFileExtra.setText(FileUtils.getPrintSize(favoriteBean.getFileSize()));
                    break;
            }

            // clickCallBack must be set through setItemClick before the first tap, since it is
            // called without a null check.
            llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCallBack.itemClick(favoriteBean);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showItemDialoguePopupWindow(favoriteBean, v);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            // Records the raw screen position of each touch on the row, and the long press that
            // follows uses it to place the popup. Returning false lets the touch go on to normal
            // click and long-click handling.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    return false;
                }
            });
        }

        private void setVisibleNone() {
            tvTextType.setVisibility(View.GONE);
            imgImageType.setVisibility(View.GONE);
            rlVoiceType.setVisibility(View.GONE);
            rlVideoType.setVisibility(View.GONE);
            rlFileType.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by all rows, so these always hold the latest touch on any row rather than per-item
     * state.
     */
    private int downX;
    private int downY;

    private void showItemDialoguePopupWindow(FavoriteBean bean, View view) {
        List<String> strings = new ArrayList<>();
        // The list index drives the selection switch below; index 0 is the delete entry.
        strings.add("删除");
        ItemDialoguePopupWindow itemDialoguePopupWindow = new ItemDialoguePopupWindow(context, strings,
                new ItemDialoguePopupWindow.OnSelectListener() {
                    @Override
                    public void selected(int position) {
                        switch (position) {
                            case 0: //删除
                                deleteFavorite(bean);
                                break;
                        }

                    }
                });
        //设置窗口关闭监听
        itemDialoguePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Passes the last raw touch coordinates recorded by the row's touch listener.
        itemDialoguePopupWindow.showAtLocation(view, downX, downY);
    }

    private void deleteFavorite(FavoriteBean bean) {
        // Only the favorite id is sent. The local list is not changed here, so the row goes away
        // only when a receiver of FavoriteRefreshBody reloads the data.
        RemoveFavoriteReqBody body = new RemoveFavoriteReqBody(bean.getFavoriteId());
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).removeFavorite(body), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> resp) {
                EventBus.getDefault().post(new EventBusPostBody.FavoriteRefreshBody());
                ToastUtils.toast(context, "删除成功");
            }

            @Override
            public void onFail(String message) {
                // Shows the failure message from ApiFactory as a toast; nothing else changes.
                ToastUtils.toast(context, message);
            }
        });
    }

    /**
     * Null until setItemClick is called.
     */
    private OnItemClickCallBack clickCallBack;

    public interface OnItemClickCallBack {
        void itemClick(FavoriteBean item);
    }

    public void setItemClick(OnItemClickCallBack callBack) {
        clickCallBack = callBack;
    }
}
