/*
 * Connects a SettingActivity to its views. The constructor looks up each required view by id,
 * stores it in the activity's fields and sends clicks on four views to the activity's onViewClick.
 * The four clicked views are also held in this object's own fields so unbind can later remove
 * their listeners. unbind works once; a second call throws IllegalStateException because target is
 * already null.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;
    private View view2131296360;
    private View view2131297302;
    private View view2131297205;
    private View view2131297037;

    public SettingActivity_ViewBinding(SettingActivity target) {
        // Uses the window's decor view as the search root, so every bound id must be somewhere in
        // the activity's inflated content.
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string names the field
        // and method that needed it.
        view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClick'");
        target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
        view2131296360 = view;
        // DebouncingOnClickListener forwards a click to doClick; all four listeners call the same
        // onViewClick, which has to tell the views apart by the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_route_switch, "field 'tvRouteSwitch' and method 'onViewClick'");
        target.tvRouteSwitch = Utils.castView(view, R.id.tv_route_switch, "field 'tvRouteSwitch'", TextView.class);
        view2131297302 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_log_list, "field 'tvLogList' and method 'onViewClick'");
        target.tvLogList = Utils.castView(view, R.id.rl_log_list, "field 'tvLogList'", TextView.class);
        view2131297205 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        // This view only gets a listener and no activity field, so unbind clears just its
        // listener.
        view = Utils.findRequiredView(source, R.id.rl_mine_message, "method 'onViewClick'");
        view2131297037 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnLeft = null;
        target.txtTitle = null;
        target.tvRouteSwitch = null;
        target.tvLogList = null;

        // The stored view references are what let the listeners be removed, since the activity's
        // fields were nulled just above.
        view2131296360.setOnClickListener(null);
        view2131296360 = null;
        view2131297302.setOnClickListener(null);
        view2131297302 = null;
        view2131297205.setOnClickListener(null);
        view2131297205 = null;
        view2131297037.setOnClickListener(null);
        view2131297037 = null;
    }
}
