/*
 * Drives the contacts list. resultList is a flat RecyclerView list of letter header rows, friend
 * rows and a few fixed entry rows at the top, built by handleContact from the friends list.
 * handleContact also hands the letters to LetterView, and getScrollPosition maps a letter back to
 * its header row. add, dele and remarkNmae change friends and then rebuild and rebind the whole
 * list. Tapping a friend row opens its detail screen and records its position in refrushPosition,
 * so a later payload bind of that row reloads its name and photo from the database.
 */
package com.belrofen.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.belrofen.activity.AcceptListActivity;
import com.belrofen.activity.GroupListActivity;
import com.belrofen.activity.InforMainActivity;
import com.belrofen.activity.PrivateChatActivity;
import com.belrofen.adapter.viewholder.CharacterHolder;
import com.belrofen.bean.CharacterEnum;
import com.belrofen.bean.CharacterListBody;
import com.belrofen.components.widget.LetterView;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ContactAdapter";
    /**
     * Rows actually displayed, indexed by adapter position. handleContact refills this list in
     * place.
     */
    private List<FriendBean> resultList = new ArrayList<>();
    /**
     * Letters that have a header row, as passed to LetterView. getScrollPosition checks this list
     * before scanning rows.
     */
    private List<String> characterList = new ArrayList<>();

    private LetterView letterView;
    private CharacterListBody charaBody;
    private LayoutInflater mLayoutInflater;
    /**
     * Source friends list, held by reference. handleContact replaces it with a new empty list for
     * service accounts.
     */
    private List<FriendBean> friends;

    private Context mContext;
    /**
     * Position of the friend row last opened, or -1 when no refresh is pending. The payload bind
     * reads it and refreshView resets it.
     */
    private int refrushPosition = -1;
    /**
     * Count shown in the badge of the new-friends row. Zero or less hides the badge.
     */
    private int acceptNumber = 0;
    public ContactAdapter(Context mContext, List<FriendBean> friends, LetterView letterView) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.friends = friends;
        this.letterView = letterView;
        // Builds resultList during construction, so the first layout already has the contacts and
        // the fixed rows.
        handleContact();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only header rows get a CharacterHolder. Every other type, fixed entries included, uses a
        // ContactHolder and is told apart later in setData.
        if (viewType == CharacterEnum.ITEM_TYPE_CHARACTER.ordinal()) {
            return new CharacterHolder(mLayoutInflater.inflate(R.layout.item_character, parent, false));
        }

        return new ContactHolder(mLayoutInflater.inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CharacterHolder) {
            CharacterHolder characterHolder = (CharacterHolder) holder;
            characterHolder.mTextView.setText(resultList.get(position).getNickname());
        } else if (holder instanceof ContactHolder) {
            ContactHolder contactHolder = (ContactHolder) holder;
            FriendBean bean = resultList.get(position);
            String photoUrl = bean.getSmallPhotoUrl();
            if (TextUtils.isEmpty(photoUrl)) {
                // With no photo URL, the user id string becomes the tag. setData compares against
                // that string to choose the default head image.
                photoUrl = bean.getUserId() + "";
            }
            // The tag records which image source this bind is for. setData reads it back from the
            // same view straight after.
            contactHolder.mTextView.setTag(photoUrl);

            contactHolder.setData(holder,position);
        }
        }

        @Override
        public void onBindViewHolder (RecyclerView.ViewHolder holder,int position, List < Object > payloads){
            // RecyclerView's default payload overload calls the two-argument onBindViewHolder, so
            // every row is fully bound first. Only the row at refrushPosition is then refreshed on
            // top of that.
            super.onBindViewHolder(holder, position, payloads);
            if (position != refrushPosition) {
                return;
            }
            if (holder instanceof ContactHolder) {
                ContactHolder contactHolder = (ContactHolder) holder;
                contactHolder.refreshView(position);
            }

        }



        @Override
        public int getItemViewType ( int position){

            // The type field holds a CharacterEnum ordinal, and onCreateViewHolder compares
            // against that ordinal.
            return resultList.get(position).getType();
        }

        @Override
        public int getItemCount () {
            return resultList == null ? 0 : resultList.size();
        }
        /**
         * For a normal account, position 0 is the new-friends row, so rebinding it lets setData
         * show or hide the badge. For a service account, row 0 is group chat, whose badge stays
         * hidden.
         */
        public void setAccepyNumber(int acceptNumber){
            this.acceptNumber = acceptNumber;
            notifyItemChanged(0);
        }



        public int getScrollPosition (String character){
            // Header rows display the letter as their nickname, so the first row whose nickname
            // equals the letter is that header. For example, with rows [new friends, group chat,
            // header "A", Alice, header "B"], "B" gives 4. A letter with no section gives -1.
            if (characterList.contains(character)) {
                for (int i = 0; i < resultList.size(); i++) {
                    if (resultList.get(i).getNickname().equals(character))
                        return i;
                }
            }

            return -1;
        }

    public class ContactHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_header)
        ImageView imageView;
        @BindView(R.id.contact_name)
        TextView mTextView;
        @BindView(R.id.tv_accept)
        TextView tv_accept;
        ContactHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

        public void setData(RecyclerView.ViewHolder holder,int position) {
            FriendBean bean = resultList.get(position);
            // A non-empty remark takes priority over the nickname.
            mTextView.setText(TextUtils.isEmpty(bean.getFriendRemark()) ? bean.getNickname() : bean.getFriendRemark());
            Object tag = mTextView.getTag();
            String tagStr = tag == null ? "" : tag.toString();
            int type = bean.getType();
            // Fixed entry rows use their own icons and hide the badge. The exception is the
            // new-friends row, which shows acceptNumber as text when it is positive.
            if (type == CharacterEnum.ITEM_TYPE_ADD.ordinal()) {
                if(acceptNumber >0){

                    tv_accept.setText(""+acceptNumber);
                    tv_accept.setVisibility(View.VISIBLE);
                }else{
                    tv_accept.setVisibility(View.GONE);
                }

                imageView.setImageResource(R.mipmap.icon_new_friend1);
            } else if (type == CharacterEnum.ITEM_TYPE_GROUPCHAT.ordinal()) {
                tv_accept.setVisibility(View.GONE);
                imageView.setImageResource(R.mipmap.icon_group_chat1);
            }else if(type == CharacterEnum.ITEM_TYPE_SERVICE.ordinal()){
                tv_accept.setVisibility(View.GONE);
                imageView.setImageResource(R.mipmap.icon_service2);
            }else if(type == CharacterEnum.ITEM_TYPE_GROUP_NOTICE.ordinal()){
                tv_accept.setVisibility(View.GONE);
                imageView.setImageResource(R.mipmap.icon_group_notice);
            }else {

                tv_accept.setVisibility(View.GONE);
                // only load the image if the holder still shows the item it was bound for
                if(tagStr.equals(bean.getSmallPhotoUrl())){
                    GlideUtils.setImage(bean.getSmallPhotoUrl(), imageView,
                            R.mipmap.ic_head, 5);
                }else if(TextUtils.isEmpty(bean.getSmallPhotoUrl())
                        &&tag.equals(bean.getUserId()+"")){
                    // Reached when the URL is null or empty and the tag is the user id string set
                    // in onBindViewHolder.
                    imageView.setImageResource(R.mipmap.ic_head);
                }else{
                    // Any other tag mismatch only logs, and the image view keeps what it showed
                    // before.
                    Logger.d(TAG, "set image 3 tag=" +tag
                            +" position="+position
                            +"、url="+bean.getSmallPhotoUrl());
                }

            }

            // The listener is replaced on every bind. type, bean and position are captured at bind
            // time, so a tap acts on the row as it was last bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == CharacterEnum.ITEM_TYPE_ADD.ordinal()) {
                        mContext.startActivity(new Intent(mContext, AcceptListActivity.class));
                    } else if (type == CharacterEnum.ITEM_TYPE_GROUPCHAT.ordinal()) {
                        mContext.startActivity(new Intent(mContext, GroupListActivity.class));
                    }else if(type == CharacterEnum.ITEM_TYPE_SERVICE.ordinal()){
                        Intent intent = new Intent(mContext, InforMainActivity.class);
                        // The service row opens the detail screen with the bean from
                        // SystemConfigure rather than with a list entry.
                        intent.putExtra(FriendBean.BEAN, SystemConfigure.getServiceBean());
                        mContext.startActivity(intent);
                    }else if(type == CharacterEnum.ITEM_TYPE_GROUP_NOTICE.ordinal()){
                        Intent intent = new Intent(mContext, PrivateChatActivity.class);
                        intent.putExtra("FromUserId",-1L);
                        mContext.startActivity(intent);
                    }else {
                        Intent intent = new Intent(mContext, InforMainActivity.class);
                        intent.putExtra(FriendBean.BEAN, bean);
                        intent.putExtra("position", position);
                        // Recording the position makes the next payload bind of this row reload it
                        // through refreshView.
                        refrushPosition = position;
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        public void refreshView(int position) {
            // Cleared first, so each recorded click triggers at most one refresh, even when the
            // user id check below returns early.
            refrushPosition = -1;

            FriendBean bean = resultList.get(position);
            long userId = bean.getUserId();
            // A row with user id 0 has nothing to look up.
            if (0 == userId) {
                return;
            }
            // When the database has the friend, its remark, both photo URLs and nickname overwrite
            // the in-memory bean. Null values become empty strings so the isEmpty checks below
            // behave. A null result leaves the bean unchanged.
            FriendBean friendBean =  FriendBeanDaoUtils.findByUserId(userId,false);
            if(friendBean !=null){
                bean.setFriendRemark(
                        friendBean.getFriendRemark() == null? "" : friendBean.getFriendRemark());
                bean.setLargePhotoUrl(
                        friendBean.getLargePhotoUrl() == null? "" : friendBean.getLargePhotoUrl());
                bean.setSmallPhotoUrl(
                        friendBean.getSmallPhotoUrl() == null? "" : friendBean.getSmallPhotoUrl());
                bean.setNickname(
                        friendBean.getNickname() == null? "" : friendBean.getNickname());
            }

            mTextView.setText(TextUtils.isEmpty(bean.getFriendRemark()) ?
                    bean.getNickname() : bean.getFriendRemark());
            // An empty photo URL shows the default head directly instead of going through
            // GlideUtils.
            if(TextUtils.isEmpty(bean.getSmallPhotoUrl())){
                imageView.setImageResource(R.mipmap.ic_head);
            }else{
                GlideUtils.setImage(bean.getSmallPhotoUrl(),imageView,
                        R.mipmap.ic_head,5);
            }

        }
    }




    public void handleContact() {
        // Service accounts get a new empty list, so ToolsUtils builds from no friends and the
        // caller's list is no longer shared.
        if (SystemConfigure.isServiceAcout) {
            friends = new ArrayList<>();
        }
        charaBody = ToolsUtils.handleContact(friends);
        // resultList and characterList are emptied and refilled, not replaced, so they stay the
        // same list objects across rebuilds.
        if (!resultList.isEmpty()) {
            resultList.clear();
        }
        resultList.addAll(charaBody.resultList);
        if (!characterList.isEmpty()) {
            characterList.clear();
        }
        characterList.addAll(charaBody.characterList);
        // LetterView gets the letters before the fixed rows are added, so the fixed rows
        // contribute no letters.
        letterView.initView(characterList);

        // Fixed rows are inserted at explicit indices, which shifts every built row down. Service
        // accounts get group chat at 0 and group notice at 1. Others get new friends at 0, group
        // chat at 1 and, when isSafety is set, the service row at 2.
        if (SystemConfigure.isServiceAcout) {
            FriendBean groupChatBean = new FriendBean();
            groupChatBean.setNickname("群聊");
            groupChatBean.setType(CharacterEnum.ITEM_TYPE_GROUPCHAT.ordinal());
            resultList.add(0, groupChatBean);
            FriendBean noticeBean = new FriendBean();
            noticeBean.setNickname("群发公告");
            noticeBean.setType(CharacterEnum.ITEM_TYPE_GROUP_NOTICE.ordinal());
            resultList.add(1, noticeBean);
        } else {
            FriendBean addBean = new FriendBean();
            addBean.setNickname("新的朋友");
            addBean.setType(CharacterEnum.ITEM_TYPE_ADD.ordinal());
            resultList.add(0, addBean);
            FriendBean groupChatBean = new FriendBean();
            groupChatBean.setNickname("群聊");
            groupChatBean.setType(CharacterEnum.ITEM_TYPE_GROUPCHAT.ordinal());
            resultList.add(1, groupChatBean);
            if(SystemConfigure.isSafety) {
                FriendBean serviceBean = new FriendBean();
                serviceBean.setNickname("客服");
                serviceBean.setType(CharacterEnum.ITEM_TYPE_SERVICE.ordinal());
                resultList.add(2, serviceBean);
            }
        }
    }

    /**
     * Refills friends from FriendBeanDaoUtils.queryAll, then rebuilds resultList and rebinds every
     * row.
     */
    public void add() {
        if (friends != null && !friends.isEmpty()) {
            friends.clear();
        }
        friends.addAll(FriendBeanDaoUtils.queryAll(Long.parseLong("1")));
        handleContact();
        notifyDataSetChanged();
    }

    /**
     * Removes the friend with this user id from friends and rebuilds. An unknown id changes
     * nothing.
     */
    public void dele(long userId) {
        FriendBean bean = getEditBean(userId);
        if(bean == null){
            return;
        }
        friends.remove(bean);
        handleContact();
        notifyDataSetChanged();
    }

    /**
     * Copies only the remark onto the matching friends entry, then rebuilds so the rows show it.
     * An unknown id is ignored.
     */
    public void remarkNmae(FriendBean friendbean) {
        FriendBean bean = getEditBean(friendbean.getUserId());
        if(bean == null){
            return;
        }
        bean.setFriendRemark(friendbean.getFriendRemark());
        handleContact();
        notifyDataSetChanged();

    }

    /**
     * Linear scan of friends that returns the first entry with this user id, or null when none
     * matches.
     */
    private FriendBean getEditBean(long userId){
        for (int j = 0; j < friends.size(); j++) {
            FriendBean contact = friends.get(j);
            if (contact.getUserId() != userId) {
                continue;
            }
            return contact;
        }
        return null;
    }

}
