/*
 * Shows a read-only list of the receipts for one message, with a name and a timestamp per member.
 * The owner passes the list and the kind of receipt through setListData, and the adapter reads
 * both fields when it binds rows. Each row's name comes from the local friend table, and its time
 * comes from the read or delivered ticks depending on type.
 */
package com.belrofen.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.R;
import com.belrofen.chatinput.utils.DisplayUtil;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.MsgReceiptBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of MsgReceiptActivity: the group members a message was delivered to (type 1) or read
 * by (type 2), each with the time of that receipt.
 */
public class MsgReceiptFragment extends BaseFragment {
    public static final int TYPE_DELIVERED = 1;
    public static final int TYPE_READ = 2;
    /**
     * The empty default makes the list show no rows when setListData is never called.
     */
    private List<MsgReceiptBean> list = new ArrayList<>();
    /**
     * Any type other than TYPE_READ shows delivered times.
     */
    private int type = TYPE_DELIVERED;

    /**
     * No notify is sent here. The adapter reads these fields at bind time, so calling this before
     * the view is laid out makes the first layout show them.
     */
    public void setListData(List<MsgReceiptBean> list, int type) {
        // The caller's list itself is kept, not a copy.
        this.list = list;
        this.type = type;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // A new list and adapter are built each time the view is created.
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new ReceiptAdapter());
        return recyclerView;
    }

    private class ReceiptAdapter extends RecyclerView.Adapter<ReceiptHolder> {

        @NonNull
        @Override
        public ReceiptHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ReceiptHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_send_group, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ReceiptHolder holder, int position) {
            MsgReceiptBean bean = list.get(position);
            FriendBean friend = FriendBeanDaoUtils.findByUserId(bean.getFromUserId(), true);
            if (friend == null) {
                // A member with no friend row is shown by user id.
                holder.name.setText("" + bean.getFromUserId());
            } else {
                // The remark is preferred, with a fallback to the nickname when the remark is
                // empty.
                holder.name.setText(TextUtils.isEmpty(friend.getFriendRemark()) ? friend.getNickname() : friend.getFriendRemark());
            }
            // The fragment's type chooses which of the two timestamps the row shows.
            long ticks = type == TYPE_READ ? bean.getReadTicks() : bean.getDeliveredTicks();
            holder.time.setVisibility(View.VISIBLE);
            // The date part and the hour part are joined with a single space.
            holder.time.setText(DisplayUtil.getReceiptDataTime(getActivity(), ticks) + " " + DisplayUtil.getReceiptHSTime(getActivity(), ticks));
            // Every row shows the same default head image.
            holder.header.setImageResource(R.mipmap.ic_head);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    private static class ReceiptHolder extends RecyclerView.ViewHolder {
        final ImageView header;
        final TextView name;
        final TextView time;

        ReceiptHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.iv_header);
            name = itemView.findViewById(R.id.contact_name);
            // The item layout's contact_remark view is reused to hold the receipt time.
            time = itemView.findViewById(R.id.contact_remark);
        }
    }
}
