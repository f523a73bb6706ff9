/*
 * Provides one lazily created IncomingConversationService through double-checked locking on a
 * volatile field. The lock is FriendBeanDaoUtils.class, the same monitor the friend and group
 * message singletons in this package use.
 */
package com.belrofen.IncomingMsg;

import com.belrofen.db.FriendBeanDaoUtils;

public class IncomingConversationService {

    private static final String TAG = "IncomingConversationService";
    private static volatile IncomingConversationService conversationService;
    private static long lastMsgId = 0;

    private IncomingConversationService() {
    }

    public static IncomingConversationService getInstance() {
        if (null == conversationService) {
            synchronized (FriendBeanDaoUtils.class) {
                if (null == conversationService) {
                    conversationService = new IncomingConversationService();
                }
            }
        }
        return conversationService;
    }

}
