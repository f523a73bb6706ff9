/*
 * Binds SetPwdProtectionActivity's eight view fields to its layout views, and sends clicks on the
 * back button and the confirm button to onViewClicked. Both clickable views are stored so that
 * unbind can detach their listeners later. The answer fields, the password field, the password row
 * and the title are bound without handlers. unbind nulls the fields and the stored views, and
 * throws if the bindings were already cleared.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class SetPwdProtectionActivity_ViewBinding implements Unbinder {

    private SetPwdProtectionActivity target;

    private View view2131296389;
    private View view2131297158;

    public SetPwdProtectionActivity_ViewBinding(SetPwdProtectionActivity target) {
        // Looks views up in the window's decor view, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    public SetPwdProtectionActivity_ViewBinding(final SetPwdProtectionActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is missing from the layout, naming the field and
        // method from the quoted text.
        view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
        target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
        view2131296389 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.ll_pwd = Utils.findRequiredViewAsType(source, R.id.ll_pwd, "field 'll_pwd'", LinearLayout.class);
        target.etProtectionAnswer1 = Utils.findRequiredViewAsType(source, R.id.et_protection_answer1, "field 'etProtectionAnswer1'", EditText.class);
        target.etProtectionAnswer2 = Utils.findRequiredViewAsType(source, R.id.et_protection_answer2, "field 'etProtectionAnswer2'", EditText.class);
        target.etProtectionAnswer3 = Utils.findRequiredViewAsType(source, R.id.et_protection_answer3, "field 'etProtectionAnswer3'", EditText.class);
        target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
        // The confirm view keeps its listener while disabled. checkInput's setEnabled decides
        // whether a tap reaches onViewClicked at all.
        view = Utils.findRequiredView(source, R.id.tv_protection_confirm, "field 'tvProtectionConfirm' and method 'onViewClicked'");
        target.tvProtectionConfirm = Utils.castView(view, R.id.tv_protection_confirm, "field 'tvProtectionConfirm'", TextView.class);
        view2131297158 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SetPwdProtectionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before anything else, so a repeated unbind fails fast.
        this.target = null;

        target.btnLeft = null;
        target.txtTitle = null;
        target.ll_pwd = null;
        target.etProtectionAnswer1 = null;
        target.etProtectionAnswer2 = null;
        target.etProtectionAnswer3 = null;
        target.et_pwd = null;
        target.tvProtectionConfirm = null;

        // Detaches the listeners, which capture the activity, before the view references are
        // dropped.
        view2131296389.setOnClickListener(null);
        view2131296389 = null;
        view2131297158.setOnClickListener(null);
        view2131297158 = null;
    }
}
