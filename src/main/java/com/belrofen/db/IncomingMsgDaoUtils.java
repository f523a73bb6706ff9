/*
 * Updates the deal status of one stored incoming message inside a transaction, reporting any
 * failure as false.
 */
package com.belrofen.db;

import com.belrofen.db.bean.IncomingMsgBean;

public class IncomingMsgDaoUtils {
    /**
     * 修改消息的处理状态
     */
    public static boolean changeStatus(final long msgId, final int status) {
        try {
            GreenDaoInstance.getInstance().daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    // load looks the message up by primary key, checking greenDAO's identity scope
                    // first; null means no such row.
                    IncomingMsgBean bean = GreenDaoInstance.getInstance().incomingMsgBeanDao.load(msgId);
                    if (bean != null) {
                        bean.setDealStatus(status);
                    }
                    // An exception from the write rolls back the transaction and is caught below.
                    GreenDaoInstance.getInstance().incomingMsgBeanDao.update(bean);
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
