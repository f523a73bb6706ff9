/*
 * Collects the integer codes for message types as public constants, grouped by the comments beside
 * them into content kinds, call signals, recall, group and friend events, receipts, deletions and
 * refresh codes. The class holds no state and is used only through its static members. Every value
 * here is distinct, so each code maps back to one name. One helper decides whether a given type
 * should create or refresh an entry in the conversation list.
 */
package com.belrofen.bean;

public class MessageType {
    /* 文字消息 */
    public static final int TEXT = 1;
    /* 图片消息 */
    public static final int IMAGE = 2;
    /* 视频消息 */
    public static final int VIDEO = 3;
    /* 语音消息 */
    public static final int VOICE = 4;
    /* 文件消息 */
    public static final int FILE = 5;
    /* 用户名片消息 */
    public static final int UserCard = 6;
    /**
     * The call-related codes sit together at 99 to 102, apart from the content kinds at 1 to 6.
     */
    public final static int CALL = 100;
    public final static int CALLRequest = 99;
    public static final int CallCancel = 101;
    public static final int CallInvitation = 102;
    /**
     * 撤回消息
     */
    public static final int RECALL = 10;
    /**
     * 加入群
     */
    public static final int JoinGroup = 11;
    /**
     * 退群
     */
    public static final int QuitGroup = 12;
    /**
     * 销毁群
     */
    public static final int DestroyGroup = 13;
    /**
     * 修改群名称
     */
    public static final int ChangeGroupName = 14;
    /**
     * 更换群头像
     */
    public static final int ChangeGroupPhoto = 15;
    /**
     * 将某人移出群聊
     */
    public static final int RemoveGroupUser = 16;
    /**
     * 设置群管理员
     */
    public static final int SetGroupAdmin = 17;
    /**
     * 设置群用户昵称
     */
    public static final int SetGroupUserNickName = 18;
    /**
     * 设置群是否开放加入
     */
    public static final int SetOpenJoinGroup = 19;
    /**
     * 设置群主
     */
    public static final int SetGroupOwer = 20;
    /**
     * 新朋友申请
     */
    public static final int NewFriendApply = 21;
    /**
     * 新朋友申请同意
     */
    public static final int NewFriendAgree = 22;
    /**
     * 自己的新朋友已同意
     */
    public static final int NewFriendAgreeMySelf = 19923;
    /**
     * 消息回执:阅读回执
     */
    public static final int ReceiptRead = 30;

    /**
     * 删除消息
     */
    public static final int DeleteMsgs = 31;
    /**
     * 自动删除消息
     */
    public static final int AutoDelMsg = 32;
    /**
     * 删除会话
     */
    public static final int DeleteConversation = 33;
    /**
     * 消息回执：送达回执
     */
    public static final int ReceiveArrived = 41;
    /**
     * 收到服务器的回执，表示自己发送的消息用户无法解密
     */
    public static final int ReceiveDecryptFailed = 42;
    /**
     * 强制刷新群聊信息
     */
    public static final int GroupRefresh = 19996;
    /**
     * 刷新个人信息
     */
    public static final int UserInfoUpdateByMyself = 26;

    /**
     * 其他人被移出群聊
     */
    public static final int GroupRemoveOther = 9991;

    /**
     * 自己被移出群聊
     */
    public static final int GroupRemoveMine = 9992;

    /**
     * 自己加群
     */
    public static final int GroupAddMine = 9993;
    /**
     * 其他人加群
     */
    public static final int GroupAddOther = 9994;
    /**
     * 自己退群
     */
    public static final int GroupQuitMine = 9995;
    /**
     * 群管理员移除
     */
    public static final int GroupMangerRemove = 9996;

    /**
     * 判断消息类型是否会生成/更新会话列表
     *
     * @param msgType 消息类型
     * @return {@code true} - 会生成/更新会话列表;<br/>{@code  false} - 不会生成/更新会话列表
     */
    public static boolean canGenerateSendConversation(int msgType) {
        // Only UserInfoUpdateByMyself (26) returns false; every other value returns true,
        // including codes not declared in this class such as 0 or a negative number. A new type
        // that must not touch the conversation list therefore has to be added to this check.
        if (msgType == MessageType.UserInfoUpdateByMyself) {
            return false;
        } else {
            return true;
        }
    }
}
