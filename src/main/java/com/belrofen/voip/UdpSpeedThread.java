/*
 * Measures UDP round-trip time to the VoIP relay by sending ten numbered probes one at a time and
 * waiting for each number to come back. run() resets the counters, starts a sender thread through
 * beginTestData(), then blocks in receive() and passes short replies to check(). The outstanding
 * probe is held as a (serial, send time) entry, cleared either by a matching reply in check() or
 * by the sender's 2000 ms timeout, and the next probe goes out only after that. Counters and the
 * entry are shared by both threads; check() and the timeout block synchronize on this object.
 */
package com.belrofen.voip;

import android.text.TextUtils;

import com.belrofen.logging.Log;
import com.belrofen.network.ApiConstants;
import com.belrofen.utils.DataUtil;
import com.belrofen.utils.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.AbstractMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UdpSpeedThread extends Thread implements Runnable {
    private static final String TAG = UdpSpeedThread.class.getSimpleName();

    /**
     * Serves both as the per-probe timeout and as the time charged to a timed-out probe, 2000 ms.
     */
    private final static int Max_Change_Url_Times = 2000;
    private final static int totalTestTimes = 10;

    private DatagramSocket socket;
    private SocketListener socketListener = null;
    private boolean useMainLine=true;
    private boolean isSpeedTesting = false;
    private SpeedTest.TestListener testListener;
    /**
     * Key is the probe serial and value its send time in milliseconds; null means no probe is
     * outstanding.
     */
    private Map.Entry<Integer, Long> sendSerialEntry;
    /**
     * totalTime adds 2000 ms for each failed probe, so the average covers every probe, not only
     * the answered ones.
     */
    int successTimes = 0;
    int faildTimes = 0;
    int totalTime = 0;


    /**
     * The socket is created unbound so that address reuse can be set before bind(). Port 0 lets
     * the system choose a free local port. Errors are only logged.
     */
    public UdpSpeedThread(boolean useMainLine, SpeedTest.TestListener testListener) {
        try {
            this.useMainLine = useMainLine;
            this.testListener = testListener;
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(0));
            Log.d(TAG, "init socket");
        } catch (Exception e) {
            Log.e(TAG,"init error", e);
        }
    }

    /**
     * Polls every 3 ms. It sends the next probe only when none is pending and fewer than ten have
     * been sent; otherwise it checks the pending probe for timeout.
     */
    public void beginTestData(){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int testSerial = 1;

                while (isSpeedTesting) {
                    // After sending serial 1, testSerial becomes 2, and the following iterations
                    // take the else branch until the entry is cleared.
                    if(sendSerialEntry == null && testSerial <= totalTestTimes){
                        sendTestData(testSerial);
                        testSerial++;
                    } else {
                        synchronized (UdpSpeedThread.this) {
                        if(sendSerialEntry != null && sendSerialEntry.getValue() != null){
                            long beginTime = sendSerialEntry.getValue();
                            // An unanswered probe counts as failed after 2000 ms, and 2000 ms is
                            // added to totalTime, so the average is taken over every probe.
                            if(System.currentTimeMillis() - beginTime > Max_Change_Url_Times){
                                int sendSerial = sendSerialEntry.getKey();
                                sendSerialEntry = null;
                                faildTimes++;
                                totalTime += Max_Change_Url_Times;
                                testListener.show(String.format("   第%d次失败，时间 > %d ms", sendSerial, Max_Change_Url_Times));

                                // The tenth outcome prints the summary. For example, nine replies
                                // totalling 450 ms and one timeout give (450 + 2000) / 10 = 245
                                // ms. With no replies the average stays 0 and is left out.
                                if(successTimes + faildTimes >= totalTestTimes){
                                    int averageTime = 0;
                                    if(successTimes > 0){
                                        averageTime = totalTime/(successTimes + faildTimes);
                                    }
                                    testListener.show(String.format("合计：%d次正常%s，%d次失败", successTimes, averageTime > 0? "，平均"+averageTime+"ms":"", faildTimes));
                                }
                            }
                        }
                        }
                    }

                    // The sender stops once serial 10 has been sent (testSerial becomes 11) and
                    // settled by a reply or a timeout, then calls complete().
                    if(testSerial >= totalTestTimes + 1 && sendSerialEntry == null){
                        isSpeedTesting = false;
                        break;
                    }

                    try {
                        Thread.sleep(3);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // complete() runs only after all ten serials were sent. If the flag was cleared
                // earlier, for example by close() after a receive error, the loop exits with
                // testSerial at 10 or less and complete() is skipped.
                if(testSerial >= totalTestTimes + 1){
                    testListener.complete();
                    // Closing the socket also makes a receive() still blocked on the other thread
                    // throw, which ends run().
                    close();
                }
            }
        });
        thread.start();
    }

    /**
     * Encodes the serial as four bytes, while check() expects the reply as decimal text. If the
     * address lookup throws, no entry is recorded and that serial is counted neither way. If
     * send() throws, the already recorded entry later times out as a failure.
     */
    private void sendTestData(int testSerial) {
        try {
            byte[] serialByte = new byte[4];
            System.arraycopy(DataUtil.int2ByteArr(testSerial), 0, serialByte, 0, 4);

            Log.d(TAG, "sendTestData ok testSendSerial=" + testSerial);
            DatagramPacket packet;
            if(useMainLine){
                packet = new DatagramPacket(
                        serialByte, serialByte.length,
                        InetAddress.getByName(ApiConstants.VoipLocalUrl),
                        ApiConstants.VoipLocalPort);
            } else {
                packet = new DatagramPacket(
                        serialByte, serialByte.length,
                        InetAddress.getByName(ApiConstants.VoipLocalBackupUrl),
                        ApiConstants.VoipLocalBackupPort);
            }
            // The entry is recorded before send() so that a quick reply finds it.
            sendSerialEntry = new AbstractMap.SimpleEntry<Integer, Long>(testSerial, System.currentTimeMillis());
            socket.send(packet);
        } catch (IOException e) {
            Log.e(TAG, "sendTestData error", e);
            if (socketListener != null) {
                socketListener.error(e);
            }
        }
    }

    @Override
    public void run() {
        super.run();
        Log.d(TAG, "start run");
        isSpeedTesting = true;
        sendSerialEntry = null;
        successTimes = 0;
        faildTimes = 0;
        totalTime = 0;

        beginTestData();

        try {
            /*
            * 每次socket调用recevie()方法都会阻塞等待，直到收到消息
            * */
            Logger.d(TAG, "begin receive message");
            while (isSpeedTesting) {
                // Uses a new 4096-byte buffer for each packet. new String(bytes) decodes the whole
                // buffer, including the trailing zero bytes the pattern below strips.
                byte[] targetByte = new byte[4096];
                DatagramPacket receviePacket = new DatagramPacket(targetByte, 4096);
                socket.receive(receviePacket);  // 接收服务器发来的消息返回的包
                byte[] bytes = receviePacket.getData();
                String message = new String(bytes);

                /*这里只取\0之前的内容*/
                Pattern pattern = Pattern.compile("([^\0]*)");
                // The pattern keeps the text before the first NUL, so a reply "7" followed by zero
                // bytes becomes "7".
                Matcher m = pattern.matcher(message);
                if (m.find(0)) {
                    message = m.group(1);
                    Logger.d(TAG, "message=" + message);
                }
                // The length check skips empty and long packets. A short non-numeric one makes
                // parseInt in check() throw, which leaves the loop through the catch and close().
                if (!TextUtils.isEmpty(message) && message.length() < 10) {
                    Logger.d(TAG, "ackSerial=" + message);
                    check(message);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            Log.d(TAG, "close");
            close();
        }

    }

    /*
    * 调用该close函数以停止线程
    * */
    public void close() {
        // Clearing the flag stops both loops, and closing the socket unblocks receive().
        // interrupt() targets this thread, not the sender. Both threads call close(); the
        // isClosed() check skips a second close.
        this.isSpeedTesting = false;
        if (socket != null && !socket.isClosed()) {
            socket.close();
        }
        try {
            interrupt();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * ack the socket message
     */
    public synchronized void check(String ack) {
        // A late reply for a probe that already timed out does not match the pending serial and is
        // ignored. For example, if probe 3 timed out and probe 4 is pending, "3" counts for
        // nothing.
        int serial = Integer.parseInt(ack);

        if(sendSerialEntry != null && sendSerialEntry.getKey() == serial){
            int sendSerial = sendSerialEntry.getKey();
            long spendTime = System.currentTimeMillis() - sendSerialEntry.getValue();

            successTimes++;
            totalTime+=spendTime;
            testListener.show(String.format("   第%d次正常，时间 %d ms", sendSerial, spendTime));

            // After the tenth outcome, clearing the flag lets the receive loop exit when this
            // returns, and the sender stops on its next check.
            if(successTimes + faildTimes >= totalTestTimes){
                int averageTime = 0;
                if(successTimes > 0){
                    averageTime = totalTime/(successTimes + faildTimes);
                }
                testListener.show(String.format("合计：%d次正常%s，%d次失败", successTimes, averageTime > 0? "，平均"+averageTime+"ms":"", faildTimes));
                isSpeedTesting = false;
            }
            // Cleared last, so the sender, waiting in its else branch, sends the next serial only
            // after this reply is fully recorded.
            sendSerialEntry = null;
        }
    }

    /**
     * Within this class only error() is invoked, and only when a listener has been set.
     */
    interface SocketListener {
        void error(Throwable e);

        void receiveSocketData(String message);

        void sendSocketData(byte[] bytes);
    }
}
