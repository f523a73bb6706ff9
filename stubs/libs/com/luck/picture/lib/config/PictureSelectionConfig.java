// Stand-in for PictureSelector's PictureSelectionConfig (com.luck.picture.lib), as the app's
// modified copy of the library had it: the settings of the current selection.
package com.luck.picture.lib.config;

public final class PictureSelectionConfig {
    private static PictureSelectionConfig instance;

    public int mimeType;
    public boolean camera;
    public int themeStyleId;
    public int maxSelectNum = 9;
    public int minSelectNum;
    public int imageSpanCount = 4;
    public int overrideWidth;
    public int overrideHeight;
    public boolean previewEggs;
    public boolean checkNumMode;

    public static synchronized PictureSelectionConfig getInstance() {
        if (instance == null) {
            instance = new PictureSelectionConfig();
        }
        return instance;
    }

    public static synchronized PictureSelectionConfig getCleanInstance() {
        instance = new PictureSelectionConfig();
        return instance;
    }
}
