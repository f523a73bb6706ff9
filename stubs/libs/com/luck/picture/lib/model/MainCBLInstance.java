// Stand-in for MainCBLInstance of the app's modified copy of PictureSelector (com.luck.picture.lib),
// which no release has: holds the callback through which the preview tells the chat screen that
// an original image was loaded.
package com.luck.picture.lib.model;

public class MainCBLInstance {
    private static final MainCBLInstance INSTANCE = new MainCBLInstance();
    private MainCallBack mainCallBack;

    public static MainCBLInstance getInstance() {
        return INSTANCE;
    }

    public MainCallBack getMainCallBack() {
        return mainCallBack;
    }

    public void setMainCallBack(MainCallBack mainCallBack) {
        this.mainCallBack = mainCallBack;
    }

    public interface MainCallBack {
        void showLargeImage(int position, String imageUrl);
    }
}
