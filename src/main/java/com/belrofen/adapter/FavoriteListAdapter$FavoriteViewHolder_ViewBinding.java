/*
 * Wires a FavoriteListAdapter.FavoriteViewHolder to the views of its row layout. The constructor
 * looks up fourteen views by id and assigns them to the holder's fields, and unbind sets the same
 * fields back to null. The holder is referenced only between those two calls.
 */
package com.belrofen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

public class FavoriteListAdapter$FavoriteViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on null here to detect a repeat call.
   */
  private FavoriteListAdapter.FavoriteViewHolder target;

  /**
   * source is the row's root view, the same view the holder passes to ButterKnife.bind in its
   * constructor.
   */
  public FavoriteListAdapter$FavoriteViewHolder_ViewBinding(
      FavoriteListAdapter.FavoriteViewHolder target, View source) {
    this.target = target;

    // Each lookup throws at construction if the id is absent from the row or the view has another
    // type, so the layout and the holder's field types must match.
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.tvTextType = Utils.findRequiredViewAsType(source, R.id.tv_text_type, "field 'tvTextType'", TextView.class);
    target.imgImageType = Utils.findRequiredViewAsType(source, R.id.img_image_type, "field 'imgImageType'", ImageView.class);
    target.rlVoiceType = Utils.findRequiredViewAsType(source, R.id.rl_voice_type, "field 'rlVoiceType'", RelativeLayout.class);
    target.imgVoiceFlag = Utils.findRequiredViewAsType(source, R.id.img_voice_flag, "field 'imgVoiceFlag'", ImageView.class);
    target.tvVoiceSeconds = Utils.findRequiredViewAsType(source, R.id.tv_voice_seconds, "field 'tvVoiceSeconds'", TextView.class);
    target.rlVideoType = Utils.findRequiredViewAsType(source, R.id.rl_video_type, "field 'rlVideoType'", RelativeLayout.class);
    target.imgVideoSmallImage = Utils.findRequiredViewAsType(source, R.id.img_video_small_image, "field 'imgVideoSmallImage'", ImageView.class);
    target.tvVideoSeconds = Utils.findRequiredViewAsType(source, R.id.tv_video_seconds, "field 'tvVideoSeconds'", TextView.class);
    target.rlFileType = Utils.findRequiredViewAsType(source, R.id.rl_file_type, "field 'rlFileType'", RelativeLayout.class);
    target.imgFileSmallImage = Utils.findRequiredViewAsType(source, R.id.img_file_small_image, "field 'imgFileSmallImage'", ImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
    target.tvFileExtra = Utils.findRequiredViewAsType(source, R.id.tv_file_extra, "field 'tvFileExtra'", TextView.class);
    target.tvSourceInfo = Utils.findRequiredViewAsType(source, R.id.tv_source_info, "field 'tvSourceInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    FavoriteListAdapter.FavoriteViewHolder target = this.target;
    // Clearing twice throws IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so a new field must be added to both
    // lists.
    target.llContainer = null;
    target.tvTextType = null;
    target.imgImageType = null;
    target.rlVoiceType = null;
    target.imgVoiceFlag = null;
    target.tvVoiceSeconds = null;
    target.rlVideoType = null;
    target.imgVideoSmallImage = null;
    target.tvVideoSeconds = null;
    target.rlFileType = null;
    target.imgFileSmallImage = null;
    target.tvFileName = null;
    target.tvFileExtra = null;
    target.tvSourceInfo = null;
  }
}
