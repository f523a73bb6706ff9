/*
 * Debounces repeated clicks. Each click is keyed by a string, either the given object's toString
 * or a method name from the stack. The first OneClick in the static queue with that key decides
 * through its own check, and an unknown key gets a new OneClick in a LimitQueue created with a
 * limit of 20.
 */
package com.belrofen.listener;

import com.belrofen.utils.LimitQueue;

public class AntiShake {
    private static LimitQueue<OneClick> queue = new LimitQueue<>(20);

    // 按标识查找或记录点击,交由 OneClick.check 判断
    public static boolean check(Object obj) {
        // 判断是否存在
        String buryingPoint;
        if (obj == null) {
            //调用方的方法名作为点击标识
            StackTraceElement traceElement = Thread.currentThread().getStackTrace()[2];
            buryingPoint = traceElement.getMethodName();
        } else {
            buryingPoint = obj.toString();
        }
        for (OneClick oneClick : queue.getArrayList()) {
            if (oneClick.getMethodName().equals(buryingPoint)) {
                boolean check = oneClick.check();
                return check;
            }
        }
        //不存在
        OneClick oneClick = new OneClick(buryingPoint);
        queue.offer(oneClick);
        return oneClick.check();
    }


    public static boolean check() {
        // Resolves the caller's method name here and passes it on as a non-null key, so this path
        // never takes the null branch of check(Object).
        return check(Thread.currentThread().getStackTrace()[2].getMethodName());
    }
}
