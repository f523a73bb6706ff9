package com.belrofen.listener;

/**
 * Click record of one key for AntiShake: check() is true when the key was last let through less
 * than CLICK_DELAY_TIME ago (a repeated click to ignore); otherwise it lets this click through.
 */
public class OneClick {

    private static final long CLICK_DELAY_TIME = 1000;

    private final String methodName;
    private long lastTime;

    public OneClick(String methodName) {
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }

    public boolean check() {
        long now = System.currentTimeMillis();
        if (lastTime != 0 && now - lastTime < CLICK_DELAY_TIME) {
            return true;
        }
        lastTime = now;
        return false;
    }
}
