/*
 * Creates one IncomingGroupMsgService on first use via double-checked locking on a volatile field,
 * sharing the FriendBeanDaoUtils.class lock with the other package singletons.
 */
package com.belrofen.IncomingMsg;

import com.belrofen.db.FriendBeanDaoUtils;

public class IncomingGroupMsgService {

    private static final String TAG = "IncomingGroupMsgService";
    private static volatile IncomingGroupMsgService msgService;

    private IncomingGroupMsgService() {
    }

    public static IncomingGroupMsgService getInstance() {
        if (null == msgService) {
            synchronized (FriendBeanDaoUtils.class) {
                if (null == msgService) {
                    msgService = new IncomingGroupMsgService();
                }
            }
        }
        return msgService;
    }

}
