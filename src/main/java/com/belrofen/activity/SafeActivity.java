/*
 * Security menu screen with a back arrow and two entries, which hand ChangePwdActivity and
 * SetPwdProtectionActivity to gotoActivity. It extends the raw IBaseActivity, and getPresenter
 * returns null, so no presenter is created for it.
 */
package com.belrofen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.listener.AntiShake;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseActivity;

public class SafeActivity extends IBaseActivity {
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        setTitleBackGround();
        ButterKnife.bind(this);
        btnLeft.setImageResource(R.mipmap.left_into);
        txtTitle.setText("安全");
    }

    /**
     * tv_edit_pass and tv_edit_saft are click targets only and have no field in this class.
     */
    @OnClick({R.id.btn_left, R.id.tv_edit_pass,R.id.tv_edit_saft})
    public void onViewClicked(View view) {
        // 防止连续点击
        if (AntiShake.check(view.getId())) {
            return;
        }
        // Only the three ids in the annotation are routed here, so there is no default branch.
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_edit_pass:
                gotoActivity(ChangePwdActivity.class);
                break;
            case R.id.tv_edit_saft:
                gotoActivity(SetPwdProtectionActivity.class);
                break;
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
}
