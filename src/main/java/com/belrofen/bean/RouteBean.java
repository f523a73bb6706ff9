/*
 * Describes one route: its address, a WebSocket address, a time and a speed kept as text, and four
 * boolean flags for recommend, can-use, select and default. Every flag starts false and is set on
 * its own. Nothing here stops several routes, or none, from being marked selected or default, so
 * any rule that exactly one is chosen must be kept by the code that holds the routes.
 */
package com.belrofen.bean;

public class RouteBean {
    private String address;
    /**
     * Time and speed are Strings, so no parsing or unit conversion happens here, and compared as
     * text "9" comes after "10".
     */
    private String time;
    private String speed;
    private String webSocketAddress;
    private boolean isRecommend;
    private boolean isCanUse;
    private boolean isSelect;
    private boolean DefaultOrNot;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public boolean isCanUse() {
        return isCanUse;
    }

    public void setCanUse(boolean canUse) {
        isCanUse = canUse;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isDefaultOrNot() {
        return DefaultOrNot;
    }

    public void setDefaultOrNot(boolean defaultOrNot) {
        DefaultOrNot = defaultOrNot;
    }


    public String getWebSocketAddress() {
        return webSocketAddress;
    }

    public void setWebSocketAddress(String webSocketAddress) {
        this.webSocketAddress = webSocketAddress;
    }
}
