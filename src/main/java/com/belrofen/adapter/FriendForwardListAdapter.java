/*
 * Fills a RecyclerView with friends mixed with letter header rows, all drawn from one flat row
 * list, resultList. handleContact rebuilds that list and the letter list from friends through
 * ToolsUtils.handleContact and passes the letters to the LetterView. When type is nonzero, it
 * first adds a blank group-chat row and, if one is found, the entry from
 * FriendBeanDaoUtils.findByUserId(1L, true). postionSele swaps in new friends and a search key,
 * then refreshes the whole list. Clicking a contact row hands its FriendBean to the
 * ItemClickCallBack.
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
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.KeyWordUtil;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表适配器
 */

public class FriendForwardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Source friends, copied from the caller's list; handleContact may replace this with a new
     * empty list.
     */
    private List<FriendBean> friends = new ArrayList<>();
    /**
     * Rows actually shown; the item count, the view types and every bind read positions from this
     * list.
     */
    private List<FriendBean> resultList = new ArrayList<>();
    /**
     * Header letters from the last rebuild, checked by getScrollPosition before it searches the
     * rows.
     */
    private List<String> characterList = new ArrayList<>();
    private CharacterListBody charaBody;
    /**
     * Nonzero adds two fixed rows at positions 0 and 1, which setData then draws specially.
     */
    private int type = 0;
    private ItemClickCallBack itemClickCallBack;
    private Context mContext;
    /**
     * Search keyword; when it is empty the names are shown without highlighting.
     */
    private String key = "";

    private LayoutInflater mLayoutInflater;
    public FriendForwardListAdapter(Context context, List<FriendBean> contacts, int position, LetterView letterView) {
        mContext = context;
        type = position;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.friends.addAll(contacts);
        // letterView must be set before handleContact runs, because handleContact calls
        // letterView.initView.
        this.letterView=letterView;
        handleContact();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only a view type equal to the ITEM_TYPE_CHARACTER ordinal gets the header layout; every
        // other value gets the contact layout.
        if (viewType == CharacterEnum.ITEM_TYPE_CHARACTER.ordinal()) {
            return new CharacterHolder(mLayoutInflater.inflate(R.layout.item_character, parent, false));
        } else {
            return new CardListViewHolder(mLayoutInflater.inflate(R.layout.item_contact, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // For a header row, the nickname field holds the text shown, and getScrollPosition
        // searches that same field.
        if (holder instanceof CharacterHolder) {
            ((CharacterHolder) holder).mTextView.setText(resultList.get(position).getNickname());
        } else if (holder instanceof CardListViewHolder) {
            ((CardListViewHolder) holder).setData(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type stored on each bean decides its layout; handleContact sets the contact type on
        // the two fixed rows it adds.
        return resultList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return resultList == null ? 0 : resultList.size();
    }

    public class CardListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.contact_name)
        TextView mTextView;
        @BindView(R.id.tv_accept)
        TextView tv_accept;
        @BindView(R.id.iv_header)
        ImageView img;

        CardListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void setData(final RecyclerView.ViewHolder holder, final int position) {
            final FriendBean contact = resultList.get(position);
            // The accept label is always hidden in this list, and it is reset on every bind
            // because holders are reused.
            tv_accept.setVisibility(View.GONE);
            // With type nonzero, row 0 is the placeholder bean from handleContact, so it gets a
            // fixed icon and text instead of bean data.
            if (FriendForwardListAdapter.this.type!=0&&position == 0) {
                img.setImageResource(R.mipmap.icon_group_chat);
                mTextView.setText("群好友");
            } else if(FriendForwardListAdapter.this.type!=0&&position == 1){
                img.setImageResource(R.mipmap.icon_service);
                mTextView.setText(contact.getNickname());
            }else{
                GlideUtils.setImage(contact.getSmallPhotoUrl(), img,R.mipmap.ic_head,5);
                String userName;
                // A non-empty friend remark wins over the nickname.
                if (TextUtils.isEmpty(contact.getFriendRemark())) {
                    userName = contact.getNickname();
                } else {
                    userName = contact.getFriendRemark();
                }
                if(TextUtils.isEmpty(key)){
                    mTextView.setText(userName);
                }else {
                    // Matches of key in the name are colored orange; prefixing "" turns a null
                    // name into the text "null" rather than failing.
                    SpannableString spannableString = KeyWordUtil.matcherSearchTitle(Color.parseColor("#ff9314"),
                            "" + userName, key);
                    mTextView.setText(spannableString);
                }
            }
            // The listener is set again on each bind so that it captures this row's bean; a click
            // throws if no ItemClickCallBack was set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickCallBack.targetObject(contact);
                }
            });
        }
    }

    private LetterView letterView;

    /**
     * Returns the index of the first row whose nickname equals the tag, but only if the tag is a
     * known letter; otherwise it returns -1. Example: with letters [A, B] and rows [A header,
     * friend, B header], "B" gives 2.
     */
    public int getScrollPosition(String targetTag) {
        if (characterList.contains(targetTag)) {
            for (int i = 0; i < resultList.size(); i++) {
                if (targetTag.equals(resultList.get(i).getNickname())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setItemClickCallBack(ItemClickCallBack itemClickCallBack) {
        this.itemClickCallBack = itemClickCallBack;
    }

    public interface ItemClickCallBack {
        void targetObject(FriendBean friendBean);
    }

    /**
     * The key is stored before the rebuild so the refreshed binds highlight it; the friends are
     * copied, not kept by reference.
     */
    public void postionSele(List<FriendBean> contacts,String key){
        this.key=key;
        friends.clear();
        friends.addAll(contacts);
        handleContact();
        notifyDataSetChanged();
    }
    private void handleContact(){
        // When this flag is set, the friends are dropped, so only the fixed rows, if any, remain.
        if(SystemConfigure.isServiceAcout){
            friends=new ArrayList<>();
        }
        // The result carries both the ordered rows with their headers and the letter list built
        // from the same friends.
        charaBody= ToolsUtils.handleContact(friends);
        if(!resultList.isEmpty()){
            resultList.clear();
        }
        if(!characterList.isEmpty()){
            characterList.clear();
        }
        characterList.addAll(charaBody.characterList);
        // The letter index is updated from the grouped friends only, before the fixed rows are
        // added.
        letterView.initView(characterList);
        // The fixed rows are added before the grouped friends, which is what makes positions 0 and
        // 1 special in setData.
        if(type!=0){
            FriendBean bean=new FriendBean();
            bean.setType(CharacterEnum.ITEM_TYPE_CONTACT.ordinal());
            resultList.add(bean);
            FriendBean serviceBean= FriendBeanDaoUtils.findByUserId(1L,true);
            if(serviceBean!=null){
                serviceBean.setType(CharacterEnum.ITEM_TYPE_CONTACT.ordinal());
                resultList.add(serviceBean);
            }
        }
        resultList.addAll(charaBody.resultList);
        if(!characterList.isEmpty()){
            characterList.clear();
        }
        characterList.addAll(charaBody.characterList);
    }
}
