/*
 * Binds CreatGroupActivity's eight view fields and routes clicks on the back title and the send
 * button to its onClick. The two clickable views are also stored here so that unbind can remove
 * their listeners. unbind nulls the activity's fields and throws if it is called again.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.components.widget.LetterView;
import com.belrofen.prod.R;

public class CreatGroupActivity_ViewBinding implements Unbinder {
  private CreatGroupActivity target;

  private View view2131298058;

  private View view2131297243;

  public CreatGroupActivity_ViewBinding(CreatGroupActivity target) {
    // The decor view is the search root, so the activity's setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public CreatGroupActivity_ViewBinding(final CreatGroupActivity target, View source) {
    this.target = target;

    View view;
    // The title views come from com.belrofen.prod.R (imported). The rest come from com.belrofen.R,
    // matching the activity's @BindView ids. A missing id or a wrong type throws here.
    target.tx_title = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'tx_title'", TextView.class);
    // The view is found as a plain View so that it can be cast into tx_title_left and also given a
    // listener.
    view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onClick'");
    target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
    view2131298058 = view;
    // Both listeners call the same onClick, which switches on the view id. Because they are
    // debouncing listeners, a click that arrives before the main thread re-enables them is
    // ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, com.belrofen.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.letterView = Utils.findRequiredViewAsType(source, com.belrofen.R.id.letter_view, "field 'letterView'", LetterView.class);
    target.rv_select = Utils.findRequiredViewAsType(source, com.belrofen.R.id.rv_select, "field 'rv_select'", RecyclerView.class);
    target.et_search = Utils.findRequiredViewAsType(source, com.belrofen.R.id.et_search, "field 'et_search'", EditText.class);
    view = Utils.findRequiredView(source, com.belrofen.R.id.tv_send, "field 'tv_send' and method 'onClick'");
    target.tv_send = Utils.castView(view, com.belrofen.R.id.tv_send, "field 'tv_send'", TextView.class);
    view2131297243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_number = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_number, "field 'tv_number'", TextView.class);
  }

  @Override
  public void unbind() {
    CreatGroupActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tx_title = null;
    target.tx_title_left = null;
    target.recyclerView = null;
    target.letterView = null;
    target.rv_select = null;
    target.et_search = null;
    target.tv_send = null;
    target.tv_number = null;

    // Removing the listeners releases their hold on the activity. The stored views are then
    // dropped.
    view2131298058.setOnClickListener(null);
    view2131298058 = null;
    view2131297243.setOnClickListener(null);
    view2131297243 = null;
  }
}
