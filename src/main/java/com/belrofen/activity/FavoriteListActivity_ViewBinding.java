/*
 * Connects FavoriteListActivity's annotated fields and its onClicked handler to the inflated
 * layout. The constructor looks up each required view under the source root, casts it into the
 * activity's package-visible field, and gives each of the five clickable views a debouncing
 * listener that forwards the clicked view to onClicked. It keeps its own references to those five
 * views so unbind can detach their listeners after clearing the activity's fields. The binding is
 * single-use, and a second unbind throws.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belrofen.R;

public class FavoriteListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and then used as the marker that the bindings are already cleared.
   */
  private FavoriteListActivity target;

  /**
   * Held apart from the activity's fields so listeners can still be removed after those fields are
   * set to null.
   */
  private View btnLeftView;
  private View tvPictureView;
  private View tvFileView;
  private View tvVoiceView;
  private View tvTextView;

  public FavoriteListActivity_ViewBinding(FavoriteListActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public FavoriteListActivity_ViewBinding(final FavoriteListActivity target, View source) {
    this.target = target;

    View view;
    // Throws with this description in its message if the id is absent, so a layout lacking any
    // bound id fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    btnLeftView = view;
    // Repeated fast clicks are filtered here before onClicked applies its own AntiShake check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one call and need no saved reference.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_favorite_picture, "field 'tvPicture' and method 'onClicked'");
    target.tvPicture = Utils.castView(view, R.id.tv_favorite_picture, "field 'tvPicture'", TextView.class);
    tvPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_favorite_file, "field 'tvFile' and method 'onClicked'");
    target.tvFile = Utils.castView(view, R.id.tv_favorite_file, "field 'tvFile'", TextView.class);
    tvFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_favorite_voice, "field 'tvVoice' and method 'onClicked'");
    target.tvVoice = Utils.castView(view, R.id.tv_favorite_voice, "field 'tvVoice'", TextView.class);
    tvVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_favorite_text, "field 'tvText' and method 'onClicked'");
    target.tvText = Utils.castView(view, R.id.tv_favorite_text, "field 'tvText'", TextView.class);
    tvTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv_favorite_list, "field 'recyclerView'", RecyclerView.class);
    target.srlContainer = Utils.findRequiredViewAsType(source, R.id.srl_container, "field 'srlContainer'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FavoriteListActivity target = this.target;
    // Guards against a second unbind, which would otherwise touch views whose references were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.txtTitle = null;
    target.tvPicture = null;
    target.tvFile = null;
    target.tvVoice = null;
    target.tvText = null;
    target.recyclerView = null;
    target.srlContainer = null;

    // Cleared through the saved references because the activity's fields were set to null just
    // above.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    tvPictureView.setOnClickListener(null);
    tvPictureView = null;
    tvFileView.setOnClickListener(null);
    tvFileView = null;
    tvVoiceView.setOnClickListener(null);
    tvVoiceView = null;
    tvTextView.setOnClickListener(null);
    tvTextView = null;
  }
}
