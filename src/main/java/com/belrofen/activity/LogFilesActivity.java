/*
 * Lists the files in the LogUtils.saveRootPath folder in a RecyclerView and reloads that list on
 * resume and on pull-to-refresh. loadData rereads the folder, hands the array to the adapter and
 * ends the refresh animation, so it can only run after initView has created the adapter. The clear
 * button deletes each file in the folder, restarts LogcatHelper, broadcasts a log-clear action,
 * and reloads the list after a short delay.
 */
package com.belrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belrofen.R;
import com.belrofen.adapter.LogFilesAdapter;
import com.belrofen.app.App;
import com.belrofen.components.widget.WrapContentLinearLayoutManager;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.utils.LogUtils;
import com.belrofen.utils.LogcatHelper;
import com.belrofen.utils.Logger;

import java.io.File;

public class LogFilesActivity extends IBaseActivity {
    private final String TAG = "LogFilesActivity";
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView tx_title;
    @BindView(com.belrofen.prod.R.id.tx_title_right)
    TextView tx_title_right;
    @BindView(R.id.srl_container)
    SmartRefreshLayout srlContainer;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private LogFilesAdapter adapter;
    /**
     * Starts as an empty array, so the adapter built in initView gets a non-null array before the
     * first loadData.
     */
    private File[] files = new File[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_files);
        setTitleBackGround();
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        // onResume runs after onCreate, so the adapter already exists. Reloading here picks up
        // files added or removed while another screen was on top.
        this.loadData();
        super.onResume();
    }

    private void initView() {
        this.tx_title_left.setVisibility(View.VISIBLE);
        this.tx_title.setVisibility(View.VISIBLE);
        this.tx_title.setText("日志列表");
        this.tx_title_right.setVisibility(View.VISIBLE);
        this.tx_title_right.setText("清除日志");

        this.srlContainer.setOnRefreshListener(refreshLayout -> loadData());
        this.adapter = new LogFilesAdapter(this, files, this);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // The folder is made when LogcatHelper starts (an app start in debug mode): none yet, no files.
        File dir = new File(LogUtils.saveRootPath);
        // listFiles returns null on an I/O error, which is why the line below falls back to an
        // empty array.
        this.files = dir.isDirectory() ? dir.listFiles() : new File[0];
        if (this.files == null) {
            this.files = new File[0];
        }
        Logger.d(TAG, "files length=" + files.length);
        this.adapter.setList(files);
        this.adapter.notifyDataSetChanged();
        // finishRefresh runs on every load, including loads from onResume and from the clear
        // button, not only after a pull.
        this.srlContainer.finishRefresh();
    }

    @OnClick({com.belrofen.prod.R.id.tx_title_left, com.belrofen.prod.R.id.tx_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.belrofen.prod.R.id.tx_title_left:
                finish();
                break;
            case com.belrofen.prod.R.id.tx_title_right:
                File file = new File(LogUtils.saveRootPath);
                // Each direct child is deleted. A non-empty subfolder stays, because File.delete
                // removes only empty directories.
                File[] files = file.isDirectory() ? file.listFiles() : new File[0];
                if (files == null) {
                    files = new File[0];
                }
                for (File file1 : files) {
                    file1.delete();
                }

                LogcatHelper.getInstance(App.getInstance()).restart();

                Intent intent = new Intent();
                intent.setAction("com.belrofen.prod.log.clear");
                sendBroadcast(intent);

                // The reload runs 300 ms later on this thread's looper, so files the restarted
                // capture has created by then appear in the list.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 300);
                break;
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
}
