/*
 * Wraps MsgReceiptBean entries in the public list Msgs, which starts as an empty ArrayList, so
 * adding needs no null check unless a caller replaces it.
 */
package com.belrofen.bean;

import com.belrofen.db.bean.MsgReceiptBean;

import java.util.ArrayList;
import java.util.List;

public class MsgReceiptCallBean {

    public List<MsgReceiptBean> Msgs = new ArrayList<>();
}
