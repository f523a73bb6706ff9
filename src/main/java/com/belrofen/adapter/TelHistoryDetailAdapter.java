/*
 * Lists call entries, each row showing the call time and the call text, red when the call was
 * missed. Rows read straight from the list the caller passed in, and a long press offers deletion
 * at the last touch point; the deletion goes to the database and is reported through ClickCallBack
 * so the caller can refresh.
 */
package com.belrofen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrofen.R;
import com.belrofen.components.widget.ItemDialoguePopupWindow;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class TelHistoryDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "TelHistoryDetailAdapter";

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<MsgBean> msgBeanList;

    /**
     * Raw screen position of the latest touch on any row, used to place the delete popup.
     */
    private int downX, downY;

    private ClickCallBack clickCallBack;


    public TelHistoryDetailAdapter(Context mContext, List<MsgBean> msgBeanList, ClickCallBack clickCallBack) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        // Holds the caller's list object itself, so the caller's later changes show up after a
        // notify.
        this.msgBeanList = msgBeanList;
        this.clickCallBack = clickCallBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TelHistoryHolder(mLayoutInflater.inflate(R.layout.item_tel_history_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        TelHistoryHolder mHolder = (TelHistoryHolder) holder;
        mHolder.setData(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // The type is passed through; onCreateViewHolder uses one layout for all types.
        return msgBeanList.get(position).getMsgType();
    }

    @Override
    public int getItemCount() {
        return msgBeanList == null ? 0 : msgBeanList.size();
    }

    public class TelHistoryHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_call_at)
        TextView tvCallAt;
        @BindView(R.id.tv_call_time)
        TextView tvCallTime;

        TelHistoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(final RecyclerView.ViewHolder holder, final int position) {

            // Reads the row's message by position from the shared list rather than taking it from
            // onBindViewHolder.
            final MsgBean msgBean = msgBeanList.get(position);
            tvCallAt.setText(DateUtils.getMegListTime(msgBean.getSendTicks()));

            String content = msgBean.getCallWellText();
            tvCallTime.setText(content);

            // Missed calls get the red color; others are set back to text_9, which a recycled row
            // needs after showing a missed call.
            if (msgBean.isMissCall()) {
                tvCallTime.setTextColor(ContextCompat.getColor(mContext, R.color.red_miss_tel));
            } else {
                tvCallTime.setTextColor(ContextCompat.getColor(mContext, R.color.text_9));
            }

            //长按弹出菜单处理
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showItemDialoguePopupWindow(msgBean, position, view);
                    // Returns false, so the long press is not marked as consumed.
                    return false;
                }
            });

            //记录触摸坐标，用于长按弹出PopupWindow的位置
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    // Returning false keeps the event flowing to the long-click handling.
                    return false;
                }
            });

        }
    }

    /**
     * Single-entry menu: choosing entry 0 deletes the message by msgId from the database, then
     * calls clickCallBack.delete if set; msgBeanList itself is left unchanged, so the caller must
     * update and notify.
     */
    private void showItemDialoguePopupWindow(final MsgBean msgBean, final int position, View view) {
        List<String> titles = new ArrayList<>();
        titles.add("删除通话");
        ItemDialoguePopupWindow itemDialoguePopupWindow = new ItemDialoguePopupWindow(mContext, titles, new ItemDialoguePopupWindow.OnSelectListener() {
            @Override
            public void selected(int position) {
                // Here position is the menu index, not the row position.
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
