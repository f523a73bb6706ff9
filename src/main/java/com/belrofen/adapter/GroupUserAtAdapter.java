/*
 * Lists group members under letter headers so that one member can be picked and reported through
 * GroupCallClickBack. resetData turns userBeans into the flat resultList. It converts each
 * nickname to pinyin, sorts the pinyin with ContactComparator, and inserts a header bean before
 * the first member of each initial letter. Initials outside A–Z go under one "#" header. It also
 * fills characterList and passes it to the LetterView. selectByKey swaps userBeans between the
 * constructor snapshot and a database search, then rebuilds the list. getScrollPosition turns a
 * side-bar letter into the position of its header.
 */
package com.belrofen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrofen.R;
import com.belrofen.adapter.viewholder.CharacterHolder;
import com.belrofen.bean.CharacterEnum;
import com.belrofen.components.widget.LetterView;
import com.belrofen.db.GroupUsersDaoUtils;
import com.belrofen.db.bean.GroupUserBean;
import com.belrofen.utils.ContactComparator;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.KeyWordUtil;
import com.belrofen.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GroupUserAtAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list itself, so selectByKey's clear and refill also change the caller's
     * list.
     */
    private List<GroupUserBean> userBeans;
    /**
     * A copy of the members as first given, restored by selectByKey when the key is empty.
     */
    private List<GroupUserBean> sourceBeans = new ArrayList<>();
    /**
     * Holds header beans and member beans in display order. Every position-based method indexes
     * this list.
     */
    private List<GroupUserBean> resultList = new ArrayList<>();
    /**
     * Holds the header letters in the order they first appear, with "#" standing for all initials
     * outside A–Z.
     */
    private List<String> characterList = new ArrayList<>();
    private GroupCallClickBack callClickBack;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private LetterView letterView;
    /**
     * A non-empty key makes rows highlight the matching part of each name.
     */
    private String key = "";

    public interface GroupCallClickBack {
        void setUserBean(GroupUserBean userBean);
    }

    public GroupUserAtAdapter(Context context, List<GroupUserBean> itemBeanList, LetterView pLetterView) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        userBeans = itemBeanList;
        // The snapshot is taken before any search, so clearing the search can restore the full
        // member list.
        sourceBeans.addAll(itemBeanList);
        letterView = pLetterView;
        // letterView is assigned first because resetData calls letterView.initView.
        resetData();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view type is the CharacterEnum ordinal that resetData stored in each bean.
        if (viewType == CharacterEnum.ITEM_TYPE_CHARACTER.ordinal()) {
            View view = mLayoutInflater.inflate(R.layout.item_character, viewGroup, false);
            return new CharacterHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.item_contact, viewGroup, false);
            return new GroupCallViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Header beans carry their letter in the nickname field.
        if (holder instanceof CharacterHolder) {
            ((CharacterHolder) holder).mTextView.setText(resultList.get(position).getUserNickname());
        } else if (holder instanceof GroupCallViewHolder) {
            GroupCallViewHolder mHolder = (GroupCallViewHolder) holder;
            mHolder.setData(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return resultList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return resultList == null ? 0 : resultList.size();
    }

    public class GroupCallViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.contact_name)
        TextView mTextView;
        @BindView(R.id.tv_accept)
        TextView tv_accept;
        @BindView(R.id.iv_header)
        ImageView img;

        GroupCallViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void setData(int position) {
            GroupUserBean userBean = resultList.get(position);
            // With a search key active, the key's occurrences in the shown name are colored orange
            // through KeyWordUtil. Otherwise the name is shown as plain text.
            if (!TextUtils.isEmpty(key)) {
                SpannableString spannableString = KeyWordUtil.matcherSearchTitle(Color.parseColor("#ff9314"),
                        "" + userBean.getShowName(), key);
                mTextView.setText(spannableString);
            } else {
                mTextView.setText(userBean.getShowName());
            }
            GlideUtils.setImage(userBean.getSmallPhotoUrl(), img, R.mipmap.ic_head, 5);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the picked member. The callback must be set through setCallClickBack
                    // before any tap.
                    callClickBack.setUserBean(userBean);
                }
            });
        }
    }

    /**
     * Returns -1 when the letter has no header. Otherwise it returns the first row whose nickname
     * equals the letter. A header is inserted ahead of its members, so this is the header's
     * position.
     */
    public int getScrollPosition(String character) {
        if (characterList.contains(character)) {
            for (int i = 0; i < resultList.size(); i++) {
                if (resultList.get(i).getUserNickname().equals(character)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setCallClickBack(GroupCallClickBack callClickBack) {
        this.callClickBack = callClickBack;
    }

    public void selectByKey(long groupId, String key) {
        this.key = key;
        // A null or empty key restores the full snapshot.
        if (TextUtils.isEmpty(key)) {
            if (!userBeans.isEmpty()) {
                userBeans.clear();
            }
            userBeans.addAll(sourceBeans);
        } else {
            userBeans.clear();
            // Otherwise the rows are replaced by the database matches for this group and key.
            userBeans.addAll(GroupUsersDaoUtils.queryByGroupAandName(groupId,key));
        }
        // Both lists are cleared first because resetData only appends to resultList.
        resultList.clear();
        characterList.clear();
        resetData();
    }

    private void resetData() {
        // 取出群成员昵称的拼音并建立映射
        List<String> pyList = new ArrayList<>();
        // Groups members by pinyin, so members whose nicknames give the same pinyin are kept
        // together in list order.
        Map<String, List<GroupUserBean>> itemBeanMap = new HashMap<>();
        for (int i = 0; i < userBeans.size(); i++) {
            GroupUserBean itemBean = userBeans.get(i);
            String pingYin = Util.getPingYin(itemBean.getUserNickname());
            List<GroupUserBean> sameBeans = itemBeanMap.get(pingYin);
            if (sameBeans == null) {
                sameBeans = new ArrayList<>();
                itemBeanMap.put(pingYin, sameBeans);
            }
            sameBeans.add(itemBean);
            pyList.add(pingYin);
        }

        // 排序
        Collections.sort(pyList, new ContactComparator());

        if (!characterList.isEmpty()) {
            characterList.clear();
        }

        // 将联系人按照A-Z排列，集合里面会有 A-Z字母
        for (int i = 0; i < pyList.size(); i++) {
            String name = pyList.get(i);
            // Takes the first pinyin character, upper-cased with the English locale so casing does
            // not depend on the device locale. For example, "zhangsan" becomes "Z".
            String c = ("" + name.charAt(0)).toUpperCase(Locale.ENGLISH);
            if (!characterList.contains(c)) {
                // A one-character string's hashCode equals its character code, so 65–90 is exactly
                // 'A' to 'Z'. A digit such as "3" (51) falls under "#".
                if (c.hashCode() < 65 || c.hashCode() > 90) {
                    if (!characterList.contains("#")) {
                        characterList.add("#");
                        GroupUserBean itemBean = new GroupUserBean();
                        itemBean.setUserNickname("#");
                        itemBean.setType(CharacterEnum.ITEM_TYPE_CHARACTER.ordinal());
                        resultList.add(itemBean);
                    }
                } else {
                    characterList.add(c);
                    GroupUserBean itemBean = new GroupUserBean();
                    itemBean.setUserNickname(c);
                    itemBean.setType(CharacterEnum.ITEM_TYPE_CHARACTER.ordinal());
                    resultList.add(itemBean);
                }
            }
            // Removes the first remaining member for this pinyin. With two members sharing a
            // pinyin, the second occurrence in pyList therefore takes the second member, and each
            // member appears once.
            GroupUserBean itemBean = itemBeanMap.get(name).remove(0);
            itemBean.setType(CharacterEnum.ITEM_TYPE_CONTACT.ordinal());
            resultList.add(itemBean);
            // Runs on every loop pass, so the side bar finally receives the complete letter list.
            // With no members the loop never runs and the side bar is not updated.
            letterView.initView(characterList);
        }
        // A full refresh, because every position may have shifted.
        notifyDataSetChanged();
    }
}
