/*
 * Lists call-history entries not sent by the current user, each with a contact name, avatar, time
 * and call text. initData filters the messages and indexes the friend list by user id;
 * onBindViewHolder resolves each message's contact, tags the name view and hands both to
 * TelHistoryHolder.setData, which fills the row and wires its gestures. A tap calls the contact
 * back, the right-hand area opens the detail screen, and a long press offers deletion at the last
 * touch point, reported back through ClickCallBack.
 */
package com.belrofen.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrofen.R;
import com.belrofen.activity.TelHistoryDetailActivity;
import com.belrofen.components.widget.ItemDialoguePopupWindow;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.utils.DateUtils;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.voip.VoipMultiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TelHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "TelHistoryAdapter";

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The adapter's own list, created once in the constructor and refilled by initData; the
     * caller's list is only read.
     */
    private List<MsgBean> msgBeanList;
    private List<FriendBean> friendBeanList;
    /**
     * Raw screen coordinates of the latest touch on any row, shared by all rows and used to place
     * the delete popup.
     */
    private int downX, downY;

    /**
     * Friends keyed by user id, rebuilt on each initData; a later entry with the same id replaces
     * an earlier one.
     */
    private Map<Long, FriendBean> friendBeanMap;

    private ClickCallBack clickCallBack;

    public TelHistoryAdapter(Context mContext, List<MsgBean> msgBeanList, List<FriendBean> friendBeanList, ClickCallBack clickCallBack) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.clickCallBack = clickCallBack;
        this.msgBeanList = new ArrayList<>();
        initData(msgBeanList, friendBeanList);
    }

    /**
     * Keeps only messages whose sender is not the current user. The user id comes from
     * SystemConfigure and counts as 0 when empty; with id 42, a message from 42 is dropped and one
     * from 7 kept. A non-numeric id makes parseLong throw. The adapter is not notified here.
     */
    public void initData(List<MsgBean> msgBeanList, List<FriendBean> friendBeanList) {
        this.msgBeanList.clear();
        //只显示对方的
        long myId = 0;
        if (!TextUtils.isEmpty(SystemConfigure.getUserId()))
            myId = Long.parseLong(SystemConfigure.getUserId());
        for (MsgBean msgBean : msgBeanList) {
            if (msgBean.getFromUserId() != myId) {
                this.msgBeanList.add(msgBean);
            }
        }

        this.friendBeanMap = new HashMap<>();
        for (FriendBean friendBean : friendBeanList) {
            friendBeanMap.put(friendBean.getUserId(), friendBean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TelHistoryHolder(mLayoutInflater.inflate(R.layout.item_tel_history, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        TelHistoryHolder mHolder = (TelHistoryHolder) holder;

        MsgBean msgBean = msgBeanList.get(position);

        long key;
        // Picks the other party: the sender if its id is positive, else the recipient; sender 0
        // and recipient 15 give key 15.
        if (msgBean.getFromUserId() > 0) {
            key = msgBean.getFromUserId();
        } else {
            key = msgBean.getToUserId();
        }

        FriendBean friendBean = friendBeanMap.get(key);

        // Unknown ids get a placeholder friend whose name is the id itself, so setData never
        // receives a null friend from here.
        if (friendBean == null) {
            friendBean = new FriendBean();
            friendBean.setUserId(key);
            friendBean.setNickname(key + "");
        }

        // The tag is the photo URL, or the user id when there is none; setData compares against it
        // to choose how to show the avatar.
        String tag = friendBean.getSmallPhotoUrl();
        if (TextUtils.isEmpty(tag))
            tag = friendBean.getUserId() + "";

        mHolder.contactName.setTag(tag);
        mHolder.setData(holder, position, msgBean, friendBean);
    }

    @Override
    public int getItemViewType(int position) {
        // The message type is passed through, but onCreateViewHolder builds the same row for every
        // type.
        return msgBeanList.get(position).getMsgType();
    }

    @Override
    public int getItemCount() {
        return msgBeanList == null ? 0 : msgBeanList.size();
    }

    public class TelHistoryHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_header)
        ImageView imageView;
        @BindView(R.id.contact_name)
        TextView contactName;
        @BindView(R.id.ll_right)
        LinearLayout llRight;
        @BindView(R.id.tv_call_at)
        TextView tvCallAt;
        @BindView(R.id.tv_call_text)
        TextView tvCallText;

        TelHistoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(final RecyclerView.ViewHolder holder, final int position, final MsgBean msgBean, final FriendBean friendBean) {

            if (friendBean != null) {
                contactName.setText(friendBean.getShowName());
                //判断是否为未接通的,若是未接通显示红色
                if (msgBean.isMissCall()) {
                    contactName.setTextColor(ContextCompat.getColor(mContext, R.color.red_miss_tel));
                } else {
                    contactName.setTextColor(ContextCompat.getColor(mContext, R.color.text_33));
                }
            }


            tvCallAt.setText(DateUtils.getMegListTime(msgBean.getSendTicks()));
            tvCallText.setText(msgBean.getCallBasicText());

            // Called from onBindViewHolder, the tag was just set, so a non-empty URL takes the
            // first branch and a missing one the second; the log branch runs only when the tag
            // matches neither.
            String lastUri = contactName.getTag() != null ? contactName.getTag().toString() : "";
            String openUrl = friendBean.getSmallPhotoUrl();

            if (lastUri.equals(openUrl)) {
                GlideUtils.setImage(friendBean.getSmallPhotoUrl(), imageView, R.mipmap.ic_head, 5);
            } else if (TextUtils.isEmpty(friendBean.getSmallPhotoUrl()) && lastUri.equals(friendBean.getUserId() + "")) {
                imageView.setImageResource(R.mipmap.ic_head);
            } else {
                Logger.d(TAG, "set image 3 tag=" + lastUri + " position=" + position + "、url=" + friendBean.getSmallPhotoUrl());
            }

            //点击回拨
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String toId = friendBean.getUserId() + "";

                    // Calls back the row's contact, using the user id string for both id
                    // arguments.
                    VoipMultiManager.openTel(mContext, 1, toId, toId, TAG);
                }
            });

            //长按弹出菜单处理
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showItemDialoguePopupWindow(msgBean, position, view);
                    // Returning true consumes the long press, so the tap callback does not also
                    // fire.
                    return true;
                }
            });

            //记录触摸坐标，用于长按弹出PopupWindow的位置
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    // Returning false leaves the event to the normal click and long-click
                    // handling.
                    return false;
                }
            });


            llRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext, TelHistoryDetailActivity.class);
                    // The user id goes as a long extra under "userId".
                    intent.putExtra("userId", friendBean.getUserId());
                    mContext.startActivity(intent);
                }
            });

        }
    }

    /**
     * Offers one menu entry; choosing it deletes the message from the database by msgId and then
     * calls clickCallBack.delete. The adapter's list is not changed here, so the callback owner
     * must reload the data.
     */
    private void showItemDialoguePopupWindow(final MsgBean msgBean, final int position, View view) {
        List<String> titles = new ArrayList<>();
        titles.add("删除通话");
        ItemDialoguePopupWindow itemDialoguePopupWindow = new ItemDialoguePopupWindow(mContext, titles, new ItemDialoguePopupWindow.OnSelectListener() {
            @Override
            public void selected(int position) {
                // This position is the chosen menu index, not the row position.
                if (position == 0) {
                    GreenDaoInstance.getInstance().msgBeanDao.deleteByKey(msgBean.getMsgId());
                    if (clickCallBack != null) {
                        clickCallBack.delete();
                    }
                }
            }
        });
        itemDialoguePopupWindow.showAtLocation(view, downX, downY);
    }

    public interface ClickCallBack {
        //删除
        void delete();
    }
}
