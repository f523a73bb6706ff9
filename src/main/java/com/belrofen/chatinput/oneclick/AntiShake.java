/*
 * Suppresses repeated clicks by keeping one OneClick record per name in a LimitQueue built with
 * size 20, and lets that record's check decide. The name is the tag's string or, when no tag is
 * given, the calling method's name.
 */
package com.belrofen.chatinput.oneclick;

import com.belrofen.listener.OneClick;
import com.belrofen.utils.LimitQueue;

public class AntiShake {

    private static LimitQueue<OneClick> queue;

    static {
        queue = new LimitQueue<>(20);
    }

    public static boolean check(Object tag) {
        String target;
        if (tag == null) {
            // Index 2 skips getStackTrace and check itself, leaving the caller's method name.
            target = Thread.currentThread().getStackTrace()[2].getMethodName();
        }else {
            target = tag.toString();
        }
        // 判断是否在最近20次以内出现过该方法名
        for (OneClick code : queue.getArrayList()) {
            if (code.getMethodName().equals(target)) {
                return code.check();
            }
        }
        OneClick code = new OneClick(target);
        queue.offer(code);
        return code.check();
    }

    public static boolean check() {
        // Resolves the caller here, because inside check(Object) index 2 would name this method.
        return check(Thread.currentThread().getStackTrace()[2].getMethodName());
    }



}
