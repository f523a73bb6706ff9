/*
 * Applies incoming group-control messages to the local greenDAO database and announces the results
 * over EventBus. dealReceiveMsg first stores the raw message, then parses its JSON content into a
 * GroupMsgBean. It switches on the message type to update group details, member rows, and admin or
 * owner flags, often adding a local hint line through NormalMsgService. Most branches post a
 * GroupUpdata body, or a GroupSetRefreshBody, so listeners can refresh. Unless a branch returns
 * early, the incoming-message status is then changed and a GroupMsgEvent is posted. Two private
 * helpers each mark the group as quit for the current user inside one transaction.
 */
package com.belrofen.service;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.belrofen.Message.GroupMsgEvent;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.bean.GroupMsgBean;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.GroupDetailsDaoUtils;
import com.belrofen.db.GroupUsersDaoUtils;
import com.belrofen.db.IncomingMsgDaoUtils;
import com.belrofen.db.MsgDBUtile;
import com.belrofen.db.bean.ConversationBean;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.bean.GroupUserBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.db.dao.ConversationBeanDao;
import com.belrofen.utils.SystemConfigure;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

public class GroupMsgService {

    private static final String TAG = "GroupMsgService";
    /**
     * Lazily created single instance; volatile so the unsynchronized read in getInstance sees a
     * fully built object.
     */
    private static volatile GroupMsgService msgService;

    private GroupMsgService() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one. The lock is on
     * FriendBeanDaoUtils.class, so it is shared with any other code that synchronizes on that
     * class.
     */
    public static GroupMsgService getInstance() {
        if (msgService == null) {
            synchronized (FriendBeanDaoUtils.class) {
                if (msgService == null) {
                    msgService = new GroupMsgService();
                }
            }
        }
        return msgService;
    }

    /**
     * Types 11 to 20 have their own branches; any other type only gets the message saved, the
     * status change and the GroupMsgEvent. Branches that return early (types 17 and 19 when the
     * group is not stored, type 20 when the group or the new owner's row is missing) also skip the
     * status change and the final event.
     */
    public void dealReceiveMsg(MsgBean msgBean) {
        // insertOrReplace overwrites any row with the same primary key, so a redelivered message
        // does not add a second row.
        GreenDaoInstance.getInstance().msgBeanDao.insertOrReplace(msgBean);
        Log.d("in~~~daoSession.runInTx", msgBean.getMsgId() + "");
        Log.d("in~~~daoSession.runInTx", msgBean.getSendTime() + "");
        Gson gson = new Gson();
        // Content is parsed once for all types; each branch reads only the fields that belong to
        // its type.
        GroupMsgBean bean = gson.fromJson(msgBean.getContent(), GroupMsgBean.class);
        // The body carries the group id, the stored message and its type; some branches change the
        // type or fill beanList before posting.
        EventBusPostBody.GroupUpdata body = new EventBusPostBody.GroupUpdata();
        body.groupId = msgBean.getToGroupId();
        body.setMsgBean(msgBean);
        body.type = msgBean.getMsgType();
        switch (msgBean.getMsgType()) {
            case 11://添加群成员
                // Member additions are handed on with the body; this branch posts nothing itself.
                MsgDBUtile.getGroupDetails(bean.getUserItems(), body);
                break;
            case 12://成员退群
                // The member row is read before it is deleted so the posted body can still carry
                // the leaving member.
                GroupUserBean groupUserBean = GroupUsersDaoUtils.findByGroupIdAndId(msgBean.getToGroupId(), bean.getRetreatUserId());
                body.beanList.add(groupUserBean);
                GroupUsersDaoUtils.deleByGroupIdAndId(msgBean.getToGroupId(), bean.getRetreatUserId());
                EventBus.getDefault().post(body);
                break;
            case 13://解散群
                dealDestroyGroup(msgBean, body);
                break;
            case 14://修改群名
                GroupDetailsBean detailsBean2 = GroupDetailsDaoUtils.find(msgBean.getToGroupId());
                // Only a real change is written; when the stored name already equals the new one,
                // nothing is updated, posted or hinted. TextUtils.equals treats two nulls as
                // equal.
                if (detailsBean2 != null && !TextUtils.equals(detailsBean2.getGroupName(), bean.getNewGroupName())) {
                    String capText;
                    detailsBean2.setGroupName(bean.getNewGroupName());
                    GroupDetailsDaoUtils.update(detailsBean2);
                    EventBus.getDefault().post(body);
                    // The hint names the sender when the sender is in the group's member list,
                    // otherwise it uses a generic wording.
                    GroupUserBean operateGroupUser = detailsBean2.getGroupUser(msgBean.getFromUserId());
                    if (operateGroupUser != null) {
                        capText = operateGroupUser.getShowName() + " 已修改了群名为“" + bean.getNewGroupName() + "”";
                    } else {
                        capText = "本群名已改为 “" + bean.getNewGroupName() + "”";
                    }
                    NormalMsgService.getInstance().generateHintText(0, msgBean.getToGroupId(), capText);
                }

                break;
            case 15://修改群头像
                GroupDetailsBean detailsBean = GroupDetailsDaoUtils.find(msgBean.getToGroupId());
                // Unlike the name branch, the photo is written, posted and hinted even when the
                // URL is unchanged.
                if (detailsBean != null) {
                    detailsBean.setPhotoUrl(bean.getNewGroupPhoto());
                    GroupDetailsDaoUtils.update(detailsBean);
                    EventBus.getDefault().post(body);
                    String capText2;
                    GroupUserBean operateGroupUser = detailsBean.getGroupUser(msgBean.getFromUserId());
                    if (operateGroupUser != null) {
                        capText2 = operateGroupUser.getShowName() + " 修改了本群的头像";
                    } else {
                        capText2 = "本群的头像已被更改";
                    }
                    NormalMsgService.getInstance().generateHintText(0, msgBean.getToGroupId(), capText2);

                }
                break;

            case 16: {//移除群成员
                boolean matchCurrentUser = false;
                // The current user id is held as a string, so each removed id is turned into text
                // to compare; for example, removedUserId 42 becomes "42".
                for (Long removedUserId : bean.getRemovedUserIds()) {
                    if (SystemConfigure.getUserId().equals(removedUserId + "")) {
                        matchCurrentUser = true;
                        break;
                    }
                }
                // If the current user is among the removed ids, the whole group is marked as quit;
                // otherwise only the listed members are removed and the body is retyped to 9991
                // before posting.
                if (matchCurrentUser) {//本人被移除群
                    dealRemoveMe(msgBean, body);
                } else {
                    body.type = 9991;//群成员删除
                    MsgDBUtile.removeGroupUser(body, msgBean.getToGroupId(), bean.getRemovedUserIds());
                    EventBus.getDefault().post(body);

                }
            }
            break;

            case 17: {//变更管理员
                // Admin flags are only recalculated for members already stored for this group; ids
                // that match no stored member are ignored.
                GroupDetailsBean groupDetailsBean = GroupDetailsDaoUtils.find(msgBean.getToGroupId());
                if (groupDetailsBean == null) {
                    return;
                }
                String adminHit = "";
                List<GroupUserBean> changeGroupUsers = new ArrayList<>();
                // hasAdd ends true only when the current user is in the added list and not also in
                // the removed list.
                boolean hasAdd = false;
                // changeGroupUsers collects the newly added and removed admins plus untouched members
                // who were already admins, and is saved in one batch. A user listed in both added and
                // removed ends up not admin, because removal is applied second.
                for (GroupUserBean groupUserBean2 : groupDetailsBean.getGroupUsers()) {
                    boolean isChange = false;
                    if (bean.getAddedAdminUserIds().contains(groupUserBean2.getUserId())) {
                        groupUserBean2.setIsAdmin(true);
                        if (SystemConfigure.getUserId().equals(groupUserBean2.getUserId() + "")) {
                            hasAdd = true;
                        }
                        isChange = true;
                        changeGroupUsers.add(groupUserBean2);
                    }
                    if (bean.getRemovedAdminUserIds().contains(groupUserBean2.getUserId())) {
                        groupUserBean2.setIsAdmin(false);
                        if (!isChange) {
                            changeGroupUsers.add(groupUserBean2);
                        }
                        if (SystemConfigure.getUserId().equals(groupUserBean2.getUserId() + "")) {
                            hasAdd = false;
                        }
                        isChange = true;
                    }
                    if (!isChange) {
                        if (groupUserBean2.getIsAdmin()) {
                            changeGroupUsers.add(groupUserBean2);
                        }
                    }
                }
                // All collected rows are saved together; members that were and stay non-admins are
                // not rewritten.
                GroupUsersDaoUtils.addGroupUsers(changeGroupUsers);

                // The group-level admin flag is written, and a hint produced, only when the new
                // value differs from the stored flag, so a repeated message adds no second hint.
                if (hasAdd) {
                    if (!groupDetailsBean.getIsAdmin()) {
                        groupDetailsBean.setIsAdmin(true);
                        GroupDetailsDaoUtils.update(groupDetailsBean);
                        adminHit = "您已成为群组管理员";
                    }
                } else {
                    if (groupDetailsBean.getIsAdmin()) {
                        groupDetailsBean.setIsAdmin(false);
                        GroupDetailsDaoUtils.update(groupDetailsBean);
                        adminHit = "您已不是管理员";
                    }
                }
                if (!TextUtils.isEmpty(adminHit)) {
                    NormalMsgService.getInstance().generateHintText(0, msgBean.getToGroupId(), adminHit);
                }
                // Posted even when no hint was made, so member lists refresh after any admin
                // change.
                EventBus.getDefault().post(body);
            }
            break;
            case 18: {//修改群昵称
                // The sender's id selects the member row whose nickname changes.
                GroupUserBean groupUserBean2 = GroupUsersDaoUtils.findByGroupIdAndId(msgBean.getToGroupId(), msgBean.getFromUserId());
                boolean needRefresh = false;
                if (groupUserBean2 != null) {
                    groupUserBean2.setUserNickname(bean.getGroupUserNickname());
                    GroupUsersDaoUtils.update(groupUserBean2);
                    needRefresh = true;
                }
                GroupDetailsBean groupDetailsBean = GroupDetailsDaoUtils.find(msgBean.getToGroupId());
                if (groupDetailsBean != null) {
                    // Clearing the group's cached member collections makes the next read pick up
                    // the new nickname. A refresh is posted if either the member row or the group
                    // was found.
                    groupDetailsBean.resetGroupUsers();
                    groupDetailsBean.resetGroupUsersMap();
                    needRefresh = true;
                }
                if (needRefresh) {
                    EventBus.getDefault().post(body);
                }
            }
            break;
            case 19://修改群是否开放加入
                GroupDetailsBean groupDetailsBean = GroupDetailsDaoUtils.find(msgBean.getToGroupId());
                if (groupDetailsBean == null) {
                    return;
                }
                // This branch posts a GroupSetRefreshBody for the group instead of the GroupUpdata
                // body.
                groupDetailsBean.setIsOpenJoin(bean.isOpenJoin());
                GroupDetailsDaoUtils.update(groupDetailsBean);
                EventBus.getDefault().post(new EventBusPostBody.GroupSetRefreshBody(msgBean.getToGroupId()));
                break;
            case 20://更改群主
                GroupDetailsBean groupDetailsBean1 = GroupDetailsDaoUtils.find(msgBean.getToGroupId());
                if (groupDetailsBean1 == null) {
                    return;
                }
                // An owner id of 0 changes and posts nothing here, though the status update and
                // GroupMsgEvent still follow.
                if (0 != bean.getGroupOwerUserId()) {
                    String ditai = "";
                    // When the current user is the new owner, their own member row is updated, the
                    // group gets both the admin and creator flags, and a hint is added. Otherwise
                    // the new owner's row is looked up by getAdminUserId, and the method returns
                    // if it is missing.
                    if (SystemConfigure.getUserId().equals(bean.getGroupOwerUserId() + "")) {
                        GroupUserBean ownerNew = GroupUsersDaoUtils.findByGroupIdAndId(msgBean.getToGroupId(), Long.parseLong(SystemConfigure.getUserId()));
                        if (ownerNew != null) {
                            ownerNew.setIsAdmin(true);
                            GroupUsersDaoUtils.update(ownerNew);
                        }
                        groupDetailsBean1.setIsAdmin(true);
                        groupDetailsBean1.setIsCreater(true);
                        GroupDetailsDaoUtils.update(groupDetailsBean1);
                        ditai = "您已成为本群群主";
                    } else {
                        GroupUserBean ownerNew = GroupUsersDaoUtils.findByGroupIdAndId(msgBean.getToGroupId(), bean.getAdminUserId());
                        if (ownerNew == null) {
                            return;
                        }
                        ownerNew.setIsAdmin(true);
                        GroupUsersDaoUtils.update(ownerNew);
                    }
                    // The sender is treated as the previous owner and loses the admin flag on its
                    // member row.
                    GroupUserBean ownerOld = GroupUsersDaoUtils.findByGroupIdAndId(msgBean.getToGroupId(), msgBean.getFromUserId());
                    if (ownerOld != null) {
                        ownerOld.setIsAdmin(false);
                        GroupUsersDaoUtils.update(ownerOld);
                    }
                    if (!TextUtils.isEmpty(ditai)) {
                        NormalMsgService.getInstance().generateHintText(0, msgBean.getToGroupId(), ditai);
                    }

                    EventBus.getDefault().post(body);
                }


                break;
        }
        // Runs after the branch's own posts: the incoming record gets status 2, then the
        // GroupMsgEvent goes out.
        IncomingMsgDaoUtils.changeStatus(msgBean.getMsgId(), 2);
        GroupMsgEvent messageEvent = new GroupMsgEvent(msgBean, "");
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * Everything inside the transaction is skipped when the group is not stored locally, but the
     * body is still retyped to 9992 and posted afterwards. Long.parseLong throws if the stored
     * user id is not numeric, which rolls the transaction back.
     */
    private void dealRemoveMe(final MsgBean msgBean, final EventBusPostBody.GroupUpdata body) {
        GreenDaoInstance.getInstance();
        GreenDaoInstance.daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                GroupDetailsBean groupDetailsBean = GreenDaoInstance.getInstance().groupDetailsBeanDao.load(msgBean.getToGroupId());
                if (groupDetailsBean != null) {
                    groupDetailsBean.setQuitGroup(1);
                    GreenDaoInstance.getInstance().groupDetailsBeanDao.update(groupDetailsBean);
                    GroupUserBean groupUserBean = groupDetailsBean.getGroupUser(Long.parseLong(SystemConfigure.getUserId()));
                    if (groupUserBean != null) {
                        groupUserBean.setQuitGroup(1);
                        GreenDaoInstance.getInstance().groupUserBeanDao.update(groupUserBean);
                    }
                    QueryBuilder<ConversationBean> queryBuilder = GreenDaoInstance.getInstance().conversationBeanDao.queryBuilder()
                            .where(ConversationBeanDao.Properties.FromGroupId.eq(msgBean.getToGroupId()));
                    List<ConversationBean> conversationBeans = queryBuilder.build().list();
                    ConversationBean conversationBean = null;
                    //同一个群存在多条会话时只保留一条
                    if (conversationBeans.size() > 1) {
                        // executeDeleteWithoutDetachingEntities deletes the rows in SQL but leaves
                        // their entities in the identity scope. detachAll clears that cache before
                        // the kept row is inserted again. For example, three conversations for the
                        // group leave only the first one.
                        conversationBean = conversationBeans.get(0);
                        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();//删除该id下面的所有会话详情
                        GreenDaoInstance.getInstance().conversationBeanDao.detachAll();//清空缓存
                        GreenDaoInstance.getInstance().conversationBeanDao.insert(conversationBean);//插入保留的一个
                    } else if (conversationBeans.size() == 1) {
                        conversationBean = conversationBeans.get(0);
                    }
                    // The unread reset and the hint run only when at least one conversation
                    // existed for the group.
                    if (conversationBean != null) {
                        //未读数归零
                        ConversationService.getInstance().resetUnread(0, msgBean.getToGroupId());
                        ConversationService.getInstance().dealSendHintMsg(0, msgBean.getToGroupId(), "您已被移除群聊", true);
                    }
                }
            }
        });
        body.type = 9992;//群删除
        EventBus.getDefault().post(body);
    }

    /**
     * Same steps as dealRemoveMe, except that the unread count is not reset and the hint text
     * differs.
     */
    private void dealDestroyGroup(final MsgBean msgBean, final EventBusPostBody.GroupUpdata body) {
        GreenDaoInstance.getInstance();
        GreenDaoInstance.daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                GroupDetailsBean groupDetailsBean = GreenDaoInstance.getInstance().groupDetailsBeanDao.load(msgBean.getToGroupId());
                if (groupDetailsBean != null) {
                    groupDetailsBean.setQuitGroup(1);
                    GreenDaoInstance.getInstance().groupDetailsBeanDao.update(groupDetailsBean);
                    GroupUserBean groupUserBean = groupDetailsBean.getGroupUser(Long.parseLong(SystemConfigure.getUserId()));
                    if (groupUserBean != null) {
                        groupUserBean.setQuitGroup(1);
                        GreenDaoInstance.getInstance().groupUserBeanDao.update(groupUserBean);
                    }
                    QueryBuilder<ConversationBean> queryBuilder = GreenDaoInstance.getInstance().conversationBeanDao.queryBuilder()
                            .where(ConversationBeanDao.Properties.FromGroupId.eq(msgBean.getToGroupId()));
                    List<ConversationBean> conversationBeans = queryBuilder.build().list();
                    ConversationBean conversationBean = null;
                    //同一个群存在多条会话时只保留一条
                    if (conversationBeans.size() > 1) {
                        conversationBean = conversationBeans.get(0);
                        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();//删除该id下面的所有会话详情
                        GreenDaoInstance.getInstance().conversationBeanDao.detachAll();//清空缓存
                        GreenDaoInstance.getInstance().conversationBeanDao.insert(conversationBean);//插入保留的一个
                    } else if (conversationBeans.size() == 1) {
                        conversationBean = conversationBeans.get(0);
                    }
                    // Hint is added only if a conversation for the group existed.
                    if (conversationBean != null) {
                        ConversationService.getInstance().dealSendHintMsg(0, msgBean.getToGroupId(), "本群已解散", true);
                    }
                }
            }
        });
        // Posted after the transaction, even when the group was not stored and nothing was
        // changed.
        body.type = 9992;//群删除
        EventBus.getDefault().post(body);
    }
}
