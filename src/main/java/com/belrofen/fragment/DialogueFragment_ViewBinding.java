/*
 * Connects DialogueFragment to its layout through ButterKnife. tv_check_line and btn_right are
 * bound as fields and send their clicks through debouncing listeners to onViewClicked, while
 * rv_dialogue_list is bound as a field only. unbind clears the fields and both listeners and may
 * be called only once.
 */
package com.belrofen.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class DialogueFragment_ViewBinding implements Unbinder {
  private DialogueFragment target;

  private View tvCheckLineView;

  private View btnRightView;

  public DialogueFragment_ViewBinding(final DialogueFragment target, View source) {
    this.target = target;

    View view;
    // The same view serves as the tv_check_line field and as a click source, so it is looked up
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_check_line, "field 'tv_check_line' and method 'onViewClicked'");
    target.tv_check_line = Utils.castView(view, R.id.tv_check_line, "field 'tv_check_line'", TextView.class);
    tvCheckLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This id comes from com.belrofen.prod.R. The other ids use com.belrofen.R.
    target.txTitle = Utils.findRequiredViewAsType(source, com.belrofen.prod.R.id.tx_title, "field 'txTitle'", TextView.class);
    // Like tv_check_line, btn_right's clicks go to the shared onViewClicked, which must tell the
    // two apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onViewClicked'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", ImageView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list view is bound only as a field, so no listener has to be removed for it in unbind.
    target.rvDialogueList = Utils.findRequiredViewAsType(source, R.id.rv_dialogue_list, "field 'rvDialogueList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DialogueFragment target = this.target;
    // A cleared target marks bindings that were already released; a second unbind throws rather
    // than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_check_line = null;
    target.txTitle = null;
    target.btnRight = null;
    target.rvDialogueList = null;

    tvCheckLineView.setOnClickListener(null);
    tvCheckLineView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
  }
}
