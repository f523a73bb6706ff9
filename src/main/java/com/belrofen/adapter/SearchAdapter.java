/*
 * Shows mixed local search results in a RecyclerView: section header rows, plus result rows for
 * friends, groups, chat messages and favorites, where each SearchNativeBody is handled by the
 * first of those beans that is set. onBindViewHolder works out an avatar key, either a photo URL
 * or an ID-based placeholder, and stores it as the tag of the name TextView.
 * SearchViewHolder.setData reads that tag back to choose between loading the photo and showing a
 * default image. It then fills the text and highlights the keyword given to notifyDataSetChangeds.
 * Taps go to the ItemClickCallBakck set through setOnItemClickCallBack.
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
import com.belrofen.app.App;
import com.belrofen.bean.SearchNativeBody;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.GroupDetailsDaoUtils;
import com.belrofen.db.bean.FavoriteBean;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.bean.GroupListBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.KeyWordUtil;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SystemConfigure;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "SearchAdapter";
    private Context context;

    /**
     * The click listeners call this without a null check, so it must be set before any result row
     * is tapped.
     */
    private ItemClickCallBakck itemClickCallBakck;
    private LayoutInflater mLayoutInflater;

    /**
     * Entries with a non-empty tagName are section headers; all others are result rows read
     * through their friend, group, message or favorite bean. The caller's list is held directly,
     * not copied.
     */
    private List<SearchNativeBody> list;

    /**
     * Used both for highlighting and for deciding where long text is cut. It stays null until
     * notifyDataSetChangeds is first called.
     */
    private String key;

    public SearchAdapter(Context context, List<SearchNativeBody> list) {
        this.context = context;
        this.list = list;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a result row and any other type is a header row, matching the values returned
        // by getItemViewType.
        if (viewType == 0) {
            SearchViewHolder viewHolder = new SearchViewHolder(mLayoutInflater.inflate(R.layout.item_search, parent, false));
            return viewHolder;
        } else {
            CharacterHolder characterHolder = new CharacterHolder(mLayoutInflater.inflate(R.layout.item_character, parent, false));
            return characterHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The branch depends on the holder type, so it relies on getItemViewType and
        // onCreateViewHolder having paired headers with CharacterHolder.
        if (holder instanceof SearchViewHolder) {
            SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
            SearchNativeBody nativeBody = list.get(position);
            FriendBean friendBean = nativeBody.getFriendBean();
            // str becomes the avatar key. It holds the photo URL when one exists, otherwise a
            // userId_ or groupId_ placeholder, and for favorites the message ID.
            String str = "";
            if (friendBean != null) {
                str = nativeBody.getFriendBean().getSmallPhotoUrl();
                if (TextUtils.isEmpty(str)) {
                    str = "userId_" + nativeBody.getFriendBean().getUserId();
                }
            } else if (nativeBody.getGroupListBean() != null) {
                str = nativeBody.getGroupListBean().getPhotoUrl();
                if (TextUtils.isEmpty(str)) {
                    str = "groupId_" + nativeBody.getGroupListBean().getGroupId();
                }
            } else if (nativeBody.getMsgBean() != null) {

                MsgBean msgBean = nativeBody.getMsgBean();
                // Group message: use the group's photo. Otherwise a received message uses the
                // sender's photo and a sent message uses the current user's own photo.
                if (msgBean.getIsReceive() || msgBean.getToGroupId() > 0) {
                    if (msgBean.getToGroupId() > 0) {
                        // The group photo comes from a local group-details lookup. If no record is
                        // found or its URL is empty, the key falls back to the placeholder, for
                        // example groupId_7 for group 7.
                        GroupDetailsBean groupDetailsBean = GroupDetailsDaoUtils.find(msgBean.getToGroupId());
                        if (groupDetailsBean != null) {
                            str = groupDetailsBean.getPhotoUrl();
                        }
                        if (TextUtils.isEmpty(str)) {
                            str = "groupId_" + msgBean.getToGroupId();
                        }
                    } else {
                        // A sender not found locally, or one with no small photo, falls back to
                        // userId_ plus the sender ID.
                        FriendBean bean = FriendBeanDaoUtils.findByUserId(msgBean.getFromUserId(), true);
                        if (bean != null) {
                            str = bean.getSmallPhotoUrl();
                        }
                        if (TextUtils.isEmpty(str)) {
                            str = "userId_" + msgBean.getFromUserId();
                        }
                    }
                } else {
                    // For a sent one-to-one message, an empty SystemConfigure photo URL is
                    // replaced by userId_ plus the current user's ID.
                    str = TextUtils.isEmpty(SystemConfigure.SmallPhotoUrl) ? ("userId_" + SystemConfigure.getUserId()) : SystemConfigure.SmallPhotoUrl;
                }
            } else if(nativeBody.getFavoriteBean() != null){
                // Favorites get their message ID as the key. setData hides the avatar for them, so
                // this key never selects an image.
                str ="" + nativeBody.getFavoriteBean().getMsgId();
            }



            // The tag has to be written before setData, which reads it back to decide how to load
            // the avatar.
            searchViewHolder.tv_search_item_name.setTag(str);
            searchViewHolder.setData(list.get(position));

            // The divider shows only when the previous entry is a result row. For [header, A, B],
            // row A hides it because a header sits above it, and row B shows it.
            if (position > 0 && TextUtils.isEmpty(list.get(position - 1).tagName)) {
                searchViewHolder.line.setVisibility(View.VISIBLE);
            } else {
                searchViewHolder.line.setVisibility(View.GONE);
            }
        } else {
            // Header rows only display their section title.
            CharacterHolder characterHolder = (CharacterHolder) holder;
            String tagName = list.get(position).tagName;
            characterHolder.mTextView.setText(tagName);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // A non-empty tagName makes the entry a header (type 1); any other entry is a result row
        // (type 0).
        if (!TextUtils.isEmpty(list.get(position).tagName)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * One search result row. ButterKnife.bind fills the annotated fields, including the divider
     * that onBindViewHolder toggles.
     */
    class SearchViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_search_item_header)
        ImageView img_search_item_header;
        @BindView(R.id.tv_search_item_name)
        TextView tv_search_item_name;
        @BindView(R.id.tv_search_item_id)
        TextView tv_search_item_id;
        @BindView(R.id.line)
        View line;

        SearchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Beans are checked in the same friend, group, message, favorite order as in
         * onBindViewHolder, so the tag read here was built from the same bean. Each call also
         * replaces the row's click listener.
         */
        public void setData(final SearchNativeBody nativeBody) {
            final FriendBean friendBean = nativeBody.getFriendBean();
            final GroupListBean groupListBean = nativeBody.getGroupListBean();
            final FavoriteBean favoriteBean = nativeBody.getFavoriteBean();
            final MsgBean msgBean = nativeBody.getMsgBean();
            String nameStr = "";
            String accountStr = "";
            Object obj = tv_search_item_name.getTag();
            String url = obj == null ? "" : obj.toString();//本地保存的头像缩略图地址
            // The avatar is made visible again because a favorite row bound earlier to this
            // recycled holder hides it.
            img_search_item_header.setVisibility(View.VISIBLE);
            if (friendBean != null) {
                // A friend remark, when one is set, takes the place of the nickname.
                if (TextUtils.isEmpty(friendBean.getFriendRemark())) {
                    nameStr = friendBean.getNickname();
                } else {
                    nameStr = friendBean.getFriendRemark();
                }

                accountStr = friendBean.getLoginAccount();
                // The remote photo loads only when the tag equals the friend's URL. Example: user
                // 42 with no URL has tag userId_42, so the next check matches and the bundled
                // ic_head is shown instead.
                if(url.equals(friendBean.getSmallPhotoUrl())){
                    GlideUtils.setImage(friendBean.getSmallPhotoUrl(), img_search_item_header, R.mipmap.ic_head, 5);
                }else if(TextUtils.isEmpty(friendBean.getSmallPhotoUrl()) && obj.equals("userId_" + friendBean.getUserId())){
                    GlideUtils.loadNativeImage(App.getInstance(),img_search_item_header,R.mipmap.ic_head);
                }else{

                    // Any other mismatch only logs, and the image view keeps whatever it showed
                    // before.
                    Logger.d(TAG, "set image 3 tag=" + obj + "、url=" + friendBean.getSmallPhotoUrl());
                }
            } else if (groupListBean != null) {
                nameStr = groupListBean.getGroupName();

                // Groups follow the same rule as friends, with ic_group_head as the default for an
                // empty URL.
                if(url.equals(groupListBean.getPhotoUrl())){
                    GlideUtils.setImage(groupListBean.getPhotoUrl(), img_search_item_header, R.mipmap.ic_head, 5);
                }else if(TextUtils.isEmpty(groupListBean.getPhotoUrl()) && obj.equals("groupId_" + groupListBean.getGroupId())){
                    GlideUtils.loadNativeImage(App.getInstance(),img_search_item_header,R.mipmap.ic_group_head);
                }else{
                    Logger.d(TAG, "set image 3 tag=" + obj + "、url=" + groupListBean.getPhotoUrl());
                }
            } else if (msgBean != null) {

                // Message rows look up the group or friend again to get a display name. If no
                // record is found, the name stays empty and the avatar is not touched.
                if (msgBean.getToGroupId() > 0) {
                    GroupDetailsBean groupDetailsBean = GroupDetailsDaoUtils.find(msgBean.getToGroupId());
                    if (groupDetailsBean != null) {
                        nameStr = groupDetailsBean.getGroupName();
                        // Unlike friend rows, a tag that does not match here always falls back to
                        // the default image rather than only logging.
                        if(url.equals(groupDetailsBean.getPhotoUrl())){
                            GlideUtils.setImage(url, img_search_item_header, R.mipmap.ic_group_head, 5);
                        }else{
                            GlideUtils.loadNativeImage(App.getInstance(),img_search_item_header,R.mipmap.ic_group_head);
                        }
                    }
                } else {
                    FriendBean bean ;
                    // When fromUserId is 0 the other party is taken from toUserId. This can differ
                    // from the lookup that built the tag, in which case the URL check fails and
                    // the default head is shown.
                    if(msgBean.getFromUserId() == 0){
                        bean = FriendBeanDaoUtils.findByUserId(msgBean.getToUserId(), true);
                    }else{
                        bean = FriendBeanDaoUtils.findByUserId(msgBean.getFromUserId(), true);
                    }
                    if (bean != null) {
                        nameStr = bean.getShowName();
                        if(url.equals(bean.getSmallPhotoUrl())){
                            GlideUtils.setImage(url, img_search_item_header, R.mipmap.ic_head, 5);
                        }else{
                            GlideUtils.loadNativeImage(App.getInstance(),img_search_item_header,R.mipmap.ic_head);
                        }
                    }
                }

                // When more than one message matched, the second line shows the match count
                // followed by a fixed label instead of a single message's text.
                if (nativeBody.getMsgNumber() > 1) {
                    accountStr = nativeBody.getMsgNumber() + "条相关聊天记录";
                } else {
                    accountStr = msgBean.getText();
                }

            } else if (favoriteBean != null) {
                nameStr = favoriteBean.getContent();
                accountStr =favoriteBean.getSourceInfo();
                // Favorites show no avatar; the visibility is restored at the top of setData on
                // the next bind.
                img_search_item_header.setVisibility(View.GONE);
            }

            // Each kind highlights the current key with a fixed color through
            // KeyWordUtil.matcherSearchTitle. Empty text is cleared so a recycled row does not
            // keep stale content.
            if (friendBean != null) {
                if (!TextUtils.isEmpty(nameStr)) {
                    SpannableString nameText = KeyWordUtil.matcherSearchTitle(Color.parseColor("#ff9314"), nameStr, key);
                    tv_search_item_name.setText(nameText);
                } else {
                    tv_search_item_name.setText("");
                }

                if (!TextUtils.isEmpty(accountStr)) {
                    // A fixed prefix is placed before the account, and the whole combined string
                    // is passed in for highlighting.
                    SpannableString accountText = KeyWordUtil.matcherSearchTitle(Color.parseColor("#ff9314"), "帐号:" + accountStr, key);
                    tv_search_item_id.setText(accountText);
                } else {
                    tv_search_item_id.setText("");
                }
            } else if (groupListBean != null) {
                if (!TextUtils.isEmpty(nameStr)) {
                    SpannableString nameText = KeyWordUtil.matcherSearchTitle(Color.parseColor("#ff9314"), nameStr, key);
                    tv_search_item_name.setText(nameText);
                } else {
                    tv_search_item_name.setText("");
                }
                // Group rows have no second line, so it is blanked.
                tv_search_item_id.setText("");
            } else if (msgBean != null) {
                if (!TextUtils.isEmpty(nameStr)) {
                    SpannableString nameText = KeyWordUtil.matcherSearchTitle(Color.parseColor("#ff9314"), nameStr, key);
                    tv_search_item_name.setText(nameText);
                } else {
                    tv_search_item_name.setText("");
                }

                if (TextUtils.isEmpty(accountStr)) {
                    tv_search_item_id.setText("");
                } else {
                    // The count line is shown as plain text, without highlighting.
                    if (nativeBody.getMsgNumber() > 1) {
                        tv_search_item_id.setText(accountStr);
                    } else {

                        SpannableString accountText ;
                        // When the keyword starts past index 18, the front is dropped. At index
                        // 25, substring(15) keeps 10 characters before the match after "...". An
                        // index of 18 or less, or -1 when the keyword is absent, keeps the full
                        // text.
                        int index = accountStr.indexOf(key);
                        // Keep the matched keyword visible by cutting off the text in front of it
                        if (index > 18) {
                            String shortStr = "..." + accountStr.substring(index - 10);
                            accountText = KeyWordUtil.matcherSearchTitle(Color.parseColor("#ff9314"), shortStr, key);
                        } else {
                            accountText = KeyWordUtil.matcherSearchTitle(Color.parseColor("#ff9314"), accountStr, key);
                        }
                        tv_search_item_id.setText(accountText);
                    }
                }
            } else if (favoriteBean != null) {
                if (!TextUtils.isEmpty(nameStr)) {
                    // Favorite content uses the same cut. With the keyword at index 30, the shown
                    // text is "..." plus everything from index 20.
                    int index = nameStr.indexOf(key);
                    SpannableString nameText;
                    if (index > 18) {
                        String shortStr = "..." + nameStr.substring(index - 10);
                        nameText =KeyWordUtil.matcherSearchTitle(Color.parseColor("#ff9314"), shortStr, key);
                    } else {
                        nameText =KeyWordUtil.matcherSearchTitle(Color.parseColor("#ff9314"), nameStr, key);
                    }
                    tv_search_item_name.setText(nameText);
                } else {
                    tv_search_item_name.setText("");
                }
                // The source info is shown unhighlighted.
                tv_search_item_id.setText(accountStr);
            }



            // A new listener replaces the old one on every bind and captures this item's beans. A
            // tap therefore reports the item last bound here, dispatched in the same priority
            // order as above.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (friendBean != null) {
                        itemClickCallBakck.onClickFriend(friendBean);
                    } else if (groupListBean != null) {
                        // Groups are reported by ID only. Messages are reported as the whole
                        // SearchNativeBody, so the receiver also gets msgNumber.
                        itemClickCallBakck.onClickGroup(groupListBean.getGroupId());
                    } else if (msgBean != null) {
                        itemClickCallBakck.onClickMsgBean(nativeBody);
                    }else if(favoriteBean != null){
                        itemClickCallBakck.onClickFavorite(favoriteBean);
                    }
                }
            });
        }
    }

    /**
     * One method per result kind. A tap calls at most one of them, and calls none for a body with
     * no bean set.
     */
    public interface ItemClickCallBakck {
        void onClickFriend(FriendBean friendBean);

        void onClickGroup(long groupId);

        void onClickMsgBean(SearchNativeBody nativeBody);

        void onClickFavorite(FavoriteBean favoriteBean);
    }

    public void setOnItemClickCallBack(ItemClickCallBakck callBakck) {
        this.itemClickCallBakck = callBakck;
    }

    /**
     * Stores the keyword before a full refresh, so every rebind highlights and cuts text with the
     * new key. A plain notifyDataSetChanged keeps the previous key.
     */
    public void notifyDataSetChangeds(String str) {
        this.key = str;
        super.notifyDataSetChanged();
    }
}
