/*
 * Runs the same capture pipeline as PublisherBase, but for the call tracked by
 * VoipMultiManager.voipId. start() launches a publish thread and, 100 ms later, a collect thread
 * that VAD-filters, Opus-encodes and encrypts 20 ms frames and queues ten-frame messages. The
 * publish thread sends each message as raw bytes prefixed with the local user id through
 * sendMsg(byte[]), with no Base64 step. isUseMainLine reports the line state of an attached
 * udpThread. stop() ends both loops and notifies the listener 500 ms later.
 */
package com.belrofen.voip;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.belrofen.im.opus.OpusUtils;
import com.belrofen.utils.DataUtil;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.voip.audio.AudioRecorderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

public abstract class PublisherMultiBase implements UdpThread.SocketListener {

  private static final String TAG = PublisherMultiBase.class.getSimpleName();

  protected int audioSessionId;

  protected String voipCode;
  protected String voipId;

  protected HandlerThread handlerCollectThread;
  protected HandlerThread handlerPublishThread;

  /**
   * Volatile because start() and stop() write it while both worker loops read it as their exit
   * condition.
   */
  protected volatile boolean isPublishing = false;

  protected LinkedBlockingDeque<byte[]> dataQueue = new LinkedBlockingDeque<byte[]>();

  final Base64Util.Encoder encoder = Base64Util.getEncoder();

  protected int sendSerial;

  protected boolean isMute;

  static final int SAMPLE_RATE = 16000;
  static final int NUM_CHANNELS = 1;
  static final int FRAME_SIZE = 160;
  static final int BUFFER_LENGTH = 80;

  protected String userIdCompose;

  private PublisherListener publisherListener;

  /**
   * init() runs before myUserIdByteArray is filled, so an override sees the field initializer's
   * array rather than the user id bytes.
   */
  public PublisherMultiBase(String userIdCompose, PublisherListener publisherListener) {
    this.userIdCompose = userIdCompose;
    this.publisherListener = publisherListener;
    init();
    // SystemConfigure.getUserId() must be a decimal int string; otherwise Integer.parseInt throws
    // NumberFormatException and construction fails. These 4 bytes prefix every outgoing message.
    myUserIdByteArray = DataUtil.int2ByteReverseArr(Integer.parseInt(SystemConfigure.getUserId()));
  }

  /**
   * Delegates to udpThread; returns false while none is attached.
   */
  public boolean isUseMainLine () {
      if (udpThread != null) {
          return udpThread.isUseMainLine();
      }
      return false;
  }

  public void setMute(boolean isMute){
    this.isMute = isMute;
  }

  public int getAudioSessionId() {
    return audioSessionId;
  }

  public synchronized void start(String voipCode, String voipId) {
    this.voipCode = voipCode;
    this.voipId = voipId;

    // Called before the workers exist, so OpusUtils has the new code before the first frame is
    // encrypted.
    OpusUtils.instance().initCheckCode(voipCode);

    // The per-call state is reset here because the collect loop only increments sendSerial.
    sendSerial = 0;
    isPublishing = true;
    lowTimes = 0;
    hightTimes = 0;
    needSend = true;

      AudioRecorderManager.getInstance().startRecording();
      audioSessionId = AudioRecorderManager.getInstance().getAudioSessionId();

    // The publish thread starts first; the collect thread is posted with a 100 ms delay.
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
            }, 100);
  }

  public synchronized void stop() {

    Logger.d(TAG, TAG + " stop");
    // Even when not publishing, the listener is still told after 500 ms, so a repeated stop() is
    // answered too.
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

    isPublishing = false;

    Logger.d(TAG, TAG + " stop 1");
      AudioRecorderManager.getInstance().stop();

    Logger.d(TAG, TAG + " stop 2");

    // Queued audio is dropped, not sent.
    dataQueue.clear();    // 清空待发队列;
    isMute = false;
    if(handlerPublishThread != null) {
      // interrupt() wakes a blocking take() or sleep in publishData; quit() ends each Looper once
      // its running task returns.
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
   * Besides the id and code, this also keeps the puller for the call. A running collect loop ends
   * once voipId no longer matches VoipMultiManager.voipId.
   */
  public void initParams(String voipId, String voipCode, PullerMultiBase pullerTask) {
    this.voipId = voipId;
    this.voipCode = voipCode;
    this.pullerTask = pullerTask;
  }

  // 麦克风采集，并存入队列的过程
  private void collectData() {
      int readSize;
      // This local Long shadows the Base64 encoder field and holds the native Opus handle,
      // released after the loop.
      Long encoder = OpusUtils.instance().createEncoder(SAMPLE_RATE, NUM_CHANNELS, 8 * 256);
      OpusUtils.instance().createWebRTCVad();
      short[] shortBuffer = new short[FRAME_SIZE * 2 * NUM_CHANNELS];
      int doNothingCount = 0;
      int readTimes = 0;
      List<byte[]> list = new ArrayList<byte[]>();
      int testSendCount = 0;
      int testCount = 0;
      if (dataQueue == null) {
          dataQueue = new LinkedBlockingDeque<byte[]>();
      }
      dataQueue.clear();
      // The loop ends on stop() or when VoipMultiManager.voipId changes; caught exceptions keep
      // the cleanup below reachable.
      while (isPublishing && dataQueue != null && voipId.equalsIgnoreCase(VoipMultiManager.voipId)) {
          readSize = AudioRecorderManager.getInstance().read(shortBuffer, 0, shortBuffer.length);
          testCount ++;
          // Reads of zero or less, or of more than twice the buffer length, are skipped entirely;
          // only testCount has advanced.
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
                      // 只有语音激活检测到(VAD)有语音的时候，才进行编码
                      needSendInt = OpusUtils.instance().encode(encoder, shortBuffer, 0, encodedBuffer);
                      if (needSendInt > 0) {
                          byte[] sendBytes = new byte[needSendInt];
                          System.arraycopy(encodedBuffer, 0, sendBytes, 0, needSendInt);
                          byte[] sendTemp = new byte[needSendInt];
                          // The output has the same length as the input, so the entry length
                          // written next is the encoded length.
                          OpusUtils.instance().encryData(sendBytes, sendTemp, needSendInt, voipCode);
                          byte[] head = new byte[1];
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

                  // push() puts the marker ahead of all queued audio; it is added only when a
                  // 500th read passes the size check.
                  if(testCount % 500 == 0) {
                      byte[] head = new byte[1];
                      head[0] = (byte) 0xb7;
                      dataQueue.push(head);
                  }

                  // Always exactly ten entries at flush. For example, four 40-byte frames and six
                  // silent ones give 6 + 160 + 10 = 176 bytes.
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

                      list = new ArrayList<byte[]>();

                      readTimes = 0;
                      testSendCount = 0;

                      // add() appends at the tail; on this unbounded deque it behaves like
                      // offer().
                      dataQueue.add(sendData);

                      // 消息中可能包含0长度的音频帧
                      sendSerial ++;
                  }

              } catch (Exception e) {
                  Log.e(TAG, "启动发送出错", e);
                  e.printStackTrace();
              }
          }
      }

      // Logged when the multi-call id changed under this running instance.
      if(!voipId.equalsIgnoreCase(VoipMultiManager.voipId)) {
          Logger.e(TAG, "发送异常，当前有2个线程通话，older voipId=" + voipId + "、new voipId=" + VoipMultiManager.voipId);
      }

      OpusUtils.instance().destroyEncoder(encoder);
      OpusUtils.instance().freeWebRTCVad();

  }


  /**
   * The same VAD test as PublisherBase, with the rate written as 16000, equal to SAMPLE_RATE.
   */
  private boolean needSend(short[] sourceAudio, int size) {

    // 没有读到数据，直接return false
    if(size == 0) {
      return false;
    }
    // 判断当前结果是否有音频中的内容
    boolean checkResult = OpusUtils.instance().checkVad(16000, sourceAudio, size) > 0 ? true : false;
    return checkResult;
  }

  // 声音传输
  private void publishData() {
      if (dataQueue == null) {
          dataQueue = new LinkedBlockingDeque<byte[]>();
      }
      dataQueue.clear();
      byte[] sendByte;
      while (isPublishing && voipId.equalsIgnoreCase(VoipMultiManager.voipId)) {

          // While disconnected, this polls every 30 ms and leaves messages building up in the
          // queue.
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

              // Blocks until a message arrives; the interrupt from stop() ends the wait.
              sendByte = dataQueue.take();
              if (sendByte != null) {
                  // 消息不需要base64编码
                  // 发送前在消息头加上4字节的自己的用户ID
                  byte[] sendData = new byte[sendByte.length + 4];

                  // Layout is [4-byte user id][message]: a 176-byte audio batch goes out as 180
                  // bytes, and a 1-byte 0xB7 marker as 5.
                  System.arraycopy(myUserIdByteArray, 0, sendData, 0, 4);
                  System.arraycopy(sendByte, 0, sendData, 4, sendByte.length);
                  sendMsg(sendData);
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

      // This thread stops the publisher itself when the multi-call id has moved on, which quits
      // its own HandlerThread and notifies the listener.
      if(!voipId.equalsIgnoreCase(VoipMultiManager.voipId)) {
          Logger.e(TAG, "发送异常，当前有2个线程通话，older voipId=" + voipId + "、new voipId=" + VoipMultiManager.voipId);
          stop();
      }

      Log.d(TAG, "publishData 结束");
  }

  protected abstract boolean isConnected();

  /**
   * Receives the prefixed raw bytes on the publish thread; the queue empties only as fast as this
   * returns.
   */
  protected abstract void sendMsg(byte[] body);

  /**
   * Called from the constructor before subclass fields are initialized; the default does nothing.
   */
  protected void init() {
  }

  private int lowTimes = 0;
  private int hightTimes = 0;

  private boolean needSend = true;

  static final int maxLowTimes = 25;
  static final int maxHightTimes = 2;

  /**
   * Overwritten in the constructor with the user id bytes; publishData copies its first 4 bytes
   * into every message.
   */
  byte[] myUserIdByteArray = new byte[4];


  /**
   * isUseMainLine returns false while this is null.
   */
  UdpThread udpThread;

    PullerMultiBase pullerTask;
}
