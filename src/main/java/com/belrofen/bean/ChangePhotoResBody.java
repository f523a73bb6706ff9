/*
 * Holds three photo URL strings: a small one, a large one, and newPhotoUrl. They are set
 * independently, so nothing ties newPhotoUrl to either of the others, and any of them may be null.
 */
package com.belrofen.bean;

public class ChangePhotoResBody {
    private String SmallPhotoUrl;
    private String LargePhotoUrl;
    private String newPhotoUrl;
    public String getSmallPhotoUrl() {
        return SmallPhotoUrl;
    }

    public void setSmallPhotoUrl(String smallPhotoUrl) {
        SmallPhotoUrl = smallPhotoUrl;
    }

    public String getLargePhotoUrl() {
        return LargePhotoUrl;
    }

    public void setLargePhotoUrl(String largePhotoUrl) {
        LargePhotoUrl = largePhotoUrl;
    }

    public String getNewPhotoUrl() {
        return newPhotoUrl;
    }

    public void setNewPhotoUrl(String newPhotoUrl) {
        this.newPhotoUrl = newPhotoUrl;
    }



}
