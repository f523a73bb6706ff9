/*
 * Shows a tabbed emoji picker as one 40-span grid backed by two lists. emojiList holds text emoji
 * under header beans (type 1), and gifList holds GIF bodies grouped under headers that
 * typeIndexMap registers by category key. The field list points at whichever of the two is on
 * screen, and the adapter renders it plus one footer row. showTypeEmoji switches lists and scrolls
 * to a category header, while the favorite and recent-GIF methods edit sections of gifList in
 * place and notify the adapter by position. Clicks, deletes and the first visible GIF on scroll
 * are reported through the two listener interfaces.
 */
package com.belrofen.chatinput.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.belrofen.R;
import com.belrofen.chatinput.emoji.listener.EmoticonClickListener;
import com.belrofen.chatinput.emoji.widget.GlideRoundTransform;
import com.belrofen.chatinput.utils.NativeEmojiUtils;
import com.belrofen.network.ApiConstants;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class EmojiFlatView extends RelativeLayout {
    private static final String TAG = "EmojiFlatView";

    private EmoticonClickListener emoticonClickListener;

    private LayoutInflater inflater;
    private View mView;
    private RecyclerView recyclerView;
    private Context mContext;
    private ImageView iv_dele;
    private GridLayoutManager layoutManager;
    /**
     * Items currently shown by the adapter. It is reassigned to emojiList or gifList rather than
     * copied, so edits to gifList appear directly while a GIF tab is showing.
     */
    private List<EmojiBaseBean> list = new ArrayList<>();
    private List<EmojiBaseBean> emojiList = new ArrayList<>();           //表情
    private List<EmojiBaseBean> gifList = new ArrayList<>();              //GIF
    /**
     * Maps a category key to that category's header bean in gifList, and positions are found with
     * indexOf on the header. Key 2 is the favorites section and key 3 the recently sent GIF
     * section, which ends at the header stored under key 4. Other keys come from NativeEmojiUtils.
     */
    private ConcurrentHashMap<Integer, EmojiBaseBean> typeIndexMap = new ConcurrentHashMap<>();      //保存每种类型的表情的标题对象
    /**
     * 1 means the text emoji list is shown; any other value means gifList is shown and names the
     * selected GIF category.
     */
    private int nowType = 1;                                //当前类型

    private EmoticonAdapter adapter;

    public EmojiFlatView(Context context) {
        this(context, null);
    }

    public EmojiFlatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiFlatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.layout_chatinput_emoji_flat_grid, this, true);
        initData();
        iv_dele = (ImageView) mView.findViewById(R.id.iv_dele);
        recyclerView = mView.findViewById(R.id.recyleView);
        adapter = new EmoticonAdapter();
        // 40 spans let a row hold 8 emoji (span 5) or 5 GIFs (span 8), while headers and the
        // footer take the whole row.
        layoutManager = new GridLayoutManager(mContext, 40);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position list.size() is the footer added by getItemCount, which has no bean
                // behind it.
                if (position == list.size()) {
                    return 40;
                }
                EmojiBaseBean emoticon = list.get(position);
                if (emoticon.type == 1) {
                    return 40;
                }
                if (emoticon instanceof FavoriteEmojiBody) {
                    return 8;
                }
                return 5;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
        iv_dele.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (emoticonClickListener != null) {
                    // The delete button sends a null emoticon with the delete flag set.
                    emoticonClickListener.onEmoticonClick(null, Constants.EMOTICON_CLICK_TEXT, true);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the GIF tabs report scrolling, so the caller can keep the category
                // selection in step with the first visible item.
                if (nowType == 1) {
                    return;
                }
                if (gifList.isEmpty()) {
                    return;
                }
                if (callListener == null) {
                    return;
                }
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                // The first visible adapter position is used directly as a gifList index, which
                // lines up because list is gifList on these tabs.
                EmojiBaseBean emoticon = gifList.get(firstPosition);
                callListener.scrollBody(emoticon);
            }
        });
    }

    public void setListener(EmoticonClickListener listener) {
        emoticonClickListener = listener;
    }

    /**
     * 选择对应表情列表
     *
     * @param type
     */
    public void showTypeEmoji(int type) {

        // Re-selecting the current type does nothing.
        if (nowType == type) return;
        if (type == 1) {
            list = emojiList;
            adapter.notifyDataSetChanged();
            nowType = type;
            recyclerView.scrollToPosition(0);
            // scrollToPositionWithOffset puts the item at the very top rather than just making it
            // visible.
            layoutManager.scrollToPositionWithOffset(0, 0);
        } else {
            // gifList is swapped in only when leaving the emoji tab; moving between GIF categories
            // keeps the same list and only scrolls.
            if (nowType == 1) {
                list = gifList;
                adapter.notifyDataSetChanged();
            }
            nowType = type;

            // nowType is already updated, so a category without a header still counts as selected
            // but has nothing to scroll to.
            if (!typeIndexMap.containsKey(type)){
                return;
            }

            EmojiBaseBean emoticon = typeIndexMap.get(type);
            int position = gifList.indexOf(emoticon);
            recyclerView.scrollToPosition(position);
            layoutManager.scrollToPositionWithOffset(position, 0);

        }
    }

    /**
     * 添加全部表情到list
     */
    private void initData() {
        // The build order gives: recent header, recent emoji, all-emoji header, then every default
        // emoji.
        Collections.addAll(emojiList, DefEmoticons.sEmojiArray);

        EmojiBaseBean emojiBaseBean_ALL = new EmojiBaseBean();
        emojiBaseBean_ALL.type = 1;
        emojiBaseBean_ALL.name = "所有表情";
        emojiList.add(0, emojiBaseBean_ALL);

        // Recent emoji are stored as one comma-joined string. For "a,,b" the split gives three
        // parts and the empty one is skipped, so two EmojiBean items are added. With nothing
        // stored, no recent header is added.
        String recentlEmoji = SPUtils.getString("Used_Emoji", "");
        String[] recentlsArralst = recentlEmoji.split(",");
        List<EmojiBaseBean> recentArralst = new ArrayList<>();
        for (String emoji : recentlsArralst) {
            if (!TextUtils.isEmpty(emoji)) {
                recentArralst.add(new EmojiBean(emoji));
            }
        }
        if (!recentArralst.isEmpty()) {
            EmojiBaseBean emojiBaseBean_RECENTLY = new EmojiBaseBean();
            emojiBaseBean_RECENTLY.type = 1;
            emojiBaseBean_RECENTLY.name = "最近使用";
            recentArralst.add(0, emojiBaseBean_RECENTLY);
            emojiList.addAll(0, recentArralst);
        }
        list = emojiList;
        // NativeEmojiUtils also fills typeIndexMap with the headers of the bundled GIF categories
        // it returns.
        gifList.addAll(NativeEmojiUtils.getAsedirGif(mContext, typeIndexMap));
    }

    public void addFavoriteData(List<FavoriteEmojiBody> list) {
        for (FavoriteEmojiBody body: list){
            String url = body.getEmojiUrl();
            // A "Local:" URL names a bundled GIF: "Local:smile.gif" gives gifName "smile", and the
            // URL is replaced by that name's entry from getAllGifMap.
            if (url.startsWith("Local:")){
                String gifName = url.replace("Local:", "").replace(".gif", "");
                body.gifName = gifName;
                body.setEmojiUrl((String) NativeEmojiUtils.getAllGifMap(mContext).get(gifName));
            }
            // emojiType 2 marks a favorite; the long-click handler offers delete only for this
            // value.
            body.emojiType = 2;
        }
        // The bodies go to the top of gifList with their header above them, so the favorites
        // section starts at position 0.
        gifList.addAll(0, list);

        EmojiBaseBean emojiBaseBean_favorite = new EmojiBaseBean();
        emojiBaseBean_favorite.type = 1;
        emojiBaseBean_favorite.name = "我的收藏";
        emojiBaseBean_favorite.emojiType = 2;
        gifList.add(0, emojiBaseBean_favorite);

        typeIndexMap.put(2, emojiBaseBean_favorite);
    }

    /**
     * 增加收藏的表情包
     * @param favorite
     */
    public void addFavoriteData(FavoriteEmojiBody favorite) {
        // The header is created with the first favorite. Adapter notifications are sent only while
        // a GIF tab is shown, since otherwise the adapter is bound to emojiList and these
        // positions don't apply.
        if (!typeIndexMap.containsKey(2)) {
            EmojiBaseBean emojiBaseBean_favorite = new EmojiBaseBean();
            emojiBaseBean_favorite.type = 1;
            emojiBaseBean_favorite.name = "我的收藏";
            emojiBaseBean_favorite.emojiType = 2;
            gifList.add(0, emojiBaseBean_favorite);

            if (nowType != 1) {
                adapter.notifyItemInserted(0);
            }
            typeIndexMap.put(2, emojiBaseBean_favorite);
        }
        String url = favorite.getEmojiUrl();
        if (url.startsWith("Local:")){
            String gifName = url.replace("Local:", "").replace(".gif", "");
            favorite.gifName = gifName;
            favorite.setEmojiUrl((String) NativeEmojiUtils.getAllGifMap(mContext).get(gifName));
        }
        favorite.emojiType = 2;
        // Index 1 is directly under the favorites header at 0, so the newest favorite is listed
        // first.
        gifList.add(1, favorite);
        if (nowType != 1) {
            adapter.notifyItemInserted(1);
            // The scroll back to the top runs after a one-second delay.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(0);
                }
            }, 1000);
        }
    }

    public void deleFavoriteEmoji(FavoriteEmojiBody body){
        if (!typeIndexMap.containsKey(2)){
            return;
        }
        // The neighbours are read before removal. If both are headers, the body was the only
        // favorite, so its header goes too and positions 0 and 1 are reported removed. Dropping
        // key 2 makes the next addFavoriteData recreate the header.
        int index = gifList.indexOf(body);
        EmojiBaseBean before = gifList.get(index - 1);
        EmojiBaseBean after = gifList.get(index + 1);
        gifList.remove(body);
        //如果是我的收藏那一行下边没有其他表情，就把标题也删除
        if (before.type == 1 && after.type == 1){
            gifList.remove(before);
            adapter.notifyItemRangeRemoved(0, 2);
            typeIndexMap.remove(2);
        }else {
            adapter.notifyItemRemoved(index);
        }
    }


    /**
     * 保存最近发送的表情的GIF
     * @param beanEmoji
     */
    private void setRecentlySendGif(FavoriteEmojiBody beanEmoji) {
        // The recent header is placed just before the key 4 header when that header is past
        // position 0, otherwise at the top.
        if (!typeIndexMap.containsKey(3)) {
            //第一次发送添加“最近使用”标题
            EmojiBaseBean emojiBaseBean_RECENTLY = new EmojiBaseBean();
            emojiBaseBean_RECENTLY.type = 1;
            emojiBaseBean_RECENTLY.name = "最近使用";
            emojiBaseBean_RECENTLY.emojiType = 3;
            int index = gifList.indexOf(typeIndexMap.get(4));
            if (index > 0){
                gifList.add(index, emojiBaseBean_RECENTLY);
                adapter.notifyItemInserted(index);
            }else {
                gifList.add(0, emojiBaseBean_RECENTLY);
                adapter.notifyItemInserted(0);
            }

            typeIndexMap.put(3, emojiBaseBean_RECENTLY);

        }


        int index = gifList.indexOf(typeIndexMap.get(3));
        int allTitleIndex = gifList.indexOf(typeIndexMap.get(4));
        // tempList is a view of the recent items between the two headers and is only read before
        // gifList changes.
        List<EmojiBaseBean> tempList = gifList.subList(index + 1, allTitleIndex);
        // A new body is built rather than reusing the clicked one, so it carries emojiType 3 and a
        // favorite entry stays in its own section.
        FavoriteEmojiBody newRecentlySendGif = new FavoriteEmojiBody();
        newRecentlySendGif.emojiType = 3;
        newRecentlySendGif.setEmojiUrl(beanEmoji.getEmojiUrl());
        newRecentlySendGif.gifName = beanEmoji.gifName;
        FavoriteEmojiBody oldRecentlySendGif = null;
        for (EmojiBaseBean tempBean : tempList) {
            if (TextUtils.equals(beanEmoji.getEmojiUrl(), ((FavoriteEmojiBody) tempBean).getEmojiUrl())) {
                oldRecentlySendGif = (FavoriteEmojiBody) tempBean;
                break;
            }
        }
        // A GIF already in the section is removed so it moves to the front. Otherwise, with 10 or
        // more items, the last one (just above the key 4 header) is dropped, so a full section of
        // 10 stays at 10. Both removals lie after the recent header, so index stays valid for the
        // insert.
        if (oldRecentlySendGif != null) {
            int removeIndex = gifList.indexOf(oldRecentlySendGif);
            gifList.remove(oldRecentlySendGif);
            adapter.notifyItemRemoved(removeIndex);
        } else {
            if (tempList.size() >= 10) {
                int delIndex = gifList.indexOf(typeIndexMap.get(4)) - 1;
                gifList.remove(delIndex);
                adapter.notifyItemRemoved(delIndex);
            }
        }
        gifList.add(index + 1, newRecentlySendGif);
        adapter.notifyItemInserted(index + 1);
    }

    /**
     * 表情是否收藏
     * @param url GIF图片的url地址 或者是 本地表情的名称
     * @return
     */
    public boolean isFavorite(String url){
        if (!typeIndexMap.containsKey(2)){
            return false;
        }
        // The favorites section runs from its header up to the recent header, or to the key 4
        // header when no recent section exists.
        int start = gifList.indexOf(typeIndexMap.get(2));
        int end;
        if (typeIndexMap.containsKey(3)){
            end = gifList.indexOf(typeIndexMap.get(3));
        }else {
            end = gifList.indexOf(typeIndexMap.get(4));
        }

        List<EmojiBaseBean> subList = gifList.subList(start + 1, end);
        for (EmojiBaseBean emojiBaseBean : subList){
            FavoriteEmojiBody favorite = (FavoriteEmojiBody)emojiBaseBean;
            // A match on either the URL or the local gifName counts, since the argument may hold
            // either.
            if (!TextUtils.equals(favorite.getEmojiUrl(), url) && !url.equals(favorite.gifName)){
                continue;
            }else {
                return true;
            }
        }
        return false;
    }

    public void saveRecentGif() {
        // Reading from list only finds the recent section while list points to gifList, hence the
        // early return on the emoji tab.
        if (nowType == 1) {
            return;
        }
        if (!typeIndexMap.containsKey(3)) {
            return;
        }
        int startIndex = list.indexOf(typeIndexMap.get(3));
        int endIndex = list.indexOf(typeIndexMap.get(4));
        List<EmojiBaseBean> subList = list.subList(startIndex + 1, endIndex);

        Gson gson = new Gson();
        String recently_gif_json = gson.toJson(subList);
        // The JSON is saved per user by prefixing the user id to the key.
        SPUtils.putString(SystemConfigure.getUserId() + "recentlySendGif", recently_gif_json);
    }

    /**
     * 表情显示
     */
    class EmoticonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int ITEM_TYPE_CONTENT = 0;
        public static final int ITEM_TYPE_BOTTOM = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == ITEM_TYPE_CONTENT) {
                View view = inflater.inflate(R.layout.item_emoji, parent, false);
                return new EmoticonHolder(view);
            } else {
                View view = inflater.inflate(R.layout.item_emoji_buttom, parent, false);
                return new BottomViewHolder(view);
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof EmoticonHolder) {
                EmoticonHolder emoticonHolder = (EmoticonHolder) holder;
                emoticonHolder.setData(list.get(position));
            }

        }

        @Override
        public int getItemCount() {
            // One extra row for the footer.
            return list.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == list.size()) {
                return ITEM_TYPE_BOTTOM;
            }
            return ITEM_TYPE_CONTENT;
        }

    }

    class EmoticonHolder extends RecyclerView.ViewHolder {
        private TextView tv_emoji;
        private TextView tv_name;
        private ImageView iv_gif;

        EmoticonHolder(View itemView) {
            super(itemView);
            tv_emoji = (TextView) itemView.findViewById(R.id.tv_emoji);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_gif = (ImageView) itemView.findViewById(R.id.iv_gif);
        }

        public void setData(EmojiBaseBean baseBean) {
            // Header beans show their name, and text emoji and GIF bodies each show only their own
            // view. Hiding the other two views keeps a reused holder from showing old content.
            if (1 == baseBean.type) {
                tv_name.setText(baseBean.name);
                tv_name.setVisibility(VISIBLE);
                tv_emoji.setVisibility(GONE);
                iv_gif.setVisibility(GONE);
            } else if (baseBean instanceof EmojiBean) {
                tv_emoji.setVisibility(VISIBLE);
                tv_name.setVisibility(GONE);
                iv_gif.setVisibility(GONE);

                final EmojiBean emoticonBean = (EmojiBean) baseBean;
                tv_emoji.setText(emoticonBean.emoji);
                tv_emoji.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        emoticonClickListener.onEmoticonClick(emoticonBean, Constants.EMOTICON_CLICK_TEXT, false);
                    }
                });
            } else if (baseBean instanceof FavoriteEmojiBody) {
                tv_emoji.setVisibility(GONE);
                tv_name.setVisibility(GONE);
                iv_gif.setVisibility(VISIBLE);

                final FavoriteEmojiBody favoriteEmoji = (FavoriteEmojiBody) baseBean;
                String url = favoriteEmoji.getEmojiUrl();
                // Asset GIF paths load as they are, any other URL is treated as relative to
                // ApiConstants.baseUrl, and a null URL becomes empty.
                if (url == null) {
                    url = "";
                } else if (!url.startsWith("file:///android_asset/gif")){
                    url = ApiConstants.baseUrl + url;
                }
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(mContext).asGif().load(url)
                        .apply(options).apply(RequestOptions.bitmapTransform(new GlideRoundTransform(10)))
                        .into(iv_gif);

                iv_gif.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The GIF is recorded in the recent section before the listener is told it
                        // was sent.
                        EmojiFlatView.this.setRecentlySendGif(favoriteEmoji);
                        emoticonClickListener.onEmoticonClick(favoriteEmoji, Constants.EMOTICON_CLICK_INGIF, false);
                    }
                });
                iv_gif.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Only favorites (emojiType 2) can be deleted by long press; returning
                        // false leaves the event unconsumed.
                        if (baseBean instanceof FavoriteEmojiBody && baseBean.emojiType == 2){
                            emoticonClickListener.deleEmoji((FavoriteEmojiBody) baseBean);
                        }
                        return false;
                    }
                });
            }

        }
    }

    class BottomViewHolder extends RecyclerView.ViewHolder {
        public BottomViewHolder(View itemView) {
            super(itemView);
        }
    }

    private ScrollCallListener callListener;

    public void setCallListener(ScrollCallListener callListener) {
        this.callListener = callListener;
    }

    public interface ScrollCallListener {
        /**
         * 滑动时的回调--返回第一个可见的表情
         */
        void scrollBody(EmojiBaseBean emoticon);
    }
}
