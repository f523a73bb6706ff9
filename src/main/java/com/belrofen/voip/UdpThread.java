/*
 * Sends media payloads over one UDP socket to a main or backup server address and receives the
 * server's replies, splitting short acknowledgement strings from data messages handed to a
 * SocketListener. Each send gets an increasing serial and is kept in a ten-entry pending queue.
 * While the main line is in use, it is also timestamped in receiveCheckMap. run() starts a checker
 * thread that resends an unacknowledged packet once after 60 ms, drops it after 100 ms, and moves
 * to the backup line when a main-line serial waits over 2000 ms. An ack clears both records, and
 * close() ends both loops through isPublishing.
 */
package com.belrofen.voip;

import android.text.TextUtils;

import com.belrofen.bean.EventBusPostBody;
import com.belrofen.logging.Log;
import com.belrofen.network.ApiConstants;
import com.belrofen.utils.DataUtil;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SystemConfigure;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 在这个线程里做socket连接
 * 接受、发送消息
 * 统计丢包情况，网络情况等，来调整发送的策略
 */
public class UdpThread extends Thread implements Runnable {

    private static final String TAG = UdpThread.class.getSimpleName();
    private DatagramSocket socket;
    /**
     * Shared stop flag read by the receive loop and the checker thread; volatile so a false
     * written by close() on another thread is seen by both loops.
     */
    private volatile boolean isPublishing = false;

    private SocketListener socketListener = null;
    /**
     * Serial of the next packet; it advances only after a successful send, so a send that fails
     * with an IOException leaves the number for the next call to reuse.
     */
    private int sendSerial = 0;
    /**
     * Parsed while the object is constructed and outside the constructor's try, so a non-numeric
     * user id makes the constructor throw NumberFormatException.
     */
    private int currentUserId = Integer.parseInt(SystemConfigure.getUserId());
    /**
     * Set to false by changeToBackupLine; no method here sets it back to true, so once switched
     * the thread stays on the backup line.
     */
    private boolean useMainLine = true;// 是否使用主线路数据
    private static final int Max_Change_Url_Times = 2000;//单位为ms 2s，如果时间到了当前线路都没有收到服务器的答复，切换地址
    /**
     * Holds only serials sent on the main line; an entry leaves on an ack that arrives within 2000
     * ms, and the whole map is emptied on switching lines.
     */
    ConcurrentHashMap<Integer, Long> receiveCheckMap = new ConcurrentHashMap<>();// ke为sendSerial，value是发送时间
    /**
     * Keeps at most ten sent packets awaiting an ack; offering an eleventh drops the oldest, so at
     * a high send rate a packet can leave before the checker resends it.
     */
    private LimitQueue limitQueue = new LimitQueue(10);// 存放待确认消息的队列

    public UdpThread() {
        try {

            // Created unbound so address reuse can be set before bind; port 0 lets the system pick
            // a free local port. A failure here is only logged.
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(0));
            Log.d(TAG, "init socket");
        } catch (Exception e) {
            Log.e(TAG, "init error", e);
        }
    }

    public void setSocketListener(SocketListener socketListener) {
        this.socketListener = socketListener;
    }

    /**
     * Frames the payload behind a 14-byte header: 4 bytes voip id, 4 bytes serial, 4 bytes user
     * id, then a 2-byte payload length. A 1000-byte payload gives a 1014-byte packet. voipDid must
     * parse as an int; the NumberFormatException otherwise thrown is not an IOException and
     * reaches the caller.
     */
    public void sendPackData(String voipDid, byte[] videoData) {
        try {
            int voipDidInt = Integer.parseInt(voipDid);

            ByteBuffer videoBuffer = ByteBuffer.allocate(videoData.length + 14);
            // Only the first four bytes of each converted array are copied into the header.
            videoBuffer.put(DataUtil.int2ByteArr(voipDidInt), 0, 4);// voipId
            videoBuffer.put(DataUtil.int2ByteArr(sendSerial), 0, 4);// sendSerial
            videoBuffer.put(DataUtil.int2ByteArr(currentUserId), 0, 4);// current userId
            videoBuffer.put(DataUtil.intToShortByteArr(videoData.length), 0, 2);
            videoBuffer.put(videoData);

            byte[] byteSendData = videoBuffer.array();
            Log.d(TAG, "sendPackData ok voipDidInt=" + voipDidInt + "、sendSerial=" + sendSerial);
            // The destination host is resolved on every send; a resolution failure is an
            // IOException and goes to the listener like a send failure.
            DatagramPacket packet;
            if (useMainLine) {// 如果用主线路，发送后记录到receiveCheckMap，在其他地方判断是否发送失败
                packet = new DatagramPacket(byteSendData, byteSendData.length,
                        InetAddress.getByName(ApiConstants.VoipLocalUrl),
                        ApiConstants.VoipLocalPort);
            } else {
                packet = new DatagramPacket(byteSendData, byteSendData.length,
                        InetAddress.getByName(ApiConstants.VoipLocalBackupUrl),
                        ApiConstants.VoipLocalBackupPort);
            }
            socket.send(packet);
            // Only main-line sends are timed, so the line-switch check never looks at backup
            // traffic.
            if (useMainLine) {
                receiveCheckMap.put(sendSerial, System.currentTimeMillis());// 数据发送时间戳
            }

            // 放入待确认队列，用于丢包重传
            BufferData item = new UdpThread.BufferData(sendSerial, packet, System.currentTimeMillis(), 0);
            // The stored packet keeps its destination, so a later resend goes to the line that was
            // active at first send, even after a switch.
            limitQueue.offer(item);

            sendSerial++;
        } catch (IOException e) {
            Log.e(TAG, "sendPackData error", e);
            // socketListener must already be set, since it is called here without a null check.
            socketListener.error(e);
        }
    }

    /**
     * Sends the framed packet again unchanged, keeping its serial and address; the checker thread
     * calls it while holding the pending list's lock.
     */
    public void resendPackData(int sendSerial, DatagramPacket packet) {
        try {
            socket.send(packet);
            Log.d(TAG, "resendPackData sendSerial=" + sendSerial);
        } catch (IOException e) {
            Log.e(TAG, "resendPackData error", e);
            socketListener.error(e);
        }
    }

    /**
     * Sets isPublishing before starting the checker, whose loop runs only while that flag is true,
     * then posts that the main line is in use. super.run() does nothing here because this thread
     * has no Runnable target.
     */
    @Override
    public void run() {
        super.run();
        //用于接收服务器端响应数据的容器
        Log.d(TAG, "start run");
        isPublishing = true;
        limitQueue.start();
        EventBus.getDefault().post(new EventBusPostBody.UdpMainLineChangeBody(true));

        try {
            Logger.d(TAG, "begin receive message");
            while (isPublishing) {
                // A fresh 4096-byte buffer each round; receive() discards the part of a longer
                // datagram that does not fit.
                byte[] responseData = new byte[4096];
                DatagramPacket responsePack = new DatagramPacket(responseData, responseData.length);
                //接收数据
                socket.receive(responsePack);
                byte[] data = responsePack.getData();//获取数据报中的原始数据
                // The whole buffer is decoded with the platform default charset, including the
                // zero bytes after the datagram's end.
                String strReceiveData = new String(data);

                // Keeps the text before the first NUL character, trimming the zero padding; for
                // example, a two-digit ack followed by zeros comes out as just those two digits.
                Pattern p = Pattern.compile("([^\0]*)");
                Matcher m = p.matcher(strReceiveData);
                if (m.find(0)) {
                    strReceiveData = m.group(1);
                }

                if (!TextUtils.isEmpty(strReceiveData)) {
                    if (strReceiveData.length() < 10) {// 如果长度小于10,说明是服务器返回的确认码
                        Logger.d(TAG, "ackSerial=" + strReceiveData);
                        // check() parses the string as an int; a short reply that is not a number
                        // throws, which leaves the loop through the catch below and closes the
                        // thread.
                        limitQueue.check(strReceiveData);
                        continue;
                    }
                    socketListener.receiveSocketData(strReceiveData);
                }
            }
        } catch (Exception e) {
            // Any failure ends the loop and is reported to the listener. This includes the
            // SocketException raised when close() shuts the socket during a blocking receive.
            Log.e(TAG, e.getMessage());
            socketListener.error(e);
        } finally {
            Log.d(TAG, "close");
            // close() may already have run from another thread; a second call is harmless to the
            // socket because it is closed only while still open.
            close();
        }
    }

    /**
     * 关闭UDPSocket
     */
    public void close() {
        // Clearing the flag first lets the checker leave its loop within about one 28 ms sleep and
        // keeps run() from starting another receive.
        isPublishing = false;
        limitQueue.clear();

        if (socket != null && !socket.isClosed()) {
            // Closing the socket makes a blocked receive() throw, which is how run() leaves its
            // loop.
            socket.close();
        }
        try {
            this.interrupt();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public boolean isUseMainLine() {
        return useMainLine;
    }

    /**
     * 从主地址切换到备用地址，
     * 会修改成员变量
     */
    private void changeToBackupLine(int serial) {
        // Every later sendPackData goes to the backup address. It is reached both from the checker
        // thread and from check() on the receive thread.
        Logger.d(TAG, "changeToBackupLine serial=" + serial);
        useMainLine = false;
        receiveCheckMap.clear();
        EventBus.getDefault().post(new EventBusPostBody.UdpMainLineChangeBody(false));
    }

    /**
     * 发送的数据缓存，用于发送丢包重传
     */
    public static class BufferData {
        private int sendSerial;
        private DatagramPacket sendData;
        private long sendTime;
        /**
         * Number of resends so far; the checker allows one, so a packet goes out at most twice.
         */
        private int tryTimes;

        public BufferData(int sendSerial, DatagramPacket sendData, long sendTime, int tryTimes) {
            this.sendSerial = sendSerial;
            this.sendData = sendData;
            this.sendTime = sendTime;
            this.tryTimes = tryTimes;
        }

        public int getSendSerial() {
            return sendSerial;
        }

        public void setSendSerial(int sendSerial) {
            this.sendSerial = sendSerial;
        }

        public DatagramPacket getSendData() {
            return sendData;
        }

        public void setSendData(DatagramPacket sendData) {
            this.sendData = sendData;
        }

        public long getSendTime() {
            return sendTime;
        }

        public void setSendTime(long sendTime) {
            this.sendTime = sendTime;
        }

        public int getTryTimes() {
            return tryTimes;
        }

        public void setTryTimes(int tryTimes) {
            this.tryTimes = tryTimes;
        }
    }

    /**
     * An inner class, so its checker and check() read the outer thread's isPublishing, useMainLine
     * and receiveCheckMap; changes to the list synchronize on linkedList itself.
     */
    public class LimitQueue {
        private LinkedList<UdpThread.BufferData> linkedList;
        private int limitedSize;

        public LimitQueue(int limitedSize) {
            linkedList = new LinkedList<>();
            this.limitedSize = limitedSize;
        }

        /**
         * Evicts the oldest entry when full. Example: with limit 10 and serials 0 to 9 queued,
         * offering serial 10 removes serial 0.
         */
        public void offer(UdpThread.BufferData item) {
            synchronized (linkedList) {
                if (linkedList.size() >= limitedSize) {
                    linkedList.poll();
                }
                linkedList.offer(item);
            }
        }

        public BufferData get(int index) {
            return linkedList.get(index);
        }

        /**
         * getFirst and getLast throw NoSuchElementException on an empty queue.
         */
        public BufferData getLast() {
            return linkedList.getLast();
        }

        public BufferData getFirst() {
            return linkedList.getFirst();
        }

        public int getLimit() {
            return limitedSize;
        }

        /**
         * A smaller limit is applied only through later offers, each of which removes a single
         * entry, so the list can stay above the new limit for a while.
         */
        public void setLimitedSize(int limitedSize) {
            this.limitedSize = limitedSize;
        }

        public int size() {
            return linkedList.size();
        }

        /**
         * 启动检查的循环
         */
        public void start() {
            // The checker wakes about every 28 ms while isPublishing is true. inspectTimes counts
            // ticks; the line-switch test runs when it exceeds 35 and then restarts from 1, so
            // about every 36 ticks, near one second. Its first main-line serial older than 2000 ms
            // switches lines and ends that scan.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int inspectTimes = 0;
                    while (isPublishing) {// 需要一直循环，不然每次都要去开启线程
                        if (useMainLine && inspectTimes > 35) {// 35*28=1000毫秒每次
                            long currentTime = System.currentTimeMillis();
                            for (Map.Entry<Integer, Long> entry : receiveCheckMap.entrySet()) {
                                if (currentTime - entry.getValue() > Max_Change_Url_Times) {
                                    // 大于2000ms没收到服务器响应，切换为备用线路
                                    Integer key = entry.getKey();
                                    changeToBackupLine(key);
                                    break;
                                }
                            }
                            inspectTimes = 0;
                        }
                        inspectTimes++;
                        if (linkedList.size() > 0) {
                            // Removals are collected and applied after the loop, because removing
                            // from a LinkedList during for-each iteration throws
                            // ConcurrentModificationException.
                            List<BufferData> needRemoveList = new ArrayList<>();
                            synchronized (linkedList) {
                                for (BufferData item : linkedList) {
                                    // Each entry passes three ages: up to 60 ms it waits, from 61
                                    // to 100 ms with no prior try it is resent once, and once
                                    // resent or older than 100 ms it is removed. Example: sent at
                                    // 0 with ticks at 20, 48 and 76, it is resent at 76 and
                                    // removed at the tick near 104.
                                    long currentTime = System.currentTimeMillis();
                                    // 最多重发一次，超过100ms或已重发过的移出队列
                                    if (item.getTryTimes() < 1 &&
                                            currentTime - item.getSendTime() <= 100) {
                                        if (currentTime - item.getSendTime() > 60) {// 超过60ms未确认则重发
                                            item.setTryTimes(item.getTryTimes() + 1);
                                            resendPackData(item.getSendSerial(), item.getSendData());
                                        }
                                        continue;
                                    }
                                    needRemoveList.add(item);
                                }
                                if (needRemoveList.size() > 0) {
                                    for (BufferData item : needRemoveList) {
                                        linkedList.remove(item);
                                    }
                                }
                            }
                        }
                        try {
                            Thread.sleep(28);// 休眠一个帧时间
                        } catch (InterruptedException e) {
                            // An interrupt is only printed, so the loop stops only when
                            // isPublishing becomes false.
                            e.printStackTrace();
                        }
                    }

                }
            }).start();
        }

        public void clear() {
            synchronized (linkedList) {
                linkedList.clear();
            }
        }

        /**
         * Handles one ack serial. On the main line, a serial still in receiveCheckMap is removed
         * if the ack came within 2000 ms; a later ack switches to the backup line instead. The
         * matching pending packet, if still queued, is then removed so it is not resent. An ack
         * for a packet already dropped changes nothing in the queue.
         */
        public void check(String strAckSerial) {
            int ackSerial = Integer.parseInt(strAckSerial);
            Long sendTime = receiveCheckMap.get(ackSerial);
            if (useMainLine && sendTime != null) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - sendTime > Max_Change_Url_Times) {
                    // 大于2s没收到服务器响应，切换为备用线路
                    changeToBackupLine(ackSerial);
                } else {
                    receiveCheckMap.remove(ackSerial);
                }
            }
            UdpThread.BufferData findOne = null;
            synchronized (linkedList) {// 加一个锁，许是数据被其他地方修改了也说不定
                for (BufferData one : linkedList) {
                    if (one != null && one.getSendSerial() == ackSerial) {
                        findOne = one;
                        break;
                    }
                }
                if (findOne != null) {
                    linkedList.remove(findOne);
                }
            }
        }

        @Override
        public String toString() {
            // BufferData does not override toString, so each entry prints as Object's default
            // class name and hash.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < linkedList.size(); i++) {
                builder.append(linkedList.get(i));
                builder.append(" ");
            }
            return builder.toString();
        }
    }

    /**
     * receiveSocketData runs on the receive loop; error runs on whichever thread hit the send or
     * receive failure.
     */
    interface SocketListener {

        void receiveSocketData(String message);

        void sendSocketData(byte[] sendData);

        void error(Throwable throwable);
    }
}
