/*
 * Shows the text of one log file, whose path comes in the "path" Intent extra, and offers a
 * title-bar button that clears it. Clearing goes through LogUtils, then restarts the shared
 * LogcatHelper capture and rereads the file, so the view shows whatever the file holds after both
 * steps.
 */
package com.belrofen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.app.App;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.utils.LogUtils;
import com.belrofen.utils.LogcatHelper;

public class LogActivity extends IBaseActivity {
    private final String TAG = "LogActivity";
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView tx_title;
    @BindView(com.belrofen.prod.R.id.tx_title_right)
    TextView tx_title_right;
    @BindView(R.id.tv_content)
    TextView tv_content;
    /**
     * Set once in onCreate from the Intent; initView and the clear button both read it.
     */
    private String path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        setTitleBackGround();
        ButterKnife.bind(this);

        // Read before initView, which loads the file at this path straight away.
        this.path = this.getIntent().getStringExtra("path");
        initView();
    }

    private void initView() {
        tx_title_left.setVisibility(View.VISIBLE);
        tx_title_right.setText("清空日志");
        tx_title_right.setVisibility(View.VISIBLE);
        tx_title.setText("日志列表");
        String result = LogUtils.getString(this.path);
        tv_content.setText(result);
    }

    @OnClick({com.belrofen.prod.R.id.tx_title_left,com.belrofen.prod.R.id.tx_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.belrofen.prod.R.id.tx_title_left:
                finish();
                break;
            case com.belrofen.prod.R.id.tx_title_right:
                LogUtils.cleanLogFile(this.path);
                // The capture is restarted after cleaning so logging goes on, and the reread below
                // shows the file's state after both steps.
                LogcatHelper.getInstance(App.getInstance()).restart();
                String result = LogUtils.getString(this.path);
                tv_content.setText(result);
                break;
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
}
