/*
 * Connects FindFragment to its layout through ButterKnife. The constructor finds each view in
 * source and assigns it to the matching fragment field. Clicks on the four find rows (scan, public
 * number, applet and game) go through debouncing listeners to onViewClicked, which picks the
 * action by view id. unbind clears every field and all four listeners and may be called only once.
 */
package com.belrofen.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  private View rlFindScanView;

  private View rlFindPublicNumView;

  private View rlFindAppletView;

  private View rlFindGameView;

  public FindFragment_ViewBinding(final FindFragment target, View source) {
    this.target = target;

    View view;
    // Each row is looked up once and used both as a field and as a click source; findRequiredView
    // throws when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.rl_find_scan, "field 'rlFindScan' and method 'onViewClicked'");
    target.rlFindScan = Utils.castView(view, R.id.rl_find_scan, "field 'rlFindScan'", RelativeLayout.class);
    rlFindScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The public-number and applet rows are wired the same way even though onViewClicked only
    // shows a toast for them.
    view = Utils.findRequiredView(source, R.id.rl_find_public_num, "field 'rlFindPublicNum' and method 'onViewClicked'");
    target.rlFindPublicNum = Utils.castView(view, R.id.rl_find_public_num, "field 'rlFindPublicNum'", RelativeLayout.class);
    rlFindPublicNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_find_applet, "field 'rlFindApplet' and method 'onViewClicked'");
    target.rlFindApplet = Utils.castView(view, R.id.rl_find_applet, "field 'rlFindApplet'", RelativeLayout.class);
    rlFindAppletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The game row's click leads to WebviewGameActivity through onViewClicked.
    view = Utils.findRequiredView(source, R.id.rl_find_game, "field 'rlFindGame' and method 'onViewClicked'");
    target.rlFindGame = Utils.castView(view, R.id.rl_find_game, "field 'rlFindGame'", RelativeLayout.class);
    rlFindGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tx_title comes from com.belrofen.prod.R. btn_right is bound as a field only and gets no click
    // listener.
    target.txTitle = Utils.findRequiredViewAsType(source, com.belrofen.prod.R.id.tx_title, "field 'txTitle'", TextView.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", ImageView.class);
  }

  @Override
  public void unbind() {
    FindFragment target = this.target;
    // A cleared target marks bindings that were already released; calling unbind twice throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFindScan = null;
    target.rlFindPublicNum = null;
    target.rlFindApplet = null;
    target.rlFindGame = null;
    target.txTitle = null;
    target.btnRight = null;

    // The four row views are kept in fields only so that their listeners can be removed here; the
    // fragment fields are cleared above.
    rlFindScanView.setOnClickListener(null);
    rlFindScanView = null;
    rlFindPublicNumView.setOnClickListener(null);
    rlFindPublicNumView = null;
    rlFindAppletView.setOnClickListener(null);
    rlFindAppletView = null;
    rlFindGameView.setOnClickListener(null);
    rlFindGameView = null;
  }
}
