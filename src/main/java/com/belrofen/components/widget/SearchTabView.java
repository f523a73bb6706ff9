/*
 * Shows five search-category tabs, highlights the tapped one and reports its index, 0 to 4, to
 * ChangeTabCallBack. initView puts the tabs into list in display order. onViewClicked maps each id
 * to its tab and index, then changeTab restyles every tab in list. No tab is highlighted until the
 * first click.
 */
package com.belrofen.components.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索关键字时候的切换选项界面
 */
public class SearchTabView extends LinearLayout {
    @BindView(R.id.ll_all)
    LinearLayout ll_all;
    @BindView(R.id.ll_connect)
    LinearLayout ll_connect;
    @BindView(R.id.ll_group)
    LinearLayout ll_group;
    @BindView(R.id.ll_chat_history)
    LinearLayout ll_chat_history;
    @BindView(R.id.ll_collection)
    LinearLayout ll_collection;

    /**
     * Tabs in index order; changeTab walks all of them on each click.
     */
    private List<LinearLayout> list = new ArrayList<>();
    /**
     * Must be set before the first tab click, since onViewClicked calls it without a null check.
     */
    private ChangeTabCallBack changeTabCallBack;

    /**
     * The two-argument form is the one used when the view is inflated from XML.
     */
    public SearchTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_search_tab, this, true);
        ButterKnife.bind(this, this);
        initView();
    }

    private void initView() {
        list.add(ll_all);
        list.add(ll_connect);
        list.add(ll_group);
        list.add(ll_chat_history);
        list.add(ll_collection);
    }

    @OnClick({R.id.ll_all, R.id.ll_connect, R.id.ll_group, R.id.ll_chat_history, R.id.ll_collection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_all: {//全部
                // Each case restyles the tabs before reporting, so the callback sees the new tab
                // already highlighted; tapping ll_group, for example, reports 2.
                changeTab(ll_all);
                changeTabCallBack.clickTabPosition(0);
                break;
            }
            case R.id.ll_connect: {//人脉
                changeTab(ll_connect);
                changeTabCallBack.clickTabPosition(1);
                break;
            }
            case R.id.ll_group: {//群组
                changeTab(ll_group);
                changeTabCallBack.clickTabPosition(2);
                break;
            }
            case R.id.ll_chat_history: {//聊天记录
                changeTab(ll_chat_history);
                changeTabCallBack.clickTabPosition(3);
                break;
            }
            case R.id.ll_collection: {//收藏
                changeTab(ll_collection);
                changeTabCallBack.clickTabPosition(4);
                break;
            }
        }
    }

    /**
     * Each tab needs a TextView as child 0 and an indicator as child 1. The chosen tab gets bold
     * text and a visible indicator, and the rest get normal text and INVISIBLE indicators, which
     * keep their space so the row does not shift.
     */
    private void changeTab(LinearLayout layout) {
        for (int i = 0; i < list.size(); i++) {
            LinearLayout layout1 = list.get(i);
            TextView textView = (TextView) layout1.getChildAt(0);
            View view = layout1.getChildAt(1);
            // Tabs are matched by reference, so only the exact layout passed in is highlighted.
            if (layout1 == layout) {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                view.setVisibility(VISIBLE);
            } else {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                view.setVisibility(INVISIBLE);
            }
        }
    }

    public void setChangeTabCallBack(ChangeTabCallBack changeTabCallBack) {
        this.changeTabCallBack = changeTabCallBack;
    }

    public interface ChangeTabCallBack {
        /**
         * @param index 从0-4
         */
        void clickTabPosition(int index);
    }
}
