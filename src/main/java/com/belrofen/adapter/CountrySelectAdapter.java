/*
 * Builds one flat RecyclerView list of section headers and country rows for a country picker, and
 * returns the tapped country to the calling Activity. The constructor runs handleContact once. It
 * loads the countries, keeps the first 19 as a leading block under a 常用 header, and groups the
 * rest under A–Z or # headers by the first letter of their sorted pinyin. Each entry's type field
 * selects between CharacterHolder and ContactHolder. The collected header letters go to the
 * LetterView, and getScrollPosition maps a letter back to its header row.
 */
package com.belrofen.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrofen.R;
import com.belrofen.adapter.viewholder.CharacterHolder;
import com.belrofen.bean.CharacterEnum;
import com.belrofen.bean.CountryBean;
import com.belrofen.components.widget.LetterView;
import com.belrofen.utils.ContactComparator;
import com.belrofen.utils.CountryUtils;
import com.belrofen.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CountrySelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Flattened display list of header beans and country beans in display order; every position
     * the adapter uses indexes into it.
     */
    private List<CountryBean> countrys = new ArrayList<>();
    /**
     * Header letters in the order they were added: A–Z plus at most one #. The 常用 header is not in
     * it, so getScrollPosition returns -1 for it.
     */
    private List<String> characterList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Activity activity;

    private LetterView letterView;

    public CountrySelectAdapter(Activity activity, LetterView letterView) {
        this.activity = activity;
        this.letterView = letterView;
        mLayoutInflater = LayoutInflater.from(activity);
        handleContact();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CharacterEnum.ITEM_TYPE_CHARACTER.ordinal()) {
            return new CharacterHolder(mLayoutInflater.inflate(R.layout.item_character, parent, false));
        } else {
            return new ContactHolder(mLayoutInflater.inflate(R.layout.item_country, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header beans carry their letter in the name field, so the header text is just the bean
        // name.
        if (holder instanceof CharacterHolder) {
            ((CharacterHolder) holder).mTextView.setText(countrys.get(position).getName());
        } else if (holder instanceof ContactHolder) {
            ((ContactHolder) holder).setData(holder, countrys.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return countrys.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Types are enum ordinals set in handleContact, which keeps this method in agreement with
        // onCreateViewHolder.
        return countrys.get(position).getType();
    }

    /**
     * 获取索引的滚动位置
     */
    public int getScrollPosition(String s) {
        // Example: with 19 common countries, two under A and one under B, the list is 常用, 19 rows,
        // A, two rows, B. B therefore maps to 1+19+1+2 = 23. Headers come before their rows, so
        // the first name match is the header.
        if (characterList.contains(s)) {
            for (int i = 0; i < countrys.size(); i++) {
                if (countrys.get(i).getName().equals(s)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 处理国家列表：前 19 项为常用，其余按拼音分组
     */
    private void handleContact() {
        List<String> pingYinList = new ArrayList<>();
        Map<String, List<CountryBean>> map = new HashMap<>();
        List<CountryBean> data = CountryUtils.pull(activity);
        // Requires at least 19 countries from CountryUtils.pull, or subList throws; both lists are
        // views over data.
        List<CountryBean> commonList = data.subList(0, 19);
        List<CountryBean> otherList = data.subList(19, data.size());
        for (int i = 0; i < otherList.size(); i++) {
            // 汉字转换成拼音
            CountryBean contact = otherList.get(i);
            String pingYinValue = Util.getPingYin(contact.getName());
            // Countries with equal pinyin share one map entry, and that pinyin appears once per
            // country in pingYinList.
            List<CountryBean> same = map.get(pingYinValue);
            if (same == null) {
                same = new ArrayList<>();
                map.put(pingYinValue, same);
            }
            same.add(contact);
            pingYinList.add(pingYinValue);
        }
        Collections.sort(pingYinList, new ContactComparator());
        for (int i = 0; i < pingYinList.size(); i++) {
            String pingYin = pingYinList.get(i);
            // Each pinyin must be non-empty, since its first character picks the section.
            String start = (pingYin.charAt(0) + "").toUpperCase(Locale.ENGLISH);
            if (!characterList.contains(start)) {
                // A one-character string's hashCode equals its char value, so after uppercasing,
                // 65–90 tests for A–Z. Anything else goes under a single # header.
                if (start.hashCode() >= 65 && start.hashCode() <= 90) {
                    characterList.add(start);
                    CountryBean working = new CountryBean();
                    working.setName(start);
                    working.setType(CharacterEnum.ITEM_TYPE_CHARACTER.ordinal());
                    countrys.add(working);
                } else {
                    if (!characterList.contains("#")) {
                        characterList.add("#");
                        CountryBean other = new CountryBean();
                        other.setName("#");
                        other.setType(CharacterEnum.ITEM_TYPE_CHARACTER.ordinal());
                        countrys.add(other);
                    }
                }
            }
            // Removing from the front hands out same-pinyin countries in their original order, one
            // per sorted occurrence.
            CountryBean contact = map.get(pingYin).remove(0);
            contact.setType(CharacterEnum.ITEM_TYPE_CONTACT.ordinal());
            countrys.add(contact);
        }
        for (CountryBean contact : commonList) {
            contact.setType(CharacterEnum.ITEM_TYPE_CONTACT.ordinal());
        }
        // The common countries are inserted ahead of every section, and then the header is
        // inserted at index 0, so 常用 comes first.
        countrys.addAll(0, commonList);
        CountryBean working = new CountryBean();
        working.setType(CharacterEnum.ITEM_TYPE_CHARACTER.ordinal());
        working.setName("常用");
        countrys.add(0, working);
        letterView.initView(characterList);
    }

    /**
     * 国家条目
     */
    class ContactHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_country)
        TextView tv_country;
        @BindView(R.id.tv_country_code)
        TextView tv_country_code;

        public ContactHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void setData(RecyclerView.ViewHolder holder, final CountryBean bean) {
            tv_country.setText(bean.getName());
            tv_country_code.setText(bean.getCode());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen bean goes back as extra "bean" on the activity's own intent with
                    // RESULT_OK, and then the picker closes.
                    Intent data = activity.getIntent();
                    data.putExtra("bean", bean);
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            });
        }
    }

}
