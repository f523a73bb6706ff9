/*
 * Connects LoginActivity's annotated fields to views found under a root view. Clicks from five of
 * them (switch account, forgot password, register, confirm and line selection) go to
 * onViewClicked, which tells them apart by id. Each clickable view is also held in its own field
 * so unbind can remove its listener. unbind nulls the activity's fields and detaches those
 * listeners, and may run only once.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View view2131297093;
    private View view2131297090;
    private View view2131297092;
    private View view2131297089;
    private View view2131297197;

    public LoginActivity_ViewBinding(LoginActivity target) {
        // The decor view is the default root, so LoginActivity must call setContentView before
        // binding, as its onCreate does.
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups fail at bind time if an id is missing or has the wrong view type,
        // rather than leaving a null field.
        target.ivLoginHead = Utils.findRequiredViewAsType(source, R.id.iv_login_head, "field 'ivLoginHead'", ImageView.class);
        target.tvLoginAccount = Utils.findRequiredViewAsType(source, R.id.tv_login_account, "field 'tvLoginAccount'", TextView.class);
        target.etLoginAccount = Utils.findRequiredViewAsType(source, R.id.et_login_account, "field 'etLoginAccount'", EditText.class);
        target.rlLoginAccount = Utils.findRequiredViewAsType(source, R.id.rl_login_account, "field 'rlLoginAccount'", RelativeLayout.class);
        target.etLoginPwd = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'etLoginPwd'", EditText.class);
        // The description names both the field and the click method, so a missing view reports
        // both uses.
        view = Utils.findRequiredView(source, R.id.tv_login_switch_account, "field 'tvLoginSwitchAccount' and method 'onViewClicked'");
        target.tvLoginSwitchAccount = Utils.castView(view, R.id.tv_login_switch_account, "field 'tvLoginSwitchAccount'", TextView.class);
        view2131297093 = view;
        // The debouncing listener filters rapid repeat clicks. onViewClicked also runs its own
        // AntiShake check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_forget_pwd, "field 'tvLoginForgetPwd' and method 'onViewClicked'");
        target.tvLoginForgetPwd = Utils.castView(view, R.id.tv_login_forget_pwd, "field 'tvLoginForgetPwd'", TextView.class);
        view2131297090 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_register, "field 'tvLoginRegister' and method 'onViewClicked'");
        target.tvLoginRegister = Utils.castView(view, R.id.tv_login_register, "field 'tvLoginRegister'", TextView.class);
        view2131297092 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_confirm, "field 'tvLoginConfirm' and method 'onViewClicked'");
        target.tvLoginConfirm = Utils.castView(view, R.id.tv_login_confirm, "field 'tvLoginConfirm'", TextView.class);
        view2131297089 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select_line, "field 'tvSelectLine' and method 'onViewClicked'");
        target.tvSelectLine = Utils.castView(view, R.id.tv_select_line, "field 'tvSelectLine'", TextView.class);
        view2131297197 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second call throws, because target is cleared on the next line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLoginHead = null;
        target.tvLoginAccount = null;
        target.etLoginAccount = null;
        target.rlLoginAccount = null;
        target.etLoginPwd = null;
        target.tvLoginSwitchAccount = null;
        target.tvLoginForgetPwd = null;
        target.tvLoginRegister = null;
        target.tvLoginConfirm = null;
        target.tvSelectLine = null;

        // Clearing the listeners releases the activity reference captured by each anonymous
        // listener. It runs after the fields are nulled, since these are separate references to
        // the same views.
        view2131297093.setOnClickListener(null);
        view2131297093 = null;
        view2131297090.setOnClickListener(null);
        view2131297090 = null;
        view2131297092.setOnClickListener(null);
        view2131297092 = null;
        view2131297089.setOnClickListener(null);
        view2131297089 = null;
        view2131297197.setOnClickListener(null);
        view2131297197 = null;
    }
}
