/*
 * Connects MainActivity to its inflated layout. The constructor looks up the pager, the five tab
 * icon and label views, the tab row and the five badge views by id, and writes them into the
 * activity's fields. It then attaches a click listener to each of the five tab containers, and
 * each listener forwards to the activity's onViewClicked. The five container views are also kept
 * in this object so that unbind can detach their listeners. unbind may be called at most once, and
 * afterwards every bound field of the activity is null.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the bindings as already
   * released.
   */
  private MainActivity target;

  /**
   * These tab container views are held only so that unbind can remove the listeners set on them.
   * The activity itself gets no field for these containers.
   */
  private View llMainTab0View;

  private View llMainTab1View;

  private View llMainTab2View;

  private View llMainTab3View;

  private View llMainTab4View;

  /**
   * Binds against the window's decor view, so setContentView must already have run or the required
   * lookups throw.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is absent from source or the view has a different type.
   * A layout missing any of these ids therefore fails here rather than later in the activity.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.vpMainContent = Utils.findRequiredViewAsType(source, R.id.vp_main_content, "field 'vpMainContent'", ViewPager.class);
    target.ivMainTab0 = Utils.findRequiredViewAsType(source, R.id.iv_main_tab0, "field 'ivMainTab0'", ImageView.class);
    target.tvMainTab0 = Utils.findRequiredViewAsType(source, R.id.tv_main_tab0, "field 'tvMainTab0'", TextView.class);
    target.ivMainTab1 = Utils.findRequiredViewAsType(source, R.id.iv_main_tab1, "field 'ivMainTab1'", ImageView.class);
    target.tvMainTab1 = Utils.findRequiredViewAsType(source, R.id.tv_main_tab1, "field 'tvMainTab1'", TextView.class);
    target.ivMainTab2 = Utils.findRequiredViewAsType(source, R.id.iv_main_tab2, "field 'ivMainTab2'", ImageView.class);
    target.tvMainTab2 = Utils.findRequiredViewAsType(source, R.id.tv_main_tab2, "field 'tvMainTab2'", TextView.class);
    target.ivMainTab3 = Utils.findRequiredViewAsType(source, R.id.iv_main_tab3, "field 'ivMainTab3'", ImageView.class);
    target.tvMainTab3 = Utils.findRequiredViewAsType(source, R.id.tv_main_tab3, "field 'tvMainTab3'", TextView.class);
    target.ivMainTab4 = Utils.findRequiredViewAsType(source, R.id.iv_main_tab4, "field 'ivMainTab4'", ImageView.class);
    target.tvMainTab4 = Utils.findRequiredViewAsType(source, R.id.tv_main_tab4, "field 'tvMainTab4'", TextView.class);
    target.llMainTabs = Utils.findRequiredViewAsType(source, R.id.ll_main_tabs, "field 'llMainTabs'", LinearLayout.class);
    target.tvMainPoint0 = Utils.findRequiredViewAsType(source, R.id.tv_main_point0, "field 'tvMainPoint0'", TextView.class);
    target.tvMainPoint1 = Utils.findRequiredViewAsType(source, R.id.tv_main_point1, "field 'tvMainPoint1'", TextView.class);
    target.tvMainPoint2 = Utils.findRequiredViewAsType(source, R.id.tv_main_point2, "field 'tvMainPoint2'", TextView.class);
    target.ivMainPoint3 = Utils.findRequiredViewAsType(source, R.id.iv_main_point3, "field 'ivMainPoint3'", ImageView.class);
    target.ivMainPoint4 = Utils.findRequiredViewAsType(source, R.id.iv_main_point4, "field 'ivMainPoint4'", ImageView.class);
    // All five tab containers forward to the same onViewClicked, so the activity tells the tabs
    // apart by the clicked view's id. DebouncingOnClickListener drops a second click that arrives
    // before the first has been handled.
    view = Utils.findRequiredView(source, R.id.ll_main_tab0, "method 'onViewClicked'");
    llMainTab0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_main_tab1, "method 'onViewClicked'");
    llMainTab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_main_tab2, "method 'onViewClicked'");
    llMainTab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_main_tab3, "method 'onViewClicked'");
    llMainTab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_main_tab4, "method 'onViewClicked'");
    llMainTab4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing the field, so a second call reaches the throw
    // instead of nulling an already released activity.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpMainContent = null;
    target.ivMainTab0 = null;
    target.tvMainTab0 = null;
    target.ivMainTab1 = null;
    target.tvMainTab1 = null;
    target.ivMainTab2 = null;
    target.tvMainTab2 = null;
    target.ivMainTab3 = null;
    target.tvMainTab3 = null;
    target.ivMainTab4 = null;
    target.tvMainTab4 = null;
    target.llMainTabs = null;
    target.tvMainPoint0 = null;
    target.tvMainPoint1 = null;
    target.tvMainPoint2 = null;
    target.ivMainPoint3 = null;
    target.ivMainPoint4 = null;

    // Listeners are removed because each one captures the activity. Left on the views, they would
    // keep the activity reachable through the view tree.
    llMainTab0View.setOnClickListener(null);
    llMainTab0View = null;
    llMainTab1View.setOnClickListener(null);
    llMainTab1View = null;
    llMainTab2View.setOnClickListener(null);
    llMainTab2View = null;
    llMainTab3View.setOnClickListener(null);
    llMainTab3View = null;
    llMainTab4View.setOnClickListener(null);
    llMainTab4View = null;
  }
}
