/*
 * Generates load for message sending: a background thread picks random known friends or groups and
 * sends 100 text messages of random content through MsgBeanUtil. Random string and character
 * helpers supply the content.
 */
package com.belrofen.service;

import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.utils.MsgBeanUtil;

import java.util.List;
import java.util.Random;

public class TestService {
    private static final String TAG = "TestService";

    private TestService() {

    }

    private static volatile TestService testService;

    public static TestService getInstance() {
        if (testService == null) {
            synchronized (TestService.class) {
                if (testService == null) {
                    testService = new TestService();
                }
            }
        }
        return testService;
    }


    /**
     * 实现随机发送消息
     */
    public void autoSendMsg() {
        // Runs off the calling thread; the method returns as soon as the thread starts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<FriendBean> friendBeanList =
                        GreenDaoInstance.getInstance().friendBeanDao.loadAll();
                List<GroupDetailsBean> groupDetailsBeanList =
                        GreenDaoInstance.getInstance().groupDetailsBeanDao.loadAll();
                // Each of the 100 iterations targets either a group or a friend, never both, with
                // the unused id set to 0.
                for (int i = 0; i < 100; i++) {
                    Random random = new Random();
                    long groupId;
                    long friendId;
                    // nextInt(3) gives 0, 1 or 2, and % 2 equals 1 only for 1, so about one
                    // message in three goes to a group and two in three to a friend.
                    if (random.nextInt(3) % 2 == 1) {
                        // An empty group or friend list makes nextInt(0) throw
                        // IllegalArgumentException when that side is picked, ending the thread.
                        groupId = groupDetailsBeanList
                                .get(random.nextInt(groupDetailsBeanList.size()))
                                .getGroupId();
                        friendId=0;
                    } else {
                        friendId = friendBeanList
                                .get(random.nextInt(friendBeanList.size()))
                                .getUserId();
                        groupId=0;
                    }
                    MsgBeanUtil.sendTxt(groupId,
                            friendId,
                            getRandomString(),
                            "",
                            0,
                                    false);
                }

            }
        }).start();
    }

    public static char getRandomChar() {
        // Math.random() in [0,1) scaled by the span count (0x9fa5 - 0x4e00 + 1) gives an offset
        // from 0 to span-1, so the char lies in 0x4e00..0x9fa5 inclusive.
        return (char) (0x4e00 + (int) (Math.random() * (0x9fa5 - 0x4e00 + 1)));
    }

    /**
     * 获取随机长度的随机字符串
     */
    public static String getRandomString() {
        // nextInt(30) yields a length of 0 to 29, so the result can be empty; each character is
        // drawn independently from the 62-character base.
        Random random = new Random();
        //1. length 是生成的随机字符串的长度
        int length = random.nextInt(30);
        StringBuffer stringBuffer = new StringBuffer();
        //2. 创建一个内容是 a 到 z, A 到 Z, 0到9的 字符串
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < length; i++) {
            //3. 产生随机数，指定其范围
            int number = random.nextInt(base.length());
            //4. 从base 字符串中，获取指定索引位置的字符，添加到StringBuffer 对象中
            stringBuffer.append(base.charAt(number));
        }
        return stringBuffer.toString();
    }
}
