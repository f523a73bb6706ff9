/*
 * Supplies a fixed in-memory list of three sample friends with id lookup and text search, plus a
 * check for whether the safe code should be asked for. getNaviteData fills the static navList on
 * first use and returns that same list to later callers. The lookup and search methods both read
 * through it, so changes to the list are seen by every caller.
 */
package com.belrofen.utils;

import com.belrofen.NavPackage.NavChatObject;
import com.belrofen.db.bean.FriendBean;

import java.util.ArrayList;
import java.util.List;

public class NativeDataUtils {

    /**
     * This list is shared across callers and filled on demand by getNaviteData. Clearing it makes
     * the next call rebuild the three entries.
     */
    public static List<FriendBean> navList = new ArrayList<>();
    /**
     * Nothing in this class adds entries to this list. changeToConstionBean only updates the
     * entries already in it.
     */
    public static List<NavChatObject> navChatList = new ArrayList<>();


    /**
     * 获取本地模拟数据
     */
    public static List<FriendBean> getNaviteData() {
        if (!navList.isEmpty())
            return navList;

        FriendBean friendBean1 = new FriendBean();
        friendBean1.setFriendRemark("王小明");
        friendBean1.setSex(1);
        friendBean1.setNickname("王小明");
        friendBean1.setLoginAccount("10018");
        friendBean1.setUserId(10018L);
        navList.add(friendBean1);

        FriendBean friendBean2 = new FriendBean();
        friendBean2.setFriendRemark("陈小红");
        friendBean2.setSex(1);
        friendBean2.setNickname("陈小红");
        friendBean2.setLoginAccount("10019");
        friendBean2.setUserId(10019L);
        navList.add(friendBean2);

        FriendBean friendBean3 = new FriendBean();
        friendBean3.setFriendRemark("刘小刚");
        friendBean3.setSex(1);
        friendBean3.setNickname("刘小刚");
        friendBean3.setLoginAccount("10020");
        friendBean3.setUserId(10020L);
        navList.add(friendBean3);

        return navList;
    }

    /**
     * A showCodeTime of 0 always asks for the code and -1 never does. A value of -2 follows the
     * stored preference, which defaults to false. Any other value is a number of seconds since the
     * app last went to the background. For example, with 60 and 90000 ms elapsed, 90000 > 60000
     * gives true.
     */
    public static boolean isUseSafeCode(){
        boolean booleanCode = SPUtils.getBoolean(SPKey.KEY_IsCheckEveryTime, false);
        int showCodeTime = SystemConfigure.getShowCodeTime();
        if (showCodeTime == 0) {
            return true;
        } else if (showCodeTime == -1) {
            return false;
        } else if (-2 == showCodeTime) {
            return booleanCode;
        } else  {
            long lastBackTime = SystemConfigure.getLastBackTime();
            long currentTimeMillis = System.currentTimeMillis();
            return (currentTimeMillis - lastBackTime) > (showCodeTime * 1000) ;
        }
    }


    /**
     * For each entry, the navigation bean is copied into the friend field and the selection is
     * cleared. The same shared list is returned, not a copy.
     */
    public static List<NavChatObject> changeToConstionBean() {
        for (NavChatObject obj : navChatList) {
            obj.setFriend(obj.getNavBean());
            obj.isSelected = false;
        }
        return navChatList;
    }

    /**
     * This is a linear scan of the sample list that returns the first matching entry, or null when
     * no user id matches.
     */
    public static FriendBean getgetNaviteObject(long id) {
        List<FriendBean> naviteData = getNaviteData();
        for (FriendBean obj : naviteData) {
            if(obj.getUserId() == id){
                return obj;
            }
        }
        return null;
    }

    /**
     * An entry matches if the search text occurs in its remark, nickname or id text. For example,
     * "1001" matches all three sample entries, and an empty string matches every entry. A new list
     * is returned each call.
     */
    public static List<FriendBean> getNaviteSearchData(String search) {
        List<FriendBean> searchList = new ArrayList<>();
        List<FriendBean> naviteData = getNaviteData();
        for (FriendBean bean : naviteData) {
            if (bean.getFriendRemark().contains(search) || bean.getNickname().contains(search) || bean.getUserId().toString().contains(search)) {
                searchList.add(bean);
            }
        }
        return searchList;
    }
}
