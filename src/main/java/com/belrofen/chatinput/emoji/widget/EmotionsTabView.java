/*
 * Shows a horizontal strip of emoticon category tabs and keeps one of them highlighted. The
 * constructor inflates the layout, attaches a horizontal RecyclerView and adapter, then fills the
 * shared tab list with seven fixed entries. Each bound tab shows either an icon or a text label,
 * depending on whether it has a name. A tap highlights the tab by matching its type and reports
 * that type through the click callback. setScrollBody lets outside code move the highlight to
 * match the type of a scrolled emoji.
 */
package com.belrofen.chatinput.emoji.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.R;
import com.belrofen.chatinput.emoji.EmojiBaseBean;
import com.belrofen.chatinput.emoji.data.EmoticonTabBody;

import java.util.ArrayList;
import java.util.List;

public class EmotionsTabView extends RelativeLayout{

    public static final int TYPE_EMOJI = 1;
    public static final int TYPE_FAVORITE = 2;
    public static final int TYPE_RECENTLY = 3;
    public static final int TYPE_PET = 4;
    public static final int TYPE_ADORABLE = 5;
    public static final int TYPE_CLEVER = 6;
    public static final int TYPE_STAR = 7;

    /**
     * Labels used as tab text; tabs built with these show text instead of an icon.
     */
    public static final String TYPE_NAME_PET="宠物";
    public static final String TYPE_NAME_ADORABLE="卖萌";
    public static final String TYPE_NAME_CLEVER="乖巧";
    public static final String TYPE_NAME_STAR="明星";

    private View view;
    private Context context;
    private RecyclerView recyleView;
    private EmoticonTabAdapter adapter;
    /**
     * Single source for the adapter and both selection methods; its order is the on-screen tab
     * order.
     */
    private List<EmoticonTabBody> list = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private ItemClickCallBack clickCallBack;

    public EmotionsTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        // The layout must be inflated into this view first, because initView looks up the
        // RecyclerView inside it.
        view = inflate(context, R.layout.view_emoticon_tab, this);
        initView();
        initData();
    }

    private void initView() {
        recyleView = view.findViewById(R.id.recyleView);
        adapter = new EmoticonTabAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Horizontal orientation lays the tabs out side by side in one scrollable row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyleView.setLayoutManager(manager);
        recyleView.setAdapter(adapter);
    }

    //设置选中状态点击item
    public void setSelectBody(EmoticonTabBody body) {
        // Selection is decided by type, not by object identity, so every list entry whose type
        // equals the tapped body's type is selected and all others are cleared.
        for (EmoticonTabBody bodyTemp : list) {
            if (body.getType() == bodyTemp.getType()) {
                bodyTemp.setSelect(true);
            } else {
                bodyTemp.setSelect(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    //设置选中状态滑动item
    public void setScrollBody(EmojiBaseBean body) {
        // If the emoji's type matches no tab, every tab is cleared. For example, emojiType 4
        // selects the TYPE_PET tab and clears the emoji tab that started selected.
        int emojiType = body.emojiType;
        for (EmoticonTabBody bodyTemp : list) {
            if (emojiType == bodyTemp.getType()) {
                bodyTemp.setSelect(true);
            } else {
                bodyTemp.setSelect(false);
            }
        }
        // A full refresh rebinds every holder so each background matches its new select flag.
        adapter.notifyDataSetChanged();
    }


    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * Display order follows insertion, not type value: the clever tab (type 6) comes before the
     * adorable tab (type 5). Only the emoji tab starts selected.
     */
    private void initData() {
        //emoji表情
        EmoticonTabBody emoji = new EmoticonTabBody();
        emoji.setType(TYPE_EMOJI);
        emoji.setSelect(true);
        // Icon tabs set no name, so the holder shows the image for them.
        emoji.setImage(R.mipmap.aurora_menuitem_emoji);
        list.add(emoji);

        //心型表情
        EmoticonTabBody favorite = new EmoticonTabBody();
        favorite.setType(TYPE_FAVORITE);
        favorite.setSelect(false);
        favorite.setImage(R.mipmap.aurora_menuitem_xin);
        list.add(favorite);

        //最近表情
        EmoticonTabBody recently = new EmoticonTabBody();
        recently.setType(TYPE_RECENTLY);
        recently.setSelect(false);
        recently.setImage(R.mipmap.aurora_menuitem_time);
        list.add(recently);

        //宠物表情
        EmoticonTabBody pet = new EmoticonTabBody();
        pet.setType(TYPE_PET);
        pet.setSelect(false);
        pet.setName(TYPE_NAME_PET);
        list.add(pet);

        //乖巧表情
        EmoticonTabBody clever = new EmoticonTabBody();
        clever.setType(TYPE_CLEVER);
        clever.setSelect(false);
        clever.setName(TYPE_NAME_CLEVER);
        list.add(clever);

        //卖萌表情
        EmoticonTabBody adorable = new EmoticonTabBody();
        adorable.setType(TYPE_ADORABLE);
        adorable.setSelect(false);
        adorable.setName(TYPE_NAME_ADORABLE);
        list.add(adorable);

        //明星表情
        EmoticonTabBody star = new EmoticonTabBody();
        star.setType(TYPE_STAR);
        star.setSelect(false);
        star.setName(TYPE_NAME_STAR);
        list.add(star);

    }

    /**
     * Receives one of the TYPE_ constants of the tapped tab.
     */
    public interface ItemClickCallBack {
        public void clickType(int type);
    }

    class EmoticonTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int cardType) {
            // All tabs share one item layout, so the view type argument is not used.
            return new EmoticonTabHolder(mLayoutInflater.inflate(R.layout.item_emoticon_tab, viewGroup, false));
        }

        /**
         * Rows map one-to-one to list indexes, so position i binds list entry i.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ((EmoticonTabHolder) viewHolder).setData(list.get(i));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    class EmoticonTabHolder extends RecyclerView.ViewHolder {

        private ImageView iv_emotion_tab;
        private TextView tv_emotion_tab;
        private LinearLayout ll_content;

        EmoticonTabHolder(View itemView) {
            super(itemView);
            iv_emotion_tab = itemView.findViewById(R.id.iv_emotion_tab);
            tv_emotion_tab = itemView.findViewById(R.id.tv_emotion_tab);
            ll_content = itemView.findViewById(R.id.ll_content);
        }

        public void setData(EmoticonTabBody body) {
            // The listener is set again on every bind so a recycled holder reports the tab it now
            // shows. The highlight is updated before the callback runs.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectBody(body);
                    clickCallBack.clickType(body.getType());
                }
            });
            if (body.isSelect()) {
                ll_content.setBackgroundResource(R.drawable.shape_emoji_select_tab);
            } else {
                // Resource 0 removes the highlight, so a recycled holder does not keep a previous
                // tab's background.
                ll_content.setBackgroundResource(0);
            }
            String name = body.getName();
            // A null or empty name selects icon mode. Both visibilities are set in each branch
            // because a recycled holder may last have shown the other mode.
            if (TextUtils.isEmpty(name)) {
                iv_emotion_tab.setImageResource(body.getImage());
                iv_emotion_tab.setVisibility(VISIBLE);
                tv_emotion_tab.setVisibility(GONE);
            } else {
                tv_emotion_tab.setText(name);
                tv_emotion_tab.setVisibility(VISIBLE);
                iv_emotion_tab.setVisibility(GONE);
            }
        }
    }
}
