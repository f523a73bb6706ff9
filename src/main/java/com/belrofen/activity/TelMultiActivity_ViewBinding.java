/*
 * Connects the views of a TelMultiActivity layout to that activity's fields and sends clicks on
 * ten of them to its onClickView method. The constructor looks up each id under a root view, casts
 * it to the field's type and stores it in the activity. For each clickable view it also keeps its
 * own reference and attaches a ButterKnife debouncing listener. unbind undoes this by clearing the
 * activity's fields, detaching the listeners and dropping the target. It may run only once per
 * binding; a second call throws.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class TelMultiActivity_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind. unbind uses null here to tell that it has
     * already run.
     */
    private TelMultiActivity target;

    /**
     * These ten views are kept apart from the activity's fields because unbind clears those fields
     * first and still needs these references to remove the click listeners.
     */
    private View viewIvCollapse;
    private View viewIvInvite;
    private View viewIvSpeedTest;
    private View viewLlMute;
    private View viewLlHangup;
    private View viewLlCalleePickup;
    private View viewLlHandsFree;
    private View viewTvTestAdd;
    private View viewTvTestPublish;
    private View viewTvTestSubtract;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be
     * set; otherwise every required lookup fails.
     */
    public TelMultiActivity_ViewBinding(TelMultiActivity telMultiActivity) {
        this(telMultiActivity, telMultiActivity.getWindow().getDecorView());
    }

    public TelMultiActivity_ViewBinding(final TelMultiActivity telMultiActivity, View view) {
        this.target = telMultiActivity;
        // Lookup and cast are separate steps here because the raw View is also kept for listener
        // removal. The description string goes into ButterKnife's exception message if the id is
        // missing or the view has the wrong type.
        View view2 = Utils.findRequiredView(view, R.id.iv_collapse, "field 'ivCollapse' and method 'onClickView'");
        telMultiActivity.ivCollapse = Utils.castView(view2, R.id.iv_collapse, "field 'ivCollapse'", ImageView.class);
        this.viewIvCollapse = view2;
        // The debouncing listener ignores a click that arrives while an earlier debounced click is
        // still pending. A quick double tap therefore produces a single onClickView call.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All ten listeners pass the clicked view to the same method, so onClickView has
                // to tell them apart by the view's id.
                telMultiActivity.onClickView(view);
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.iv_invite, "field 'ivInvite' and method 'onClickView'");
        telMultiActivity.ivInvite = Utils.castView(view3, R.id.iv_invite, "field 'ivInvite'", ImageView.class);
        this.viewIvInvite = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                telMultiActivity.onClickView(view);
            }
        });
        // Views without click handling are looked up and cast in one call. The binding keeps no
        // reference to them because there is no listener to remove.
        telMultiActivity.rlHeadIconContainer = Utils.findRequiredViewAsType(view, R.id.rl_head_icon_container, "field 'rlHeadIconContainer'", FrameLayout.class);
        telMultiActivity.ivCallerHead = Utils.findRequiredViewAsType(view, R.id.iv_caller_head, "field 'ivCallerHead'", ImageView.class);
        telMultiActivity.ivHandsFree = Utils.findRequiredViewAsType(view, R.id.iv_hands_free, "field 'ivHandsFree'", ImageView.class);
        telMultiActivity.tvCallerName = Utils.findRequiredViewAsType(view, R.id.tv_caller_name, "field 'tvCallerName'", TextView.class);
        telMultiActivity.tvCallHint = Utils.findRequiredViewAsType(view, R.id.tv_call_hint, "field 'tvCallHint'", TextView.class);
        telMultiActivity.tvCallingTime = Utils.findRequiredViewAsType(view, R.id.tv_calling_time, "field 'tvCallingTime'", TextView.class);
        telMultiActivity.tvSpeed = Utils.findRequiredViewAsType(view, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
        View view4 = Utils.findRequiredView(view, R.id.iv_speed_test, "field 'tvSpeedTest' and method 'onClickView'");
        // The view under iv_speed_test must be a TextView or a subclass, or castView throws and
        // binding stops at this point.
        telMultiActivity.tvSpeedTest = Utils.castView(view4, R.id.iv_speed_test, "field 'tvSpeedTest'", TextView.class);
        this.viewIvSpeedTest = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                telMultiActivity.onClickView(view);
            }
        });
        // Only the llMute container gets a listener; ivMute inside it is looked up below without
        // one.
        View view5 = Utils.findRequiredView(view, R.id.ll_mute, "field 'llMute' and method 'onClickView'");
        telMultiActivity.llMute = Utils.castView(view5, R.id.ll_mute, "field 'llMute'", LinearLayout.class);
        this.viewLlMute = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                telMultiActivity.onClickView(view);
            }
        });
        // ivMute has no click handler of its own, so it is not kept in the binding's fields.
        telMultiActivity.ivMute = Utils.findRequiredViewAsType(view, R.id.iv_mute, "field 'ivMute'", ImageView.class);
        View view6 = Utils.findRequiredView(view, R.id.ll_hangup, "field 'llHangup' and method 'onClickView'");
        telMultiActivity.llHangup = Utils.castView(view6, R.id.ll_hangup, "field 'llHangup'", LinearLayout.class);
        this.viewLlHangup = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                telMultiActivity.onClickView(view);
            }
        });
        View view7 = Utils.findRequiredView(view, R.id.ll_callee_pickup, "field 'llCalleePickup' and method 'onClickView'");
        telMultiActivity.llCalleePickup = Utils.castView(view7, R.id.ll_callee_pickup, "field 'llCalleePickup'", LinearLayout.class);
        this.viewLlCalleePickup = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                telMultiActivity.onClickView(view);
            }
        });
        View view8 = Utils.findRequiredView(view, R.id.ll_hands_free, "field 'llHandsFree' and method 'onClickView'");
        telMultiActivity.llHandsFree = Utils.castView(view8, R.id.ll_hands_free, "field 'llHandsFree'", LinearLayout.class);
        this.viewLlHandsFree = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                telMultiActivity.onClickView(view);
            }
        });
        // The three tv_test_* views follow the same pattern and also route to onClickView.
        View view9 = Utils.findRequiredView(view, R.id.tv_test_add, "field 'tvTestAdd' and method 'onClickView'");
        telMultiActivity.tvTestAdd = Utils.castView(view9, R.id.tv_test_add, "field 'tvTestAdd'", TextView.class);
        this.viewTvTestAdd = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                telMultiActivity.onClickView(view);
            }
        });
        View view10 = Utils.findRequiredView(view, R.id.tv_test_publish, "field 'tvTestPublish' and method 'onClickView'");
        telMultiActivity.tvTestPublish = Utils.castView(view10, R.id.tv_test_publish, "field 'tvTestPublish'", TextView.class);
        this.viewTvTestPublish = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                telMultiActivity.onClickView(view);
            }
        });
        View view11 = Utils.findRequiredView(view, R.id.tv_test_subtract, "field 'tvTestSubtract' and method 'onClickView'");
        telMultiActivity.tvTestSubtract = Utils.castView(view11, R.id.tv_test_subtract, "field 'tvTestSubtract'", TextView.class);
        this.viewTvTestSubtract = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                telMultiActivity.onClickView(view);
            }
        });
        // The last two views are plain lookups. If either id is missing, construction fails after
        // all the listeners above have already been attached.
        telMultiActivity.tvLog = Utils.findRequiredViewAsType(view, R.id.tv_log, "field 'tvLog'", TextView.class);
        telMultiActivity.rlTest = Utils.findRequiredViewAsType(view, R.id.rl_test, "field 'rlTest'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Nulling target before anything else means a later unbind call finds null and throws
        // instead of clearing twice.
        TelMultiActivity telMultiActivity = this.target;
        if (telMultiActivity != null) {
            this.target = null;
            // Clearing these fields keeps the activity from holding the views after unbinding. Any
            // code that reads them afterwards sees null.
            telMultiActivity.ivCollapse = null;
            telMultiActivity.ivInvite = null;
            telMultiActivity.rlHeadIconContainer = null;
            telMultiActivity.ivCallerHead = null;
            telMultiActivity.ivHandsFree = null;
            telMultiActivity.tvCallerName = null;
            telMultiActivity.tvCallHint = null;
            telMultiActivity.tvCallingTime = null;
            telMultiActivity.tvSpeed = null;
            telMultiActivity.tvSpeedTest = null;
            telMultiActivity.llMute = null;
            telMultiActivity.ivMute = null;
            telMultiActivity.llHangup = null;
            telMultiActivity.llCalleePickup = null;
            telMultiActivity.llHandsFree = null;
            telMultiActivity.tvTestAdd = null;
            telMultiActivity.tvTestPublish = null;
            telMultiActivity.tvTestSubtract = null;
            telMultiActivity.tvLog = null;
            telMultiActivity.rlTest = null;
            // Each anonymous listener captures the activity. Removing it drops the view's
            // reference back to the activity, and nulling the field drops the binding's reference
            // to the view.
            this.viewIvCollapse.setOnClickListener(null);
            this.viewIvCollapse = null;
            this.viewIvInvite.setOnClickListener(null);
            this.viewIvInvite = null;
            this.viewIvSpeedTest.setOnClickListener(null);
            this.viewIvSpeedTest = null;
            this.viewLlMute.setOnClickListener(null);
            this.viewLlMute = null;
            this.viewLlHangup.setOnClickListener(null);
            this.viewLlHangup = null;
            this.viewLlCalleePickup.setOnClickListener(null);
            this.viewLlCalleePickup = null;
            this.viewLlHandsFree.setOnClickListener(null);
            this.viewLlHandsFree = null;
            this.viewTvTestAdd.setOnClickListener(null);
            this.viewTvTestAdd = null;
            this.viewTvTestPublish.setOnClickListener(null);
            this.viewTvTestPublish = null;
            this.viewTvTestSubtract.setOnClickListener(null);
            this.viewTvTestSubtract = null;
            // The early return keeps the normal path from reaching the exception below.
            return;
        }
        // Reached only when target is already null, which happens only after a previous unbind.
        // Callers must unbind exactly once.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
