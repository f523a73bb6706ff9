/*
 * Shows contacts in letter-headed sections with a search filter and a tap-to-toggle selection
 * mark. The caller's list is kept as the unfiltered source; postionSele filters it into friends,
 * and handleContact turns friends into the display rows (resultList) and the letter index
 * (characterList), which also feeds the LetterView. Rows are either header rows, which show their
 * letter as the nickname, or contact rows; a tap on a contact flips its selection flag and reports
 * it through SeleCallBack.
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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrofen.R;
import com.belrofen.adapter.viewholder.CharacterHolder;
import com.belrofen.bean.CharacterEnum;
import com.belrofen.bean.CharacterListBody;
import com.belrofen.components.widget.LetterView;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.KeyWordUtil;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.List;

public class SendGroupChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Contacts currently shown, before grouping: a copy of sourceList or the search hits taken
     * from it.
     */
    private List<FriendBean> friends = new ArrayList<>();

    /**
     * Same list object the caller passed in, not a copy, so clearing it also empties the caller's
     * list.
     */
    private List<FriendBean> sourceList = new ArrayList<>();
    /**
     * Display rows in order, headers and contacts mixed; every position the RecyclerView asks for
     * indexes this list.
     */
    private List<FriendBean> resultList = new ArrayList<>();
    private List<String> characterList = new ArrayList<>();
    private CharacterListBody charaBody;
    private LetterView letterView;


    public SendGroupChatAdapter(Context mContext, List<FriendBean> sourceList, LetterView letterView) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.sourceList = sourceList;
        this.friends.addAll(sourceList);
        this.letterView = letterView;
        handleContact();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only the header type gets the letter layout; any other type value is built as a contact
        // row.
        if (viewType == CharacterEnum.ITEM_TYPE_CHARACTER.ordinal()) {
            return new CharacterHolder(mLayoutInflater.inflate(R.layout.item_character, parent, false));
        } else {
            return new ContactHolder(mLayoutInflater.inflate(R.layout.item_send_group, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CharacterHolder) {
            CharacterHolder mHolder = (CharacterHolder) holder;
            mHolder.mTextView.setText(resultList.get(position).getNickname());
        } else if (holder instanceof ContactHolder) {
            ContactHolder mHolder = (ContactHolder) holder;
            mHolder.setData(mHolder, resultList.get(position));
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


    /**
     * Finds where a letter's section starts: returns the index of the first row whose nickname
     * equals the letter, or -1 if the letter is not in the index. Header rows carry their letter
     * as the nickname, so for row nicknames [A, Alice, B, Bob] the letter B gives 2.
     */
    public int getScrollPosition(String character) {

        if (characterList.contains(character)) {

            for (int i = 0; i < resultList.size(); i++) {

                if (resultList.get(i).getNickname().equals(character)) {
                    return i;
                }
            }
        }

        return -1;
    }


    /**
     * Rebuilds the rows and letter index from friends. It appends to resultList, so resultList
     * must be empty first, as postionSele ensures; the constructor runs it on a fresh empty list.
     */
    public void handleContact() {

        // With this flag set, the source and current lists are emptied, so no contacts are grouped
        // or shown.
        if (SystemConfigure.isServiceAcout){

            sourceList.clear();
            friends = new ArrayList<>();
        }


        charaBody = ToolsUtils.handleContact(friends);

        resultList.addAll(charaBody.resultList);

        if (!characterList.isEmpty()) {

            characterList.clear();
        }

        characterList.addAll(charaBody.characterList);

        letterView.initView(characterList);
    }

    private String key = "";

    public void setSeleCallBack(SeleCallBack seleCallBack) {
        this.seleCallBack = seleCallBack;
    }

    private SeleCallBack seleCallBack;


    /**
     * Applies a search key. The key is stored first, since setData reads it on rebind to highlight
     * matches; an empty key restores the full source list.
     */
    public void postionSele(String key) {

        this.key = key;

        friends.clear();

        if (TextUtils.isEmpty(key)){

            friends.addAll(sourceList);

        }else {

            friends.addAll(getKeyLists(key));
        }

        resultList.clear();

        handleContact();

        notifyDataSetChanged();
    }


    public class ContactHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_header)
        ImageView img;
        @BindView(R.id.contact_name)
        TextView mTextView;
        @BindView(R.id.iv_statu)
        ImageView iv_statu;

        ContactHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(final RecyclerView.ViewHolder holder, final FriendBean bean) {

            String friend_remark = "";
            if (TextUtils.isEmpty(bean.getFriendRemark())){

                friend_remark = bean.getNickname();

            }else {

                friend_remark = bean.getFriendRemark();
            }


            if (TextUtils.isEmpty(key)){

                ((ContactHolder) holder).mTextView.setText(friend_remark);

            }else {

                // Marks where the key occurs in the name with the given color.
                SpannableString ss = KeyWordUtil.matcherSearchTitle(Color.parseColor("#ff9314"), "" + friend_remark, key);
                ((ContactHolder) holder).mTextView.setText(ss);

            }


            GlideUtils.setImage(bean.getSmallPhotoUrl(), img, R.mipmap.ic_head, 5);

            // The icon follows the flag stored on the bean, so a recycled row shows the right
            // state on rebind.
            if (bean.getIsGroupChatSele()){

                iv_statu.setImageResource(R.mipmap.icon_group_sele);

            }else {

                iv_statu.setImageResource(R.mipmap.icon_group_unsele);
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (bean.getIsGroupChatSele()){

                        iv_statu.setImageResource(R.mipmap.icon_group_unsele);

                    }else {

                        iv_statu.setImageResource(R.mipmap.icon_group_sele);
                    }

                    // The icon is set directly and the flag flipped on the bean, so no adapter
                    // refresh is needed. seleCallBack has no null check, so setSeleCallBack must
                    // run before the first tap.
                    bean.setIsGroupChatSele(!bean.getIsGroupChatSele());

                    seleCallBack.setSele(bean);

                }
            });


        }
    }


    public interface SeleCallBack{

        void setSele(FriendBean bean);

    }



    /**
     * Case-sensitive substring match on remark or nickname; key "an" keeps a contact named "Dan"
     * but not "ANN". Matches keep sourceList order.
     */
    private List<FriendBean> getKeyLists(String key) {
        List<FriendBean> content = new ArrayList<>();
        for (FriendBean contact : sourceList) {
            if (contact.getFriendRemark().contains(key) || contact.getNickname().contains(key)) {
                content.add(contact);
            }
        }
        return content;
    }




}
