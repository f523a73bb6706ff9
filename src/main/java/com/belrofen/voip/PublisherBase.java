/*
 * Captures microphone audio for a voice call and hands it to a subclass for transport. start()
 * begins recording and launches two HandlerThreads. The collect thread reads 20 ms PCM frames and
 * runs VAD on each. It Opus-encodes and encrypts the voiced frames, groups them ten to a message
 * and queues each message on dataQueue. The publish thread takes each queued message,
 * Base64-encodes it and passes it to the subclass's sendMsg() whenever isConnected() is true. Both
 * loops run while isPublishing is set and voipId still equals VoipManager.voipId; stop() clears
 * the flag, interrupts and quits both threads, and tells the listener on the main thread 500 ms
 * later.
 */
package com.belrofen.voip;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.belrofen.im.opus.OpusUtils;
import com.belrofen.utils.DataUtil;
import com.belrofen.utils.Logger;
import com.belrofen.voip.audio.AudioRecorderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 麦克风录音发布者基类。
 *
 * 继承关系：
 *   PublisherBase          ← 发送 Base64 字符串消息（本类）
 *   PublisherMultiBase     ← 发送字节消息，采集逻辑与本类相同
 *
 * 要点：
 *   - 采集线程（collectData）和发送线程（publishData）解耦
 *   - VAD 语音活动检测：无声帧不编码，省带宽
 *   - Opus 编码 + 加密后通过 Base64 发送
 */
public abstract class PublisherBase {

    private static final String TAG = "PublisherBase";

    /** Opus 音频参数 */
    static final int SAMPLE_RATE = 16000;   // 采样率 16kHz
    static final int NUM_CHANNELS = 1;      // 单声道
    /**
     * FRAME_SIZE * 2 * NUM_CHANNELS sizes the read buffer at 320 shorts, which at SAMPLE_RATE
     * 16000 is 20 ms of mono audio.
     */
    static final int FRAME_SIZE = 160;
    /**
     * Each frame is encoded into a buffer of this size, and its length is then stored in a single
     * byte; any length up to 80 fits in that byte.
     */
    static final int BUFFER_LENGTH = 80;    // Opus 编码输出缓冲区长度

    /** VAD 连续帧计数阈值 */
    static final int maxLowTimes = 25;
    static final int maxHightTimes = 2;

    private int lowTimes = 0;               // 连续无声帧计数
    private int hightTimes = 0;             // 连续有声帧计数
    private boolean needSend = true;        // 当前是否在说话状态

    /**
     * Passed to initCheckCode in start() and to OpusUtils.encryData as the key argument for every
     * voiced frame.
     */
    protected String voipCode;              // 当前通话码（用于加密）
    protected String voipId;               // 当前通话会话ID

    /** 两条线程：采集线程录音编码，发送线程发消息 */
    protected HandlerThread handlerCollectThread;  // 采集线程：从麦克风读 PCM→VAD判断→Opus编码→加密→放入 dataQueue
    protected HandlerThread handlerPublishThread;  // 发送线程：从 dataQueue 取出 → Base64编码 → 发送

    /**
     * Volatile because start() and stop() write it on the caller's thread, while both worker loops
     * read it as their exit condition.
     */
    protected volatile boolean isPublishing = false;  // 是否正在录音发送
    protected int audioSessionId;           // 麦克风会话ID

    /** 编码完成的音频字节数组队列，采集线程写入，发送线程读取 */
    protected LinkedBlockingDeque<byte[]> dataQueue = new LinkedBlockingDeque<>();

    /** Base64 编码器（复用避免每次创建） */
    final Base64Util.Encoder encoder = Base64Util.getEncoder();

    /** 发送序号 */
    protected int sendSerial;

    /** 是否静音（麦克风开关） */
    protected boolean isMute;

    protected String userIdCompose;

    private PublisherListener publisherListener;

    /**
     * init() is called last, after both fields are set, so an override can read them; it still
     * runs before any subclass field initializers or constructor body.
     */
    public PublisherBase(String userIdCompose, PublisherListener publisherListener) {
        this.userIdCompose = userIdCompose;
        this.publisherListener = publisherListener;
        init();
    }

    /**
     * Read by the collect thread on every frame; while true, no frame is encoded or queued, and
     * sendSerial advances once every ten reads.
     */
    public void setMute(boolean isMute){
        this.isMute = isMute;
    }

    public int getAudioSessionId() {
        return audioSessionId;
    }

    /** 开始通话：启动采集线程和发送线程 */
    public synchronized void start(String voipCode, String voipId) {
        this.voipCode = voipCode;
        this.voipId = voipId;

        // Runs before either worker thread exists, so OpusUtils has the new code before
        // collectData encrypts anything.
        OpusUtils.instance().initCheckCode(voipCode);

        // The per-call state is reset here because collectData only ever increments sendSerial and
        // never zeroes it.
        sendSerial = 0;
        isPublishing = true;
        lowTimes = 0;
        hightTimes = 0;
        needSend = true;

        // Recording is started before the collect thread is created, and the session id is read
        // only after recording has begun.
        AudioRecorderManager.getInstance().startRecording();
        audioSessionId = AudioRecorderManager.getInstance().getAudioSessionId();

        // The publish thread starts first and is already in its loop when the collect thread,
        // posted with a 100 ms delay, produces its first message.
        handlerPublishThread = new HandlerThread("publish");
        handlerPublishThread.start();
        new Handler(handlerPublishThread.getLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        publishData();
                    }
                });

        handlerCollectThread = new HandlerThread("collect");
        handlerCollectThread.start();
        new Handler(handlerCollectThread.getLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        collectData();
                    }
                }, 100); // 延迟100ms启动采集
    }

    /** 停止通话：停止录音和发送线程，并延迟通知监听者 */
    public synchronized void stop() {

        Logger.d(TAG, TAG + " stop");
        // A stop() while not publishing still schedules onPublishStopped, so the listener hears
        // back for a repeated stop or for one made before start().
        if (!isPublishing) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            Logger.d(TAG, TAG + " stop !isPublishing && audioRecord == null");
            if (publisherListener != null) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d(TAG, TAG + " stop !isPublishing && audioRecord == null uiHandler run");
                        publisherListener.onPublishStopped(voipId);
                    }
                }, 500);
            }
            return;
        }

        // Cleared before anything else so both worker loops fail their test on the next pass.
        isPublishing = false;

        AudioRecorderManager.getInstance().stop();

        // Audio still queued is discarded rather than sent.
        dataQueue.clear();    // 清空待发队列;
        isMute = false;
        if(handlerPublishThread != null) {
            // interrupt() wakes the publish thread from a blocking take() or sleep; the caught
            // InterruptedException sends it back to the loop test, which now fails. quit() then
            // ends each Looper once its running task returns.
            handlerPublishThread.interrupt();
            handlerPublishThread.quit();
        }

        if(handlerCollectThread != null) {
            handlerCollectThread.interrupt();
            handlerCollectThread.quit();
        }

        Handler uiHandler = new Handler(Looper.getMainLooper());
        Logger.d(TAG, TAG + " stop final Handler uiHandler step 2");
        if (publisherListener != null) {
            Logger.d(TAG, TAG + " stop final Handler uiHandler step 2 1");
            // The callback runs on the main thread 500 ms after stop() returns.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.d(TAG, TAG + " stop final Handler uiHandler step 3");
                    publisherListener.onPublishStopped(voipId);
                }
            }, 500);
        }
    }

    /**
     * Replaces the id and code without touching the threads; a running loop compares voipId with
     * VoipManager.voipId on every pass, so a change here can end it.
     */
    public void initParams(String voipId, String voipCode) {
        this.voipId = voipId;
        this.voipCode = voipCode;
    }

    /**
     * 采集线程：从麦克风读取 PCM 数据，编码 + 加密后放入 dataQueue。
     *
     * 采集流程（每次读取 320 个采样点，即 20ms）：
     *   1. VAD 判断是否有人说话（needSend）
     *   2. 有声音 → Opus 编码 → 加密 → 加入分包列表
     *   3. 无声时，若列表中已有音频帧或无声未满 6 帧，则补一个 0 长度帧；否则每 5 帧序号加 1
     *   4. 每采集 500 帧放入一个 0xB7 单字节包
     *   5. 累积 10 个帧后合并发送，格式：[包头0xB6 1字节][序号4字节][包数量1字节][各包: 长度1字节+数据]
     */
    private void collectData() {
        int readSize;
        // This local Long shadows the Base64 encoder field and holds the native Opus encoder
        // handle, which destroyEncoder releases after the loop.
        Long encoder = OpusUtils.instance().createEncoder(SAMPLE_RATE, NUM_CHANNELS, 8 * 256);
        // VAD 初始化
        OpusUtils.instance().createWebRTCVad();
        short[] shortBuffer = new short[FRAME_SIZE * 2 * NUM_CHANNELS];

        // 连续无声（或静音）帧计数
        int doNothingCount = 0;
        // 当前待合并的音频帧数量
        int readTimes = 0;
        List<byte[]> list = new ArrayList<byte[]>();
        // 待合并音频帧的数据总长度
        int testSendCount = 0;
        // 已读取的帧数
        int testCount = 0;
        if (dataQueue == null) {
            dataQueue = new LinkedBlockingDeque<byte[]>();
        }
        // Both worker methods clear the queue on entry, so nothing left from an earlier call is
        // sent.
        dataQueue.clear();
        // The loop ends when stop() clears isPublishing or when another call replaces
        // VoipManager.voipId; exceptions inside are caught, so the encoder and VAD below are freed
        // in every case.
        while (isPublishing && dataQueue != null && voipId.equalsIgnoreCase(VoipManager.voipId)) {
            readSize = AudioRecorderManager.getInstance().read(shortBuffer, 0, shortBuffer.length);
            // testCount counts every read, including reads that fail the size check below, and
            // drives the periodic 0xB7 marker.
            testCount ++;
            // A read returning zero or less, or more than twice the buffer length, skips the whole
            // frame: only testCount changes.
            if (readSize > 0 && readSize <= shortBuffer.length * 2) {
                try {
                    if(isMute) {
                        doNothingCount ++;
                        // 静音时每10帧序号加1
                        if(doNothingCount % 10 == 0) {
                            sendSerial ++;
                        }
                    } else if (needSend(shortBuffer, readSize)) {
                        doNothingCount = 0;
                        int needSendInt;
                        byte[] encodedBuffer = new byte[BUFFER_LENGTH];
                        // Only frames that VAD marks as voiced reach the encoder; a non-positive
                        // result drops the frame without adding a list entry.
                        needSendInt = OpusUtils.instance().encode(encoder, shortBuffer, 0, encodedBuffer);
                        if (needSendInt > 0) {
                            byte[] sendBytes = new byte[needSendInt];
                            System.arraycopy(encodedBuffer, 0, sendBytes, 0, needSendInt);
                            byte[] sendTemp = new byte[needSendInt];
                            OpusUtils.instance().encryData(sendBytes, sendTemp, needSendInt, voipCode);
                            byte[] head = new byte[1];
                            // Each list entry is a one-byte length followed by that many encrypted
                            // bytes; a 40-byte frame gives a 41-byte entry.
                            head[0] = (byte) (needSendInt & 0xff);
                            byte[] allByte = new byte[1 + sendTemp.length];
                            System.arraycopy(head, 0, allByte, 0, 1);
                            System.arraycopy(sendTemp, 0, allByte, 1, sendTemp.length);
                            list.add(allByte);
                            readTimes++;
                            testSendCount += needSendInt;
                        }
                        doNothingCount = 0;
                    } else {
                        doNothingCount ++;
                        // 按照VAD的标记，目前不说话
                        if (readTimes > 0 ){
                            byte[] head = new byte[1];
                            head[0] = (byte) (0 & 0xff);
                            list.add(head);
                            testSendCount += 0;
                            readTimes++;
                        } else if (readTimes == 0 && doNothingCount < 6) {
                            byte[] head = new byte[1];
                            head[0] = (byte) (0 & 0xff);
                            list.add(head);
                            testSendCount += 0;
                            readTimes++;
                        } else {
                            if (doNothingCount % 5 == 0) {
                                sendSerial ++;
                            }
                        }
                    }
                    // push() puts this one-byte marker at the head of the deque, ahead of any
                    // queued audio. It is added only when the 500th, 1000th, … read also passes
                    // the size check.
                    if(testCount % 500 == 0) {
                        byte[] head = new byte[1];
                        head[0] = (byte) 0xb7;
                        dataQueue.push(head);
                    }
                    // Each pass adds at most one entry, so a flush always carries exactly ten.
                    // msgLength is 6 header bytes + payload + one length byte per entry; four
                    // 40-byte voiced frames and six silent ones give 6 + 160 + 10 = 176.
                    if (list.size() >= 10) {
                        int msgLength = 6 + testSendCount + list.size();

                        // 待发送的数据
                        byte[] sendData = new byte[msgLength];

                        //第一部分是1个自己的数据包头
                        byte[] sendHead = new byte[1];
                        sendHead[0] = (byte)0xB6;
                        System.arraycopy(sendHead, 0, sendData, 0, 1);

                        // 第二部分包序号
                        byte[] sendSerialByte = DataUtil.int2ByteReverseArr(sendSerial);
                        // Bytes 1–4 hold the serial in whatever order DataUtil.int2ByteReverseArr
                        // produces; byte 5 holds the entry count.
                        System.arraycopy(sendSerialByte, 0, sendData, 1, 4);

                        // 第三部分当前包中有多少音频包
                        byte btyeTemp = (byte)list.size();
                        byte[] sendBtyeTemp = new byte[1];
                        sendBtyeTemp[0] = btyeTemp;
                        System.arraycopy(sendBtyeTemp, 0, sendData, 5, 1);

                        // 第四部分各包具体内容，每包包含1个字节的长度数据和其后该长度音频数据
                        int totalSize = 6;
                        for (byte[] item : list) {
                            byte[] tempByte = new byte[item.length];
                            System.arraycopy(item, 0, tempByte, 0, item.length);
                            System.arraycopy(tempByte, 0, sendData, totalSize, item.length);
                            totalSize += item.length;
                        }

                        // A fresh list, with readTimes and testSendCount reset, so the next
                        // message is sized from zero.
                        list = new ArrayList<byte[]>();
                        readTimes = 0;
                        testSendCount = 0;
                        // offer() appends at the tail, so audio messages leave in capture order.
                        dataQueue.offer(sendData);

                        // 消息中可能包含0长度的音频帧
                        sendSerial ++;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "启动发送出错", e);
                    e.printStackTrace();
                }
            }
        }

        // Logged whenever the global call id no longer matches this instance's id when the loop
        // ends.
        if(!voipId.equalsIgnoreCase(VoipManager.voipId)) {
            Logger.e(TAG, "发送异常，当前有2个线程通话，older voipId=" + voipId + "、new voipId=" + VoipManager.voipId);
        }

        // The native encoder and VAD are released on the same collect thread that created them.
        OpusUtils.instance().destroyEncoder(encoder);
        OpusUtils.instance().freeWebRTCVad();

    }

    // 根据语音检测结果，判断是否需要发送
    private boolean needSend(short[] sourceAudio, int size) {

        // 没有读到数据，直接return false
        if(size == 0) {
            return false;
        }
        // 判断当前结果是否有音频中的内容
        boolean checkResult = OpusUtils.instance().checkVad(SAMPLE_RATE, sourceAudio, size) > 0 ? true : false;
        // Any positive checkVad result counts as speech; zero or negative counts as silence.
        return checkResult;
    }

    /**
     * 发送线程：从 dataQueue 取出编码数据，Base64 编码后调用子类的 sendMsg() 发送。
     * 子类只需实现 isConnected() 和 sendMsg() 即可接入不同传输方式
     */
    private void publishData() {
        if (dataQueue == null) {
            dataQueue = new LinkedBlockingDeque<byte[]>();
        }
        dataQueue.clear();
        byte[] sendByte;
        while (isPublishing && voipId.equalsIgnoreCase(VoipManager.voipId)) {
            // While the transport reports disconnected, this polls every 30 ms and takes nothing,
            // so messages from the collect thread build up in the unbounded queue.
            if (!isConnected()) {
                try {
                    Thread.sleep(30);
                    continue;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }
            }
            try {
                // take() blocks until a message arrives. The interrupt from stop() ends the wait
                // with InterruptedException, caught below, and the loop test then sees
                // isPublishing false.
                sendByte = dataQueue.take();
                if (sendByte != null) {
                    // Every message, whether an audio batch or a 0xB7 marker, goes to the subclass
                    // as one Base64 string.
                    String sendSerialTemp = encoder.encodeToString(sendByte);
                    sendMsg(sendSerialTemp);
                } else {
                    try {
                        Log.d(TAG, "消息采样包为空，休眠100ms");
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // When another call has replaced the global id, this thread calls stop() itself. That
        // clears the flag, interrupts and quits its own HandlerThread, and notifies the listener.
        if(!voipId.equalsIgnoreCase(VoipManager.voipId)) {
            Logger.e(TAG, "发送异常，当前有2个线程通话，older voipId=" + voipId + "、new voipId=" + VoipManager.voipId);
            stop();
        }
        Log.d(TAG, "publishData 结束");

    }

    /**
     * Checked before every take(); returning false pauses sending but not capture.
     */
    protected abstract boolean isConnected();

    /**
     * Called on the publish thread once per queued message; the queue empties only as fast as this
     * returns.
     */
    protected abstract void sendMsg(String serialString);

    /**
     * Called from the constructor before subclass field initializers run; the default does
     * nothing.
     */
    protected void init() {
    }

}
