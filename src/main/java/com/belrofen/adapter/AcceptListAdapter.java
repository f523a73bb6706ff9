/*
 * Shows incoming friend requests as a list and handles the user's answer to each one. Each row's
 * MsgBean holds JSON content, which onBindViewHolder parses into an AcceptBeen. The adapter stores
 * an avatar key in the name view's tag, and the holder's setData reads that tag to choose the
 * avatar, fills the text and sets the buttons from the deal status. Ignoring a request saves the
 * new status and posts an event; accepting goes through FriendMsgService and updates the row on
 * success. Row taps and long presses go to the OnClickCallBack that the screen sets.
 */
package com.belrofen.adapter;

import android.content.Context;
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

import com.google.gson.Gson;
import com.belrofen.Message.FriendMsgEvent;
import com.belrofen.R;
import com.belrofen.app.App;
import com.belrofen.bean.AcceptBeen;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.service.FriendMsgService;
import com.belrofen.utils.GlideUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AcceptListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * The rows shown, in order. This is the same list object the caller passed, so the caller's
     * changes appear only after a notify call.
     */
    private List<MsgBean> list;
    /**
     * Must be set through setOnLongClickCallBack before any row is tapped or long pressed, since
     * both row listeners call it without a null check.
     */
    private OnClickCallBack clickCallBack;

    public AcceptListAdapter(Context context, List<MsgBean> beans) {
        this.context = context;
        this.list = beans;
        mLayoutInflater = LayoutInflater.from(context);
        // FriendMsgService's clear runs each time an adapter is built, before any row is shown.
        FriendMsgService.getInstance().clear();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mLayoutInflater.inflate(R.layout.item_accept_list, viewGroup, false);
        return new AcceptViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        AcceptViewHolder holder = (AcceptViewHolder) viewHolder;
        MsgBean msgBean = list.get(position);
        // The content is parsed again with a new Gson on every bind, and malformed JSON makes Gson
        // throw here.
        AcceptBeen acceptBeen = new Gson().fromJson(msgBean.getContent(), AcceptBeen.class);
        String tagName = acceptBeen.getUserPhoto();

        // The tag becomes the photo URL, or "userId_" plus the sender id when there is no photo.
        // For example, no photo and sender 42 give "userId_42", which setData then matches to load
        // the default head.
        if (TextUtils.isEmpty(tagName)) {
            tagName = "userId_" + msgBean.getFromUserId();
        }
        holder.tv_name.setTag(tagName);
        // Both listeners pass the position captured at bind time to the callback. The long-press
        // listener returns false, so the long press is reported as not consumed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clickCallBack.deleItem(position);
                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallBack.openDetail(position);
            }
        });
        holder.setData(msgBean, acceptBeen);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnLongClickCallBack(OnClickCallBack back) {
        this.clickCallBack = back;
    }

    public interface OnClickCallBack {
        void deleItem(int position);

        void openDetail(int position);
    }

    class AcceptViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_header)
        ImageView img_header;

        @BindView(R.id.tv_name)
        TextView tv_name;

        @BindView(R.id.tv_send_msg)
        TextView tv_send_msg;

        @BindView(R.id.tv_ignore)
        TextView tv_ignore;

        @BindView(R.id.tv_accept)
        TextView tv_accept;

        @BindView(R.id.tv_status)
        TextView tv_status;

        @BindView(R.id.tv_add_style)
        TextView tvAddStyle;

        AcceptViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills the row from the stored message and the parsed request, then installs the ignore
         * and accept handlers. It relies on the tag that onBindViewHolder sets just before calling
         * it.
         */
        public void setData(final MsgBean msgBean, final AcceptBeen acceptBeen) {
            Object object = tv_name.getTag();

            String userTag = "";
            if (object != null) {
                userTag = object.toString();
            }
            //根据当前holder的tag显示头像，如果用户未设置头像，则显示用户默认头像
            if (userTag.equals(acceptBeen.getUserPhoto())) {
                GlideUtils.setImage(acceptBeen.getUserPhoto(), img_header, R.mipmap.ic_head, 5);
            } else if (TextUtils.isEmpty(acceptBeen.getUserPhoto())) {
                // When the tag matches neither the photo URL nor the sender key, no image is
                // loaded and the view keeps what it showed before.
                if (userTag.equals("userId_" + msgBean.getFromUserId())) {
                    GlideUtils.loadNativeImage(App.getInstance(), img_header, R.mipmap.ic_head);
                }
            }
            tv_name.setText(acceptBeen.getUserNickname());
            tv_send_msg.setText(acceptBeen.getApplyRemark());

            // Status 3 shows the ignore and accept buttons. Statuses 4, 5 and 6 hide them and show
            // the added, refused or ignored label. Any other value changes no visibility, so a
            // reused row keeps the state of its previous item.
            int status = msgBean.getDealStatus();
            if (status == 3) {
                //正常显示添加入口
                tv_ignore.setVisibility(View.VISIBLE);
                tv_accept.setVisibility(View.VISIBLE);
                tv_status.setVisibility(View.GONE);
            } else if (status == 4) {
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setText("已新增");

                tv_ignore.setVisibility(View.GONE);
                tv_accept.setVisibility(View.GONE);
            } else if (status == 5) {
                tv_status.setText("拒绝");
                tv_status.setVisibility(View.VISIBLE);

                tv_ignore.setVisibility(View.GONE);
                tv_accept.setVisibility(View.GONE);
            } else if (status == 6) {
                tv_status.setText("忽略");
                tv_status.setVisibility(View.VISIBLE);

                tv_ignore.setVisibility(View.GONE);
                tv_accept.setVisibility(View.GONE);
            }

            tvAddStyle.setText("来源：" + acceptBeen.getAddFriendTypeText());

            tv_ignore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 忽略
                    msgBean.setDealStatus(6);
                    // The new status 6 is stored through the greenDAO message table and announced
                    // with an ignore event. The row is then changed in place without notifying the
                    // adapter.
                    GreenDaoInstance.getInstance().msgBeanDao.update(msgBean);

                    EventBus.getDefault().post(new FriendMsgEvent(FriendMsgEvent.TYPE_IGNORE_APPLY));

                    tv_status.setText("忽略");
                    tv_status.setVisibility(View.VISIBLE);
                    tv_ignore.setVisibility(View.GONE);
                    tv_accept.setVisibility(View.GONE);
                }
            });

            tv_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the acceptance with the request's add-friend type. Only success
                    // switches the row to the added label; on failure the buttons stay as they
                    // were.
                    FriendMsgService.getInstance().acceptFriend(msgBean,acceptBeen.getAddFriendType(), new FriendMsgService.OnClickCallBack() {
                        @Override
                        public void success() {
                            tv_status.setVisibility(View.VISIBLE);
                            tv_status.setText("已新增");
                            tv_ignore.setVisibility(View.GONE);
                            tv_accept.setVisibility(View.GONE);
                        }

                        @Override
                        public void failed(String msg) {

                        }
                    });
                }
            });


        }

    }
}
