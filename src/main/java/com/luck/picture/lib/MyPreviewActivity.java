/*
 * Shows a full-screen, swipeable preview of the LocalMedia list passed in the intent, opening at
 * the given position. On opening and on each page change, the activity's own save button is shown
 * only for items that are not videos, not bundled asset gifs, and only when autoDel is off. That
 * button does no saving itself; it clicks the save control inside the adapter's current page. A
 * registered receiver closes the screen when a broadcast carries this screen's msgId. When autoDel
 * is set, finishing returns msgId and autoDel as an OK result.
 */
package com.luck.picture.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.adapter.MySimpleFragmentAdapter;
import com.luck.picture.lib.anim.OptAnimationLoader;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.widget.PreviewViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyPreviewActivity extends PictureBaseActivity implements Animation.AnimationListener, MySimpleFragmentAdapter.OnCallBackActivity {

    private List<LocalMedia> images = new ArrayList<>();
    private MySimpleFragmentAdapter adapter;
    private int position;
    private PreviewViewPager viewPager;
    private Animation animation;
    private ImageView downLoad;
    private long msgId;
    private boolean autoDel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before content is set, so it runs before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.my_preview);
        Intent intent = getIntent();
        // Defaults to 0 when absent; the receiver also reads a missing msgId as 0, so then any
        // matching broadcast without a msgId closes this screen.
        this.msgId =  intent.getLongExtra("msgId",0);
        this.autoDel = intent.getBooleanExtra("autoDel",false);
        animation = OptAnimationLoader.loadAnimation(this, R.anim.modal_in);
        animation.setAnimationListener(this);
        viewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
        downLoad = (ImageView) findViewById(R.id.iv_preview_saveimg);
        // position and images must be read before initViewPageAdapterData, which builds the
        // adapter from images and jumps to position.
        position = getIntent().getIntExtra("position", 0);
        images = (List<LocalMedia>) getIntent().getSerializableExtra("previewSelectList");
        initViewPageAdapterData();
        if (images == null || images.isEmpty()) {
        } else {
            LocalMedia media = images.get(position);
            if (media != null) {
                // Video is decided by a "video" prefix on the picture type, the same test the
                // adapter uses.
                boolean isVideo = media.getPictureType().startsWith("video");
                showOrHideDown(media.getPath(),isVideo);
            }
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                LocalMedia media = images.get(i);
                boolean isVideo = media.getPictureType().startsWith("video");
                showOrHideDown(media.getPath(),isVideo);
                // Keeps position in step with the page on screen.
                position = i;
                if (config.previewEggs) {
                } else {
                    if (config.checkNumMode) {
                    } else {
                    }
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });

        // Clicks on the activity's save button are forwarded to the current page through the
        // listener field below.
        downLoad.setOnClickListener(listener);

        // The filter takes "com.belrofen" plus the burn and recall actions. The receiver itself
        // decides by msgId.
        IntentFilter msgRecallFilter = new IntentFilter("com.belrofen");
        burnBroadcastReceiver = new BurnBroadcastReceiver();
        msgRecallFilter.addAction(Action_Burn_Out);
        msgRecallFilter.addAction(Action_Msg_Recall);
        // Registered here and unregistered in onDestroy, so the two must stay paired.
        registerReceiver(burnBroadcastReceiver, msgRecallFilter);

    }

    /**
     * Asset gifs never get the button; other items hide it for autoDel or video, e.g. an autoDel
     * photo gives GONE.
     */
    private void showOrHideDown(String path,boolean isVideo){
        if(path.startsWith("file:///android_asset/gif")){
            downLoad.setVisibility(View.GONE);
        }else{
            downLoad.setVisibility(autoDel || isVideo ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Bind viewPager,添加适配器
     */
    private void initViewPageAdapterData() {
        adapter = new MySimpleFragmentAdapter(images, this,this,autoDel);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void finish() {
        // The result is set on every finish path, including the one started by the receiver.
        if(autoDel){
            Intent intent = new Intent(this, MyPreviewActivity.class);
            intent.putExtra("msgId",msgId);
            intent.putExtra("autoDel",autoDel);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(burnBroadcastReceiver);
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResult(List<LocalMedia> images) {

    }

    @Override
    public void onActivityBackPressed() {
        onBackPressed();
    }

    /**
     * The adapter's current page (from setPrimaryItem) holds a save button that is INVISIBLE, not
     * GONE; performClick still runs its listener, so the actual saving happens in the adapter.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View view = adapter.getCurrentView();
            ImageView saveView = (ImageView) view.findViewById(R.id.iv_preview_saveimg);
            saveView.performClick();
        }
    };

    private BurnBroadcastReceiver burnBroadcastReceiver;

    /**
     * Finishes only when the broadcast's msgId equals this screen's msgId; the action string is
     * just logged.
     */
    private class BurnBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                long intentMsgId = intent.getLongExtra("msgId", 0);
                Log.d(TAG, "action=" + action + "、intentMsgId=" + intentMsgId + "、msgId=" + msgId);
                if (intentMsgId == msgId) {
                    finish();
                }
            }
        }
    }

    public static final String Action_Burn_Out = "Action_Burn_Out";
    public static final String Action_Msg_Recall = "Action_Msg_Recall";
    public static final String TAG = "MyPreviewActivity";
}
