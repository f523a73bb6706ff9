/*
 * Hosts the four-tab main screen: a ViewPager of four fragments above a bar of icon and label
 * pairs. Swipes reach changeTab through the page listener and taps reach it through onViewClicked.
 * Either way, only the selected tab shows the red label and check icon. The fragment list is
 * filled after it is handed to VpAdapter, so notifyDataSetChanged must follow the adds. Back and
 * menu keys send the task to the background instead of finishing.
 */
package com.belrofen.NavPackage;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.adapter.VpAdapter;
import com.belrofen.fragment.AddressBookFragment;
import com.belrofen.fragment.BaseFragment;
import com.belrofen.fragment.FindFragment;
import com.belrofen.fragment.MineFragment;
import com.belrofen.listener.AntiShake;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.utils.SystemConfigure;

import java.util.ArrayList;
import java.util.List;

public class NavMainActivity extends IBaseActivity {

    @BindView(R.id.vp_main_content)
    ViewPager vpMainContent;
    @BindView(R.id.iv_main_tab0)
    ImageView ivMainTab0;
    @BindView(R.id.tv_main_tab0)
    TextView tvMainTab0;
    @BindView(R.id.iv_main_tab1)
    ImageView ivMainTab1;
    @BindView(R.id.tv_main_tab1)
    TextView tvMainTab1;
    @BindView(R.id.iv_main_tab2)
    ImageView ivMainTab2;
    @BindView(R.id.tv_main_tab2)
    TextView tvMainTab2;
    @BindView(R.id.iv_main_tab3)
    ImageView ivMainTab3;
    @BindView(R.id.tv_main_tab3)
    TextView tvMainTab3;
    /**
     * The add order in initView fixes the indices 0 to 3 that changeTab and onViewClicked use.
     */
    private List<BaseFragment> mFragments;
    private VpAdapter mVpAdapter;
    private long[] mHits = new long[2];

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_main);
        setTitleBackGround();
        ButterKnife.bind(this);
        // Resets the static SystemConfigure.isSafety flag every time this screen is created.
        SystemConfigure.isSafety = false;
        initView();
    }

    private void initView() {
        getSwipeBackLayout().setEnableGesture(false);
        mFragments = new ArrayList<>();
        mVpAdapter = new VpAdapter(getSupportFragmentManager(), mFragments);
        vpMainContent.setAdapter(mVpAdapter);
        // A limit of 4 with four pages keeps every page loaded. Without it, pages more than one
        // step from the current one would be dropped and rebuilt.
        vpMainContent.setOffscreenPageLimit(4);
        vpMainContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step when the user swipes rather than taps.
                changeTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        NavChatListFragment chatListFragment = NavChatListFragment.newInstance();
        AddressBookFragment addressBookFragment = AddressBookFragment.newInstance();
        FindFragment findFragment = FindFragment.newInstance();
        MineFragment mineFragment = MineFragment.newInstance();

        mFragments.add(chatListFragment);
        mFragments.add(addressBookFragment);
        mFragments.add(findFragment);
        mFragments.add(mineFragment);

        // Needed because the pages were added after the adapter was attached. changeTab(0) then
        // marks the first tab.
        mVpAdapter.notifyDataSetChanged();
        changeTab(0);
    }

    /**
     * Moves the pager to position and repaints all four tabs. The chosen tab gets red_bar_bg text
     * and its _check icon, and the others get color_AEAEAE and _nor icons. A position outside 0 to
     * 3 leaves the bar unchanged. When the page actually changes, setCurrentItem also fires
     * onPageSelected, which calls back in here with the same position.
     */
    private void changeTab(int position) {
        vpMainContent.setCurrentItem(position);
        switch (position) {
            case 0: {
                tvMainTab0.setTextColor(getResources().getColor(R.color.red_bar_bg));
                tvMainTab1.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                tvMainTab2.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                tvMainTab3.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                ivMainTab0.setImageResource(R.mipmap.ic_main_tab0_check);
                ivMainTab1.setImageResource(R.mipmap.ic_main_tab1_nor);
                ivMainTab2.setImageResource(R.mipmap.ic_main_tab2_nor);
                ivMainTab3.setImageResource(R.mipmap.ic_main_tab3_nor);
            }
            break;
            case 1: {
                tvMainTab0.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                tvMainTab1.setTextColor(getResources().getColor(R.color.red_bar_bg));
                tvMainTab2.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                tvMainTab3.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                ivMainTab0.setImageResource(R.mipmap.ic_main_tab0_nor);
                ivMainTab1.setImageResource(R.mipmap.ic_main_tab1_check);
                ivMainTab2.setImageResource(R.mipmap.ic_main_tab2_nor);
                ivMainTab3.setImageResource(R.mipmap.ic_main_tab3_nor);
            }
            break;
            case 2: {
                tvMainTab0.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                tvMainTab1.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                tvMainTab2.setTextColor(getResources().getColor(R.color.red_bar_bg));
                tvMainTab3.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                ivMainTab0.setImageResource(R.mipmap.ic_main_tab0_nor);
                ivMainTab1.setImageResource(R.mipmap.ic_main_tab1_nor);
                ivMainTab2.setImageResource(R.mipmap.ic_main_tab2_check);
                ivMainTab3.setImageResource(R.mipmap.ic_main_tab3_nor);
            }
            break;
            case 3: {
                tvMainTab0.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                tvMainTab1.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                tvMainTab2.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                tvMainTab3.setTextColor(getResources().getColor(R.color.red_bar_bg));
                ivMainTab0.setImageResource(R.mipmap.ic_main_tab0_nor);
                ivMainTab1.setImageResource(R.mipmap.ic_main_tab1_nor);
                ivMainTab2.setImageResource(R.mipmap.ic_main_tab2_nor);
                ivMainTab3.setImageResource(R.mipmap.ic_main_tab3_check);
            }
            break;
        }

    }

    @OnClick({R.id.ll_main_tab0, R.id.ll_main_tab1, R.id.ll_main_tab2, R.id.ll_main_tab3})
    public void onViewClicked(View view) {
        // Drops the tap when AntiShake.check reports true for this view id. This is a separate
        // filter from the debouncing listener installed by the binding class.
        if (AntiShake.check(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.ll_main_tab0: {
                changeTab(0);
            }
            break;
            case R.id.ll_main_tab1: {
                changeTab(1);
            }
            break;
            case R.id.ll_main_tab2: {
                changeTab(2);
            }
            break;
            case R.id.ll_main_tab3: {
                changeTab(3);
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity alive and moves its task behind others. With false, this only
        // takes effect when the activity is the root of its task.
        moveTaskToBack(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The menu key also backgrounds the task, passing true so it works from any activity in
        // the task, and consumes the event. Every other key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
