package com.belrofen.bean;

/**
 * A file shared into the app from the system share sheet: its path and whether it is a video.
 */
public class SystemShareBean {
    private String path;
    private boolean isVideo;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }
}
