/*
 * Shows and edits the settings of one group chat, chosen by the groupId extra: the member grid,
 * the group name and photo, the user's own nickname, the pin and do-not-disturb switches, and
 * clearing, leaving or dissolving the group. State is first read from the local greenDAO row and
 * drawn, then replaced by a network fetch. User actions become request bodies for the presenter,
 * whose results return through onSuccessSet keyed by a numeric type. EventBus brings in edits made
 * on other screens and sends out each change; any GroupUpdata for this group, including the ones
 * this class posts itself, makes groupUpdate call reload(). The pending add and remove lists are
 * filled before a request and consumed when its result arrives.
 */
package com.belrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.belrofen.R;
import com.belrofen.adapter.GroupSetAdapter;
import com.belrofen.app.App;
import com.belrofen.bean.ChangePhotoResBody;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.bean.GroupAddOrRemoveUserReqBody;
import com.belrofen.bean.GroupSetReqBody;
import com.belrofen.bean.GroupSetResBody;
import com.belrofen.components.widget.SwitchView;
import com.belrofen.components.widget.floatWindow.util.DeviceUtil;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.GroupDetailsDaoUtils;
import com.belrofen.db.GroupUsersDaoUtils;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.bean.GroupUserBean;
import com.belrofen.dialog.CleanChatMsgDialog;
import com.belrofen.dialog.DeleFriendDialog;
import com.belrofen.dialog.HeaderImageSeleDialog;
import com.belrofen.dialog.OutGroupDialog;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.GroupChatSetContract;
import com.belrofen.mvp.presenter.GroupChatPresenter;
import com.belrofen.network.ApiConstants;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.network.quic.QuicUpload;
import com.belrofen.service.ConversationService;
import com.belrofen.service.GroupSetService;
import com.belrofen.utils.ConstantUtils;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.PictureSelectorUtil;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;
import com.belrofen.utils.image.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupSetActivity extends IBaseActivity<GroupChatPresenter> implements GroupChatSetContract.View {
    /**
     * Matched against GroupAddOrCutFriends.type in groupAddOrCutFriend to choose the add request
     * or the remove request.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_CUT = 2;
    @BindView(R.id.iv_group_header)
    ImageView iv_group_header;
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView txTitle;
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;
    @BindView(R.id.recyleView)
    RecyclerView recyleView;
    @BindView(R.id.sv_top)
    SwitchView sv_top;
    @BindView(R.id.sv_disturb)
    SwitchView sv_disturb;
    /**
     * Created on first use in cleanMsg and reused after that; clickCallBack dismisses it.
     */
    private CleanChatMsgDialog dialog;
    @BindView(R.id.tv_group_manger)
    TextView tvGroupManager;
    @BindView(R.id.tv_celan_msg)
    TextView tvCleanMsg;
    @BindView(R.id.tv_out_group)
    TextView tvOutGroup;
    @BindView(R.id.iv_group_head_img_quit)
    ImageView ivGroupHeadImgQuit;
    @BindView(R.id.ll_gropu_head_img)
    LinearLayout llGroupHeadImg;
    @BindView(R.id.ll_my_name)
    LinearLayout llMyName;
    @BindView(R.id.ll_clean_msg)
    LinearLayout llCleanMsg;
    @BindView(R.id.ll_top_distrub)
    LinearLayout llTopDistrub;

    /**
     * Current group row. reload() replaces it from the database and reloadGroupDetailFromNet()
     * replaces it with the network copy, so every handler reads whichever copy was assigned last.
     */
    private GroupDetailsBean groupBean;
    /**
     * Key for every request and every event filter; it is 0 when the intent lacks the extra.
     */
    private long groupId;
    /**
     * Stays null while the group is quit, because initView only builds it for members; the callers
     * that can run in that state check for null.
     */
    private GroupSetAdapter adapter;
    @BindView(R.id.rl_head_quit)
    RelativeLayout rlHeadQuit;
    @BindView(R.id.tv_group_name)
    TextView tv_group_name;
    @BindView(R.id.tv_my_name)
    TextView tv_my_name;
    @BindView(R.id.ll_admin_header_mannger)
    LinearLayout ll_admin_header_mannger;
    @BindView(R.id.v_clean_msg_line)
    View vCleanMsgLine;
    private HeaderImageSeleDialog imageSeleDialog;
    /**
     * Grid data: the members who have not quit, followed by up to two placeholder entries from
     * addTempData. Cases 4 and 6 of onSuccessSet rely on those placeholders being at the end.
     */
    private List<GroupUserBean> list = new ArrayList<>();
    private OutGroupDialog outGroupDialog;
    /**
     * Users sent in the last add request; they stay here until case 4 of onSuccessSet stores them
     * and clears the list.
     */
    private List<GroupUserBean> addList = new ArrayList<>();
    /**
     * Users sent in the last remove request; they stay here until case 5 of onSuccessSet matches
     * them against list and clears this list.
     */
    private List<GroupUserBean> removeList = new ArrayList<>();
    /**
     * Copied from groupBean on every reload and network refresh; together with IsCreater it
     * controls editing rights, the placeholders and the manage entry.
     */
    private boolean isAdmin = false;
    private boolean IsCreater = false;
    /**
     * User picked in GroupManageActivity; it is kept after being sent to changeAdmin.
     */
    private long adminUserId = 0;
    /**
     * Request code shared by the camera pick and the gallery pick, so both results reach the same
     * onActivityResult branch.
     */
    private final int codeHeaderImage = 0x58;
    /**
     * Built once, with its title and text, on the first dissolve attempt; only the callback is set
     * again before each show.
     */
    private DeleFriendDialog destoryGroupDialog;

    @Override
    protected GroupChatPresenter getPresenter() {
        return new GroupChatPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_set);
        setTitleBackGround();
        // Views must be bound before reload(), because reload() writes to them right away.
        ButterKnife.bind(this);
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        groupId = getIntent().getLongExtra("groupId", 0);
        reload();
    }

    private void reload() {
        //清空缓存 重新从网络拉取数据 其中包括isAdmin字段
        GreenDaoInstance.getInstance().groupDetailsBeanDao.detachAll();
        // detachAll above drops greenDAO's cached entities, so find returns the row as it is now
        // stored and not an object kept from an earlier load.
        groupBean = GroupDetailsDaoUtils.find(groupId);
        isAdmin = groupBean.getIsAdmin();
        IsCreater = groupBean.getIsCreater();
        // initDataView picks the quit or member layout first; initView then wires the grid and the
        // switches, but only for a member.
        initDataView();
        initView();
    }

    private void initView() {
        tx_title_left.setVisibility(View.VISIBLE);
        txTitle.setText("聊天设置");
        // A quit group gets no adapter and no switch listeners, and initDataView hides its grid.
        if (groupBean.getQuitGroup() == 0) {
            adapter = new GroupSetAdapter(GroupSetActivity.this, list);
            adapter.setAdapterClickBack(clickBack);
            recyleView.setAdapter(adapter);
            // Member cells are laid out five per row.
            recyleView.setLayoutManager(new StaggeredGridLayoutManager(
                    5, StaggeredGridLayoutManager.VERTICAL));
            adapter.notifyDataSetChanged();
            // The switches only send the request; the confirmed state is set from the response in
            // onSuccessSet cases 1 and 2.
            sv_top.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn() {
                    GroupSetReqBody body = new GroupSetReqBody();
                    body.setGroupId(groupId);
                    body.setIsOntop(1);
                    mPresenter.groupTop(body);
                }

                @Override
                public void toggleToOff() {
                    GroupSetReqBody body = new GroupSetReqBody();
                    body.setGroupId(groupId);
                    body.setIsOntop(0);
                    mPresenter.groupTop(body);
                }

            });
            sv_disturb.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn() {
                    GroupSetReqBody body = new GroupSetReqBody();
                    body.setGroupId(groupId);
                    body.setNoDisturb(1);
                    mPresenter.setIsNoDisturb(body);
                }

                @Override
                public void toggleToOff() {
                    GroupSetReqBody body = new GroupSetReqBody();
                    body.setGroupId(groupId);
                    body.setNoDisturb(0);
                    mPresenter.setIsNoDisturb(body);
                }
            });
            initData();
        }
    }

    private void initData() {
        // The session is attached so that getNoQuitGroupUsers can resolve the member relation from
        // this bean.
        groupBean.__setDaoSession(GreenDaoInstance.daoSession);
        list.clear();
        list.addAll(groupBean.getNoQuitGroupUsers());
        // Placeholders are added after the real members, which keeps them at the end of the list.
        addTempData();
        adapter.notifyDataSetChanged();
        // Local data is drawn first, then replaced when the network answer arrives.
        reloadGroupDetailFromNet();
    }

    private void initDataView() {
        tv_group_name.setText(groupBean.getGroupName());

        // Quit layout: a static header image, no grid, no admin, nickname or switch rows, no leave
        // button, and the clear-history row shown with its separator line.
        if (groupBean.getQuitGroup() == 1) {
            GlideUtils.setImage(groupBean.getPhotoUrl(), ivGroupHeadImgQuit, R.mipmap.ic_group_head, 5);
            recyleView.setVisibility(View.GONE);
            rlHeadQuit.setVisibility(View.VISIBLE);
            ll_admin_header_mannger.setVisibility(View.GONE);
            llGroupHeadImg.setVisibility(View.GONE);
            tvGroupManager.setVisibility(View.GONE);
            llMyName.setVisibility(View.GONE);
            llTopDistrub.setVisibility(View.GONE);
            vCleanMsgLine.setVisibility(View.VISIBLE);
            tvOutGroup.setVisibility(View.GONE);
            // Width and height are copied from the current params and every margin is replaced: 0
            // here, 15dp on top in the member branch.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(llCleanMsg.getLayoutParams());
            params.setMargins(0, 0, 0, 0);
            llCleanMsg.setLayoutParams(params);
        } else {
            GlideUtils.setImage(groupBean.getPhotoUrl(), iv_group_header, R.mipmap.ic_group_head, 5);
            recyleView.setVisibility(View.VISIBLE);
            rlHeadQuit.setVisibility(View.GONE);
            ll_admin_header_mannger.setVisibility(View.VISIBLE);
            llGroupHeadImg.setVisibility(View.VISIBLE);
            // The manage entry is visible only to the creator or an admin.
            tvGroupManager.setVisibility(isAdmin || IsCreater ? View.VISIBLE : View.GONE);
            llMyName.setVisibility(View.VISIBLE);
            llTopDistrub.setVisibility(View.VISIBLE);
            vCleanMsgLine.setVisibility(View.GONE);
            tvOutGroup.setVisibility(View.VISIBLE);
            // Any nonzero pin count means the chat is pinned.
            sv_top.setState(groupBean.getOnTopNum() == 0 ? false : true);
            sv_disturb.setState(groupBean.getIsNoDisturb());
            tv_my_name.setText(groupBean.getUserNickname());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(llCleanMsg.getLayoutParams());
            params.setMargins(0, DeviceUtil.dip2px(this, 15), 0, 0);
            llCleanMsg.setLayoutParams(params);
        }
        // A service account never sees the pin and mute row, whatever the branch above chose.
        if (SystemConfigure.isServiceAcout) {
            llTopDistrub.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ll_my_name, R.id.tv_find_msg, R.id.tv_group_manger, com.belrofen.prod.R.id.tx_title_left,
            R.id.tv_celan_msg, R.id.ll_gropu_head_img, R.id.ll_group_name, R.id.tv_out_group})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_group_name:
                // Renaming does nothing once the group is quit.
                if (groupBean.getQuitGroup() == 1)
                    return;
                if (isAdmin || IsCreater) {
                    Intent intent = new Intent(this, RemarkActivity.class);
                    intent.putExtra("groupId", groupId);
                    // Type 2 opens RemarkActivity for the group name and type 3 for the own
                    // nickname; remarkEvent tells the returned edit apart by these same two
                    // values.
                    intent.putExtra("type", 2);
                    intent.putExtra("groupName", groupBean.getGroupName());
                    startActivity(intent);
                } else
                    ToastUtils.toastShowInCenter(this, "只有群主或管理员才可以更改群名称");
                break;
            case R.id.ll_gropu_head_img:
                if (isAdmin || IsCreater)
                    showGroupHeadChangeDialog();
                else
                    ToastUtils.toastShowInCenter(this, "只有群主才可以更改头像");
                break;
            case R.id.ll_my_name:
                Intent intent = new Intent(this, RemarkActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("type", 3);
                // The nickname is sent under the groupName key.
                intent.putExtra("groupName", groupBean.getUserNickname());
                startActivity(intent);
                break;
            case R.id.tv_find_msg:
                Intent intent1 = new Intent(this, ChatSearchActivity.class);
                intent1.putExtra(ConstantUtils.GroupId, groupId);
                startActivity(intent1);
                break;
            case R.id.tv_out_group:
                outGroup();
                break;
            case R.id.tv_celan_msg:
                cleanMsg();
                break;
            case R.id.tv_group_manger:
                Intent intent3 = new Intent(this, GroupManageActivity.class);
                // The whole bean is passed; the chosen user comes back under userId with request
                // code 0x11.
                intent3.putExtra("bean", groupBean);
                startActivityForResult(intent3, 0x11);
                break;
            case com.belrofen.prod.R.id.tx_title_left:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or screen returns no data and is ignored.
        if (data == null)
            return;
        if (requestCode == 0x11) {
            // When the extra is missing this is 0, and that value is still sent to changeAdmin.
            adminUserId = data.getLongExtra("userId", 0);
            GroupSetReqBody body = new GroupSetReqBody();
            body.setGroupId(groupId);
            body.setUserId(adminUserId);
            mPresenter.changeAdmin(body);
        } else if (requestCode == codeHeaderImage) {
            // Only the first picked item is used; an empty result shows a toast and stops.
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            if (list == null || list.isEmpty()) {
                ToastUtils.toast(App.getInstance(), "请选择图片");
                return;
            }
            LocalMedia media = list.get(0);
            try {
                File mFile;
                // BitmapUtils.decodeBitmap re-encodes the picked image within MaxWidth, and the
                // path it returns is the file that gets uploaded.
                mFile = new File(BitmapUtils.decodeBitmap(
                        media.getPath(), BitmapUtils.MaxWidth));
                // There are two upload routes. QUIC gets the endpoint URL and the file path and
                // answers through its own listener; otherwise a multipart form goes through the
                // presenter.
                if (SystemConfigure.isUseQuic) {
                    QuicUpload.uploadGroupHeader(ApiConstants.baseUrl +
                                    "/Group/ChangeGroupPhoto",
                            mFile.getPath(), groupId + "", new ApiFactory.IResponseListener<ApiResponse<ChangePhotoResBody>>() {
                                @Override
                                public void onSuccess(ApiResponse<ChangePhotoResBody> response) {
                                    // The QUIC reply is wrapped as a type 8 result, so
                                    // onSuccessSet handles it the same way as the presenter route.
                                    GroupSetResBody body = new GroupSetResBody();
                                    body.setGroupPhoto(response.getData().getNewPhotoUrl());
                                    body.type = 8;
                                    onSuccessSet(body);
                                }

                                @Override
                                public void onFail(String error) {
                                    OnFailed(error);
                                }
                            });
                } else {
                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    // Form field SmallPhoto carries the image file as image/jpg and groupId
                    // carries the id as text.
                    builder.addFormDataPart("SmallPhoto", "SmallPhoto", RequestBody.create(MediaType.parse("image/jpg")
                            , mFile));
                    builder.addFormDataPart("groupId", groupId + "");
                    MultipartBody body = builder.build();
                    mPresenter.changePhoto(body);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toast(this, "群头像更换失败");
            }
        }
    }

    CleanChatMsgDialog.ClickCallBack clickCallBack = new CleanChatMsgDialog.ClickCallBack() {
        @Override
        public void clickdele() {
            // Clearing is left to whoever handles DeleteConversationBody; this screen only posts
            // it for this group and closes.
            EventBus.getDefault().post(new EventBusPostBody.DeleteConversationBody(0L, groupId, 3));
            dialog.dismiss();
            finish();
        }

        @Override
        public void clickCanncel() {
            dialog.dismiss();
        }
    };

    private void cleanMsg() {
        if (dialog == null) {
            dialog = new CleanChatMsgDialog(this);
        }
        dialog.setCallBack(clickCallBack);
        dialog.show();
    }

    HeaderImageSeleDialog.ClickCallBack headerImageCallBack = new HeaderImageSeleDialog.ClickCallBack() {
        @Override
        public void clickCanncel() {
            imageSeleDialog.dismiss();
        }

        @Override
        public void clickCamer() {
            // The dialog closes once the picker is launched; the picture comes back later in
            // onActivityResult.
            PictureSelectorUtil.toPhoto(GroupSetActivity.this, codeHeaderImage);
            imageSeleDialog.dismiss();
        }

        @Override
        public void clickPhone() {
            PictureSelectorUtil.selectPhoto(GroupSetActivity.this, codeHeaderImage);
            imageSeleDialog.dismiss();
        }
    };

    private void showGroupHeadChangeDialog() {
        if (imageSeleDialog == null) {
            imageSeleDialog = new HeaderImageSeleDialog(this);
        }
        imageSeleDialog.setCallBack(headerImageCallBack);
        imageSeleDialog.show();
    }

    private void outGroup() {
        // The creator is offered dissolving the group instead of leaving it; the answers arrive as
        // onSuccessSet case 7 and case 3 respectively.
        if (IsCreater) {
            if (destoryGroupDialog == null) {
                destoryGroupDialog = new DeleFriendDialog(this);
                destoryGroupDialog.setTitle("解散群组");
                destoryGroupDialog.setContent("您是群[ " + groupBean.getGroupName() + " ]的群主，退出后不可恢复");
                destoryGroupDialog.setNatives("取消");
                destoryGroupDialog.setPostion("确定解散");
            }
            destoryGroupDialog.setCallBack(deatoryClickBack);
            destoryGroupDialog.show();

        } else {
            if (outGroupDialog == null) {
                outGroupDialog = new OutGroupDialog(this);
            }
            outGroupDialog.setCallBack(outCallBack);
            outGroupDialog.show();
        }
    }

    DeleFriendDialog.ClickCallBack deatoryClickBack = new DeleFriendDialog.ClickCallBack() {
        @Override
        public void clickCanncel() {
            destoryGroupDialog.dismiss();
        }

        // The dialog stays open until case 7 of onSuccessSet dismisses it after the server
        // confirms.
        @Override
        public void clickPostion() {
            GroupSetReqBody body = new GroupSetReqBody();
            body.setGroupId(groupId);
            mPresenter.destoryGroup(body);
        }
    };
    OutGroupDialog.ClickCallBack outCallBack = new OutGroupDialog.ClickCallBack() {
        @Override
        public void canncel() {
            outGroupDialog.cancel();
        }

        // The leave dialog stays up until case 3 of onSuccessSet dismisses it.
        @Override
        public void clickOut() {
            GroupSetReqBody body = new GroupSetReqBody();
            body.setGroupId(groupId);
            mPresenter.outGroup(body);
        }
    };

    /**
     * Placeholder cells use negative user ids. -1 is added for admins, creators, and members of an
     * open-join group; -2 is added only for admins and creators. Example: an admin in a group of 3
     * members gets a list of 5 that ends with -1 and then -2.
     */
    private void addTempData() {
        if (isAdmin || IsCreater) {
            GroupUserBean bean = new GroupUserBean();
            bean.setUserId(-1L);
            list.add(bean);
            GroupUserBean bean1 = new GroupUserBean();
            bean1.setUserId(-2L);
            list.add(bean1);
        } else {
            if (groupBean.getIsOpenJoin()) {
                GroupUserBean bean = new GroupUserBean();
                bean.setUserId(-1L);
                list.add(bean);
            }
        }
    }

    GroupSetAdapter.AdapterClickBack clickBack = new GroupSetAdapter.AdapterClickBack() {
        @Override
        public void addGroupUser() {
            Intent intent = new Intent(GroupSetActivity.this, GroupAddActivity.class);
            intent.putExtra("GROUPDETAIL", groupBean);
            startActivity(intent);
        }

        @Override
        public void cutGroupUser() {
            // The size counts the placeholders, so for an admin a size above 5 means at least 4
            // real members (6 entries minus 2 placeholders).
            if (list.size() > 5) {
                Intent intent = new Intent(GroupSetActivity.this, GroupCutActivity.class);
                intent.putExtra("GROUPDETAIL", groupBean);
                startActivity(intent);
            } else
                ToastUtils.toast(GroupSetActivity.this, "群成员不得少于三人");
        }
    };

    @Override
    public void OnFailed(String error) {
        ToastUtils.toast(this, error);
    }

    @Override
    public void OnSuccess(Object object) {
    }

    @Override
    public void onSuccessSet(GroupSetResBody body) {
        // This shared event is posted only by cases 1, 2 and 8; the other cases build their own
        // event object.
        EventBusPostBody.GroupUpdata updata = new EventBusPostBody.GroupUpdata();
        updata.groupId = groupId;
        switch (body.type) {
            case 1:
                // status 0 means off; any other value means on.
                if (body.status == 0)
                    sv_top.setState(false);
                else
                    sv_top.setState(true);
                groupBean.setOnTopNum(body.getTopNum());
                updata.type = 19996;
                EventBus.getDefault().post(updata);
                break;
            case 2:
                if (body.status == 0) {
                    sv_disturb.setState(false);
                    groupBean.setIsNoDisturb(false);
                } else {
                    sv_disturb.setState(true);
                    groupBean.setIsNoDisturb(true);
                }
                // Saved so that a later reload reads the new mute state.
                GroupDetailsDaoUtils.insertMult(groupBean);
                updata.type = 19996;
                EventBus.getDefault().post(updata);
                break;
            case 3:
                if (outGroupDialog != null)
                    outGroupDialog.dismiss();
                GreenDaoInstance.getInstance();
                // The hint message and the quit flag are written in one synchronous transaction,
                // so the reload set off by the event below already sees the row marked as quit.
                GreenDaoInstance.daoSession.runInTx(new Runnable() {
                    @Override
                    public void run() {
                        ConversationService.getInstance()
                                .dealSendHintMsg(0L, groupId, "您退出了群聊", true);
                        GroupDetailsBean bean = GreenDaoInstance.
                                getInstance().groupDetailsBeanDao.load(groupId);
                        if (bean != null) {
                            bean.setQuitGroup(1);
                            GreenDaoInstance.getInstance().groupDetailsBeanDao.update(bean);
                        }
                    }
                });
                EventBusPostBody.GroupUpdata updata1 = new EventBusPostBody.GroupUpdata();
                updata1.groupId = groupBean.getGroupId();
                // This event also reaches groupUpdate in this activity, which reloads and switches
                // to the quit layout.
                updata1.type = 9995;
                EventBus.getDefault().post(updata1);
                break;
            case 4:
                // Stores the users saved by groupAddOrCutFriend, drops the bean's cached member
                // relation, and inserts them before the trailing placeholders. Example: 4 members
                // plus 2 placeholders give size 6, so they go in at index 4.
                GroupUsersDaoUtils.addGroupUsers(addList);
                groupBean.resetGroupUsers();
                if (list.size() >= 2) {
                    list.addAll(list.size() - 2, addList);
                } else
                    list.addAll(list.size() - 2, addList);
                EventBusPostBody.GroupUpdata updata2 = new EventBusPostBody.GroupUpdata();
                updata2.groupId = groupBean.getGroupId();
                updata2.type = 9994;
                updata2.beanList.addAll(addList);
                EventBus.getDefault().post(updata2);
                // Cleared after posting; the event already copied the entries with addAll.
                addList.clear();
                adapter.notifyDataSetChanged();
                break;
            case 5:
                // Collects, once per entry, each list entry whose user id matches a removed user,
                // and joins their display names. Example: removing A and B builds "A, B, ", which
                // is trimmed to "A, B".
                List<GroupUserBean> removelist = new ArrayList<>();
                String names = "";
                for (GroupUserBean bean1 : list) {
                    for (GroupUserBean bean : removeList) {
                        if (bean1.getUserId() == bean.getUserId()) {
                            removelist.add(bean1);
                            names = names + bean1.getShowName() + ", ";
                            break;
                        }
                    }
                }
                // Removal is done in a second pass so that list is never changed while the loop
                // above iterates it.
                for (GroupUserBean bean1 : removelist) {
                    list.remove(bean1);
                }
                GroupUsersDaoUtils.setQuitGroup(removelist);
                groupBean.resetGroupUsers();
                if (!TextUtils.isEmpty(names))
                    names = names.substring(0, names.length() - 2);

                EventBusPostBody.GroupUpdata updata3 = new EventBusPostBody.GroupUpdata();
                updata3.groupId = groupBean.getGroupId();
                updata3.type = 9996;
                updata3.setExtraInfo(names);
                updata3.beanList.addAll(removeList);
                EventBus.getDefault().post(updata3);
                removeList.clear();
                adapter.notifyDataSetChanged();
                break;
            case 6:
                // Ownership has moved away: the local flags and the stored row drop both roles,
                // then the trailing placeholders an admin had are removed. The last entry is the
                // -2 cell; the -1 cell before it is removed too unless the group is open-join,
                // which matches what addTempData gives a plain member.
                groupBean.setIsCreater(false);
                groupBean.setIsAdmin(false);
                IsCreater = false;
                isAdmin = false;
                GroupDetailsDaoUtils.update(groupBean);
                list.remove(list.size() - 1);
                if (!groupBean.getIsOpenJoin()) {
                    list.remove(list.size() - 1);
                }
                adapter.notifyDataSetChanged();
                initDataView();
                ToastUtils.toast(this, "转让成功");
                break;
            case 7:
                // The same transaction and reload sequence as case 3, with the dissolve hint and
                // event type 13.
                destoryGroupDialog.dismiss();
                GreenDaoInstance.getInstance();
                GreenDaoInstance.daoSession.runInTx(new Runnable() {
                    @Override
                    public void run() {
                        ConversationService.getInstance()
                                .dealSendHintMsg(0L, groupId, "您解散了群聊", true);
                        GroupDetailsBean bean = GreenDaoInstance.
                                getInstance().groupDetailsBeanDao.load(groupId);
                        if (bean != null) {
                            bean.setQuitGroup(1);
                            GreenDaoInstance.getInstance().groupDetailsBeanDao.update(bean);
                        }
                    }
                });
                EventBusPostBody.GroupUpdata updata4 = new EventBusPostBody.GroupUpdata();
                updata4.groupId = groupBean.getGroupId();
                updata4.type = 13;
                EventBus.getDefault().post(updata4);
                break;
            case 8:
                // The row is saved and the entity cache cleared, so the reload set off by the
                // event reads the stored photo.
                groupBean.setPhotoUrl(body.getGroupPhoto());
                GroupDetailsDaoUtils.insertMult(groupBean);
                GreenDaoInstance.getInstance().groupDetailsBeanDao.detachAll();
                GlideUtils.setImage(body.getGroupPhoto(), iv_group_header, R.mipmap.ic_group_head, 5);
                updata.type = 15;
                EventBus.getDefault().post(updata);
                break;
        }
    }

    @Override
    public void onFailedSet(int error, String message) {
        ToastUtils.toast(this, message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupSetRefreshEvent(EventBusPostBody.GroupSetRefreshBody body) {
        // Events for other groups are ignored.
        if (body.groupId == groupId) {
            reloadGroupDetailFromNet();
        }
    }

    private void reloadGroupDetailFromNet() {
        GroupSetService.getInstance().getGroupDetails(groupId, new GroupSetService.GetGroupDetailListner() {
            @Override
            public void getDetail(GroupDetailsBean bean) {
                // The network bean replaces the local one, and the whole grid, placeholders
                // included, is rebuilt from its flags.
                groupBean = bean;
                isAdmin = groupBean.getIsAdmin();
                IsCreater = groupBean.getIsCreater();
                groupBean.__setDaoSession(GreenDaoInstance.daoSession);
                list.clear();
                list.addAll(groupBean.getNoQuitGroupUsers());
                addTempData();
                // initView is not run again, so the adapter and switch listeners stay as the last
                // reload built them.
                initDataView();
                // adapter is null when the screen was opened for a quit group.
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }

            @Override
            public void getDetailError(String error) {
                ToastUtils.toast(GroupSetActivity.this, "群详细数据获取异常，请返回并重新打开群聊天设置页面");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeAdminEvent(EventBusPostBody.GroupChangeAdminBody body) {
        if (body.groupId == groupId) {
            // Sends the same request as the GroupManageActivity result path, started by an event
            // instead.
            GroupSetReqBody body1 = new GroupSetReqBody();
            body1.setGroupId(groupId);
            body1.setUserId(body.userId);
            mPresenter.changeAdmin(body1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeManagerEvent(EventBusPostBody.ResetMamnngerEventBody body) {
        // Admin flags are copied onto the members matched by login account; the grid is not
        // redrawn here.
        for (GroupUserBean user : body.changeBody.getList()) {
            for (GroupUserBean bean : list) {
                if (user.getLoginAccount().equals(bean.getLoginAccount())) {
                    bean.setIsAdmin(user.getIsAdmin());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remarkEvent(EventBusPostBody.GroupSetBody body) {
        // Both handled types save the change. Every type then posts a 19996 update for this group,
        // which also makes groupUpdate in this activity call reload().
        int type = body.getType();
        if (2 == type) {
            tv_group_name.setText(body.getRemark());
            groupBean.setGroupName(body.getRemark());
            GroupDetailsDaoUtils.update(groupBean);
        } else if (3 == type) {
            tv_my_name.setText(body.getRemark());
            groupBean.setUserNickname(body.getRemark());
            GroupDetailsDaoUtils.update(groupBean);
            editMyNameInGroup(body.getRemark());
        }
        EventBusPostBody.GroupUpdata updata = new EventBusPostBody.GroupUpdata();
        updata.groupId = groupId;
        updata.type = 19996;
        EventBus.getDefault().post(updata);
    }

    private void editMyNameInGroup(String name) {
        for (GroupUserBean bean : list) {
            // The current user id is parsed from its string form on each step; only the first
            // matching member is updated and saved.
            if (Long.parseLong(SystemConfigure.getUserId()) == bean.getUserId()) {
                bean.setFriendRemark(name);
                GroupUsersDaoUtils.update(bean);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remarkEvent(EventBusPostBody.RemarkNameBody body) {
        // Only redraws the grid, and only when one exists.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * 请求添加或移除群成员
     *
     * @param friends
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void groupAddOrCutFriend(EventBusPostBody.GroupAddOrCutFriends friends) {
        // Saves the chosen users in addList or removeList for the matching onSuccessSet case and
        // sends their ids joined by commas. Example: ids 7, 12 and 30 give "7,12,30".
        GroupAddOrRemoveUserReqBody body = new GroupAddOrRemoveUserReqBody();
        body.setGroupId(groupId);
        StringBuilder builder = new StringBuilder();
        // Types other than TYPE_ADD and TYPE_CUT send nothing.
        if (friends.type == TYPE_ADD) {
            addList.clear();
            addList.addAll(friends.getList());
            for (int i = 0; i < addList.size(); i++) {
                if (i > 0)
                    builder.append("," + addList.get(i).getUserId());
                else
                    builder.append(addList.get(i).getUserId());
            }
            body.setUserIds(builder.toString());
            mPresenter.addUsers(body);
        } else if (friends.type == TYPE_CUT) {
            removeList.clear();
            removeList.addAll(friends.getList());
            for (int i = 0; i < removeList.size(); i++) {
                if (i > 0)
                    builder.append("," + removeList.get(i).getUserId());
                else
                    builder.append(removeList.get(i).getUserId());
            }
            body.setUserIds(builder.toString());
            mPresenter.removeUsers(body);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void groupUpdate(EventBusPostBody.GroupUpdata updata) {
        // After the group filter, type 13 shows a toast only when it carries a message bean and
        // type 9992 always shows one; every matching update ends in reload().
        if (updata.groupId != groupId)
            return;
        if (13 == updata.type) {
            if (updata.getMsgBean() != null)
                ToastUtils.toast(this, "该群已经被管理员解散");
        } else if (9992 == updata.type) {
            ToastUtils.toast(this, "您被管理员移出");
        }
        // reload rereads the local row and rebuilds the views, including the adapter and the
        // switch listeners.
        reload();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so that no further events reach this activity once it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
