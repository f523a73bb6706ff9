/*
 * Connects ChatSearchActivity's annotated fields and click handler to views in its layout, and
 * detaches them again. The constructor looks up each required view by id under a root view and
 * assigns it to the activity field. It also routes clicks on the back text and the search button
 * to the activity's onClick. unbind clears those fields and listeners once, and a second call
 * throws.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.prod.R;

public class ChatSearchActivity_ViewBinding implements Unbinder {
  private ChatSearchActivity target;

  private View txTitleLeftView;

  private View tvSearchView;

  public ChatSearchActivity_ViewBinding(ChatSearchActivity target) {
    // Without an explicit root, the window's decor view is searched, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public ChatSearchActivity_ViewBinding(final ChatSearchActivity target, View source) {
    this.target = target;

    View view;
    target.tx_title = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'tx_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onClick'");
    target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
    // Kept so that unbind can remove the listener later.
    txTitleLeftView = view;
    // The debouncing listener collapses rapid repeated taps into a single onClick call, and
    // onClick tells the two buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_search = Utils.findRequiredViewAsType(source, com.belrofen.R.id.et_search, "field 'et_search'", EditText.class);
    target.recyleView = Utils.findRequiredViewAsType(source, com.belrofen.R.id.recyleView, "field 'recyleView'", RecyclerView.class);
    target.btn_right = Utils.findRequiredViewAsType(source, com.belrofen.R.id.btn_right, "field 'btn_right'", ImageView.class);
    view = Utils.findRequiredView(source, com.belrofen.R.id.tv_search, "method 'onClick'");
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChatSearchActivity target = this.target;
    // Nulling target first marks the binding as cleared, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tx_title = null;
    target.tx_title_left = null;
    target.et_search = null;
    target.recyleView = null;
    target.btn_right = null;

    // Listeners are removed from the held views so the views no longer call back into the released
    // activity.
    txTitleLeftView.setOnClickListener(null);
    txTitleLeftView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
