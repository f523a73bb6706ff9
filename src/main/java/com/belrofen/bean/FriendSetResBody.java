/*
 * Holds a type and a top number behind accessors, plus a public noDisturbStatus that has no
 * accessors and is read directly.
 */
package com.belrofen.bean;

public class FriendSetResBody {
   private int type;
   private int topNum;
   public boolean noDisturbStatus;

    public int getTopNum() {
        return topNum;
    }

    public void setTopNum(int topNum) {
        this.topNum = topNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
