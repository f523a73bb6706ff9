/*
 * Defines small payload types as static nested classes, each a plain holder that stores what its
 * constructor or setters receive and does nothing else. Classes without fields carry meaning
 * through their type alone, so a receiver tells them apart by class, not by content. Classes with
 * data mostly set it once in the constructor and expose it as public fields or simple accessors.
 * No instance is checked or copied, so sender and receiver share whatever objects are passed in.
 */
package com.belrofen.bean;

import com.belrofen.NavPackage.NavChatObject;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.bean.GroupUserBean;
import com.belrofen.db.bean.MsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts only as a namespace with no members of its own; every nested class is static, so it is
 * created without an outer instance.
 */
public class EventBusPostBody {
    /**
     * 刷新好友列表
     */
    public static class FriendChangedBody {
    }

    /**
     * 个人头像变更
     */
    public static class ChangeSelfHeaderBody {

    }

    /**
     * Carries no data, like the two classes above it; the type itself is the whole message.
     */
    public static class ChangeSelfNameBody {

    }


    /**
     * 刷新通讯录--通过位置找到改变的item
     */
    public static class RefreshAddressBookItem {
        /**
         * Index of the changed item; nothing here checks that it is in range or non-negative.
         */
        public int position;

        public RefreshAddressBookItem(int position) {
            this.position = position;
        }
    }

    /**
     * 修改好友备注名
     */
    public static class RemarkNameBody {
        /**
         * Stored as passed, so later changes to the FriendBean are seen by anyone holding this
         * body.
         */
        public FriendBean friendBean;

        public RemarkNameBody(FriendBean friendBean) {
            this.friendBean = friendBean;
        }
    }

    /**
     * 获取好友信息
     */
    public static class FetchFriendBody {
        private long userId;
        private long msgId;
        private boolean force;
        /**
         * Only force is set here; userId and msgId stay 0 until their setters are called, so a
         * body built without them reports 0 for both.
         */
        public FetchFriendBody(boolean force) {

            this.force = force;
        }

        public boolean isForce() {
            return force;
        }

        public void setForce(boolean force) {
            this.force = force;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public long getMsgId() {
            return msgId;
        }

        public void setMsgId(long msgId) {
            this.msgId = msgId;
        }
    }

    /**
     * 删除会话或聊天记录
     */
    public static class DeleteConversationBody {

        /**
         * Together with DELETE_CONVERSATION and DELETE_ALL, these are the values meant for
         * actionType; the constructor accepts any int without checking.
         */
        public static final int DELETE_CHAT = 3;//单纯的删除聊天记录 不删除会话

        public static final int DELETE_CONVERSATION = 2;//删除聊天会话

        public static final int DELETE_ALL = 1;//清空所有数据

        public long groupId;

        public long userId;

        /**
         * Left at 0 by the constructor, which equals Delete_Favorite_No, so the value reads as
         * "no" unless the sender sets Delete_Favorite_Yes after construction.
         */
        public int isDeleteFavorite;//是否删除收藏的聊天记录

        public static final int Delete_Favorite_Yes = 1;

        public static final int Delete_Favorite_No = 0;

        /**
         * Not set by the constructor and stays 0 unless assigned afterwards.
         */
        public long maxMsgId;
        /**
         * 清空的类型
         */
        public int actionType;


        /**
         * Takes userId before groupId, the reverse of the field order above, so arguments must
         * follow the parameter order, not the field order.
         */
        public DeleteConversationBody(long userId, long groupId, int actionType) {
            this.userId = userId;
            this.groupId = groupId;
            this.actionType = actionType;
        }
    }

    /**
     * 刷新聊天记录
     */
    public static class ChatRefreshBody {

        public long userId;

        public long groupId;

        /**
         * Starts false, and only setInit changes it, so a body made by the constructor alone never
         * has init true.
         */
        private boolean init;

        public ChatRefreshBody(long userId, long groupId) {
            this.userId = userId;
            this.groupId = groupId;
        }

        public boolean isInit() {
            return init;
        }

        public void setInit(boolean init) {
            this.init = init;
        }
    }

    /**
     * 刷新会话列表
     */
    public static class ConversationRefreshBody {

    }

    /**
     * 刷新群
     */
    public static class FetchGroupBody {
        public long groupId;

        public FetchGroupBody(long groupId) {
            this.groupId = groupId;
        }
    }

    /**
     * 删除好友
     */
    public static class DeleFriendBody {
        public FriendBean friendBean;

        public DeleFriendBody(FriendBean friendBean) {
            this.friendBean = friendBean;
        }
    }

    /**
     * 刷新群
     */
    public static class GroupUserChangedBody {

    }

    public static class GroupChangedBody {

    }


    /**
     * 开始跳转
     */
    public static class NavMsg {
        public NavChatObject navObject;

        public NavMsg(NavChatObject navObject) {
            this.navObject = navObject;
        }
    }


    /**
     * 创建群聊
     */
    public static class CreatGroup {
        public GroupDetailsBean groupDetailsBean;

        public CreatGroup(GroupDetailsBean groupDetailsBean) {
            this.groupDetailsBean = groupDetailsBean;
        }
    }

    /**
     * 登录状态变更
     */
    public static class LoginChangeBody {
        public boolean loginOk;

        /**
         * Not set by the constructor; stays 0 unless assigned after construction.
         */
        public int from;

        public LoginChangeBody(boolean loginOk) {
            this.loginOk = loginOk;
        }
    }

    /**
     * 更新设置ui
     */
    public static class GroupSetRefreshBody {
        public long groupId;

        public GroupSetRefreshBody(long groupId) {
            this.groupId = groupId;
        }
    }


    /**
     * 添加或移除好友
     */
    public static class TelAddOrRemoveFriends {
        /**
         * The empty list created here is replaced by the constructor argument. As a result,
         * getList returns exactly the list the sender passed, or null if null was passed, and the
         * receiver sees any later changes to it.
         */
        private List<FriendBean> list = new ArrayList<>();

        public int type;

        public TelAddOrRemoveFriends(int type, List<FriendBean> list) {
            this.list = list;
            this.type = type;
        }

        public List<FriendBean> getList() {
            return list;
        }
    }

    public static class UdpMainLineChangeBody {
        private boolean useMainLine;

        public UdpMainLineChangeBody(boolean useMainLine) {
            this.useMainLine = useMainLine;
        }

        public boolean isUseMainLine() {
            return useMainLine;
        }

        public void setUseMainLine(boolean useMainLine) {
            this.useMainLine = useMainLine;
        }
    }

    /**
     * 群聊添加或移除人员
     */
    public static class GroupAddOrCutFriends {
        /**
         * As in TelAddOrRemoveFriends, this initial list is overwritten by the constructor
         * argument, so getList hands back the caller's own list, or null.
         */
        private List<GroupUserBean> list = new ArrayList<>();

        public int type;

        public GroupAddOrCutFriends(int type, List<GroupUserBean> list) {
            this.list = list;
            this.type = type;
        }

        public List<GroupUserBean> getList() {
            return list;
        }
    }


    // 更新群信息
    public static class GroupUpdata {

        /**
         * With no constructor, type and groupId start at 0, msgBean and extraInfo start at null,
         * and beanList starts as an empty list until the sender fills them.
         */
        public int type;
        public long groupId;

        /**
         * Public with no accessors, unlike the private fields below; it is never null unless
         * reassigned.
         */
        public List<GroupUserBean> beanList = new ArrayList<>();

        private MsgBean msgBean;

        private String extraInfo;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public MsgBean getMsgBean() {
            return msgBean;
        }

        public void setMsgBean(MsgBean msgBean) {
            this.msgBean = msgBean;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }
    }

    public static class GroupUpdateRefreshBody {
        /**
         * Sets all four fields at once; type and groupId are also public, so they can be read
         * directly or through the getters.
         */
        public GroupUpdateRefreshBody(long groupId, int type, MsgBean msgBean, String title) {
            this.groupId = groupId;
            this.type = type;
            this.msgBean = msgBean;
            this.title = title;
        }

        public long groupId;

        public int type;

        private MsgBean msgBean;

        private String title;


        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public MsgBean getMsgBean() {
            return msgBean;
        }

        public void setMsgBean(MsgBean msgBean) {
            this.msgBean = msgBean;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class GroupChangeAdminBody {
        public long groupId;
        public long userId;

        public GroupChangeAdminBody(long groupId, long userId) {
            this.groupId = groupId;
            this.userId = userId;
        }
    }

    public static class OutGroup {
        public long groupId;

        public OutGroup(long groupId) {
            this.groupId = groupId;
        }
    }

    public static class GroupSetBody {
        /**
         * Has no setter, so the type given to the constructor is fixed for the life of the body;
         * remark starts null and may be added later.
         */
        private int type;

        private String remark;

        public GroupSetBody(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }


        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    public static class ResetMamnngerEventBody {

        public MangeChangeBody changeBody;

        public ResetMamnngerEventBody(MangeChangeBody changeBody) {
            this.changeBody = changeBody;
        }
    }


    public static class CheckTokenBody {

    }

    public static class NetChangeBody {
        public boolean isNetworkAvailable;

        /**
         * The empty default is overwritten by the constructor argument, so str ends up null if the
         * sender passes null.
         */
        public String str = "";

        public NetChangeBody(boolean isNetworkAvailable, String str) {
            this.isNetworkAvailable = isNetworkAvailable;
            this.str = str;
        }
    }

    public static class TelFloatBody {
        public String text;
        public int status;

        public TelFloatBody(int status) {
            this.status = status;
        }

        /**
         * Holds the values meant for status; TelFloatBody's constructor accepts any int without
         * checking it against them.
         */
        public static class TelFloatStatus {
            public final static int SHOW = 1;
            public final static int HIDE = 2;
            public final static int CLOSE = 3;// 关闭
        }
    }

    public static class FavoriteRefreshBody {

    }
}
