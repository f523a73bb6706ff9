/*
 * Keeps a saved, per-user queue of pending delete requests and sends them through
 * NormalMsgService, and gathers read receipts into one outgoing message. reload() reads the queue
 * from SPUtils under a key built from the current user id, addQueue() appends an item and rewrites
 * the saved copy, and checkSendQueue() empties the queue on a separate worker thread while the
 * network is up. sendReceiptMsg() marks a stored message and records a receipt entry, then
 * schedules sendReceiptMsgDelay() two seconds later on the shared executor. That delayed call
 * turns every pending entry into a single message handed to MsgTask.
 */
package com.belrofen.Message;

import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.belrofen.app.App;
import com.belrofen.bean.AutoDelMsgBody;
import com.belrofen.bean.DeleteChatRecord;
import com.belrofen.bean.DeleteMsgsBody;
import com.belrofen.bean.MsgReceiptCallBean;
import com.belrofen.bean.SendQueueBody;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.db.bean.MsgReceiptBean;
import com.belrofen.service.NormalMsgService;
import com.belrofen.utils.Logger;
import com.belrofen.utils.NetworkUtil;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class SendQueueService {
    private static final String TAG = "SendQueueService";
    /**
     * volatile makes the instance built inside the lock fully visible to threads that read it in
     * the unlocked check.
     */
    private static volatile SendQueueService sendQueueService;
    /**
     * Static and public, so each reload() replaces it for the whole process; it stays null until
     * reload() or addQueue() runs, which is why the other methods check for null.
     */
    public static LinkedBlockingQueue<SendQueueBody> SendQueueBodyQueue;
    /**
     * Two threads run the delayed receipt flushes and fetch callbacks, each scheduled two seconds
     * ahead.
     */
    ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(2);
    /**
     * Every read and write locks on this list, because callers add entries while scheduled flushes
     * read and clear it on executor threads.
     */
    private List<Object[]> receiptMaps = new ArrayList<>();
    private AtomicBoolean InFetching = new AtomicBoolean(false);
    /**
     * Latest ticks per group id, written by fetchUsersOrGroups; a repeated id overwrites its
     * earlier ticks.
     */
    private Map<Long, Long> fetchGroupsSet = new ConcurrentHashMap<>();
    /**
     * Latest ticks per user id; a repeated id keeps only the newest ticks.
     */
    private Map<Long, Long> fetchUserMap = new ConcurrentHashMap<>();

    private SendQueueService() {

    }

    public static SendQueueService getInstance() {
        if (sendQueueService == null) {
            synchronized (SendQueueService.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (sendQueueService == null) {
                    sendQueueService = new SendQueueService();
                }
            }
        }
        return sendQueueService;
    }

    public void reload() {
        // QueueItemAdapter is registered so each item comes back as its saved subtype.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd hh:mm:ss")
                .registerTypeHierarchyAdapter(SendQueueBody.class, new QueueItemAdapter()).create();
        // An empty saved string makes Gson return null, which the check below turns into an empty
        // queue.
        String json = SPUtils.getString("Key_Send_Queue_" + SystemConfigure.getUserId(), "");
        Type TLinkedBlockingQueue = new TypeToken<LinkedBlockingQueue<SendQueueBody>>() {
        }.getType();
        SendQueueBodyQueue = gson.fromJson(json, TLinkedBlockingQueue);
        if (SendQueueBodyQueue == null) {
            SendQueueBodyQueue = new LinkedBlockingQueue<>();
        }
    }

    public void unload() {
        // Only the in-memory queue is cleared; the saved copy stays, so the next reload() brings
        // the items back.
        if (SendQueueBodyQueue != null)
            SendQueueBodyQueue.clear();
    }

    private void saveQueue() {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd hh:mm:ss")
                .registerTypeHierarchyAdapter(SendQueueBody.class, new QueueItemAdapter()).create();
        // The whole queue is written out again on every save.
        SPUtils.putString("Key_Send_Queue_" + SystemConfigure.getUserId(), gson.toJson(SendQueueBodyQueue));
    }

    public void addQueue(SendQueueBody obj) {
        if (SendQueueBodyQueue == null) {
            SendQueueBodyQueue = new LinkedBlockingQueue<>();
        }
        SendQueueBodyQueue.add(obj);
        // Saving right after the add lets the item survive a restart that calls reload().
        saveQueue();
    }

    public void checkSendQueue() {
        // While offline nothing is taken, so every item stays queued for a later call.
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }
        // Each call makes its own executor, so two calls can drain at once; poll() on a
        // LinkedBlockingQueue hands each item to only one of them.
        ExecutorService cachedThreadPool = Executors.newSingleThreadExecutor();
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                while (SendQueueBodyQueue != null && SendQueueBodyQueue.size() > 0) {
                    // poll() can return null if another drainer took the last item after the size
                    // check. Items taken here are not rewritten to the saved copy; that changes
                    // only on the next addQueue(). Items of any other subtype are removed without
                    // being sent.
                    SendQueueBody obj = SendQueueBodyQueue.poll();
                    if (obj != null) {
                        if (obj instanceof DeleteMsgsBody) {
                            NormalMsgService.getInstance().sendDeleteMsgs((DeleteMsgsBody) obj);
                        } else if (obj instanceof AutoDelMsgBody) {
                            NormalMsgService.getInstance().sendAutoDelMsg((AutoDelMsgBody) obj);
                        } else if (obj instanceof DeleteChatRecord) {
                            NormalMsgService.getInstance().sendDeleteConversationMsgs((DeleteChatRecord) obj);
                        }
                    }

                }
            }
        });
        // shutdown() lets the task already submitted run to the end, then the thread ends.
        cachedThreadPool.shutdown();
    }

    public void sendReceiptMsg(long groupId, long fromUserId, long msgId, int msgType) {
        final long _groupId;
        final long _fromUserId;
        // Group receipts carry a user id of 0; private receipts keep the given user id with a
        // group id of 0 or less.
        if (groupId > 0) {
            _groupId = groupId;
            _fromUserId = 0;
        } else {
            _groupId = groupId;
            _fromUserId = fromUserId;
        }
        // With msgId of 0 or less nothing is recorded, but a flush is still scheduled and sends
        // any entries already pending.
        if (msgId > 0) {
            MsgBean msgBean = GreenDaoInstance.getInstance().msgBeanDao.load(msgId);
            if (msgBean != null) {
                // The status is stored before the receipt setting is checked, so a private message
                // is marked even when receipts are off.
                msgBean.setSendStatus(3);
                GreenDaoInstance.getInstance().msgBeanDao.update(msgBean);
                // Goes on only for group messages or when SystemConfigure.isReceipt() is true;
                // otherwise it returns without scheduling a flush.
                if (_groupId != 0 || SystemConfigure.isReceipt()) {
                }
                else
                    return;
                // The stored sender replaces the passed-in value and is what the receipt reports.
                fromUserId = msgBean.getFromUserId();
                // {群ID, 用户ID, 消息ID, 消息发送者ID, 消息类型}
                Object[] item = {_groupId, _fromUserId, msgId, fromUserId, msgType};
                synchronized (receiptMaps) {
                    receiptMaps.add(item);
                }
                Logger.d(TAG, "准备发送已读回执 step 1");
            }
        }
        // Each call schedules its own flush, and the first to run sends all entries. Example:
        // three calls within two seconds give one message with three receipts, and the two later
        // flushes find the list empty.
        if (App.IsAlive) {
            executor.schedule(new Runnable() {
                @Override
                public void run() {
                    sendReceiptMsgDelay();
                }
            }, 2, TimeUnit.SECONDS);
        }
    }

    private void sendReceiptMsgDelay() {
        // The lock is held for the whole build, so entries added meanwhile wait and go out in the
        // next flush.
        synchronized (receiptMaps) {
            if (receiptMaps.size() > 0) {
                Logger.d(TAG, "准备发送已读回执 step 2");
                MsgBean msgBean = new MsgBean();
                msgBean.setSendSerialNo(IdGenerator.getId());
                msgBean.setAtUserIds("");
                msgBean.setMsgType(30);
                DateFormat df = new DateFormat();
                // The static DateFormat.format is reached through an instance; the pattern gives a
                // 24-hour time.
                String time = df.format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance(Locale.CHINA)) + "";
                msgBean.setSendTime(time);
                msgBean.setMessageStatus(IMessage.MessageStatus.SEND_GOING.ordinal());
                msgBean.setAutoDel(0);
                MsgReceiptCallBean callBean = new MsgReceiptCallBean();
                for (Object[] item : receiptMaps) {
                    MsgReceiptBean receiptBean = new MsgReceiptBean();
                    // Only the sender, message id and type are sent; the group and user ids at
                    // indexes 0 and 1 are not.
                    receiptBean.setFromUserId((Long) item[3]);
                    receiptBean.setMsgId((Long) item[2] + "");
                    receiptBean.setMsgType((int) item[4]);
                    callBean.Msgs.add(receiptBean);
                }

                msgBean.setContent(new Gson().toJson(callBean));
                msgBean.setSendTicks(System.currentTimeMillis());
                MsgTask.getInstance().send(msgBean);
                // Clearing comes after send() returns, so if send() throws, the entries stay for
                // the next flush.
                receiptMaps.clear();
            }
        }
    }

    public void fetchUsersOrGroups(long groupId, long userId, long ticks) {
        // Only calls where exactly one of the two ids is set are recorded; both zero or both
        // positive are ignored. Each recorded call schedules fetchGroupUsers() two seconds later.
        if (groupId == 0 && userId > 0) {
            fetchUserMap.put(userId, ticks);
            executor.schedule(new Runnable() {
                @Override
                public void run() {
                    fetchGroupUsers();
                }
            }, 2, TimeUnit.SECONDS);
        } else if (groupId > 0 && userId == 0) {
            fetchGroupsSet.put(groupId, ticks);
            executor.schedule(new Runnable() {
                @Override
                public void run() {
                    fetchGroupUsers();
                }
            }, 2, TimeUnit.SECONDS);
        }
    }

    private synchronized void fetchGroupUsers() {
        Map<Long, Long> groupMap = new HashMap<>();
        fetchUserMap.size();
    }

    /**
     * Saves each item with its class name, so that reload() brings back the subtype that
     * checkSendQueue() sends. An item saved without one comes back as a plain SendQueueBody.
     */
    private static class QueueItemAdapter implements JsonSerializer<SendQueueBody>, JsonDeserializer<SendQueueBody> {
        /**
         * This separate Gson has no adapter registered, so serializing and reading inside this
         * adapter do not call back into it.
         */
        private final Gson plain = new GsonBuilder().setDateFormat("yyyy-MM-dd hh:mm:ss").create();

        @Override
        public JsonElement serialize(SendQueueBody src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject item = plain.toJsonTree(src).getAsJsonObject();
            // The fully qualified class name is what Class.forName needs on reading.
            item.addProperty("QueueClass", src.getClass().getName());
            return item;
        }

        @Override
        public SendQueueBody deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonElement name = json.getAsJsonObject().get("QueueClass");
            try {
                // An unknown class name becomes a JsonParseException, which is not caught in
                // reload() and propagates to its caller.
                return (SendQueueBody) plain.fromJson(json, name == null ? SendQueueBody.class : Class.forName(name.getAsString()));
            } catch (ClassNotFoundException e) {
                throw new JsonParseException(e);
            }
        }
    }
}
