/*
 * Hands out a single lazily built IncomingFriendMsgService using double-checked locking,
 * synchronizing on FriendBeanDaoUtils.class like the conversation and group singletons here.
 */
package com.belrofen.IncomingMsg;

import com.belrofen.db.FriendBeanDaoUtils;

public class IncomingFriendMsgService {

    private static volatile IncomingFriendMsgService incomingFriendMsgService;

    private IncomingFriendMsgService() {
    }

    public static IncomingFriendMsgService getInstance() {
        if (null == incomingFriendMsgService) {
            synchronized (FriendBeanDaoUtils.class) {
                if (null == incomingFriendMsgService) {
                    incomingFriendMsgService = new IncomingFriendMsgService();
                }
            }
        }
        return incomingFriendMsgService;
    }

}
