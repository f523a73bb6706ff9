// Stand-in for PictureSelector's PictureBaseActivity (com.luck.picture.lib), as the app's modified
// copy of the library had it: the base of the picker and preview screens.
package com.luck.picture.lib;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.immersive.ImmersiveManage;

import java.util.List;

public class PictureBaseActivity extends FragmentActivity {
    protected Context mContext;
    protected PictureSelectionConfig config;
    protected int colorPrimary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        config = PictureSelectionConfig.getInstance();
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true);
        colorPrimary = value.data;
        super.onCreate(savedInstanceState);
        immersive();
    }

    public void immersive() {
        ImmersiveManage.immersiveAboveAPI23(this, colorPrimary, colorPrimary, false);
    }

    /** Hands the picked media back to the caller and closes. */
    protected void onResult(List<LocalMedia> images) {
        setResult(RESULT_OK, PictureSelector.putIntentResult(images));
        closeActivity();
    }

    protected void closeActivity() {
        finish();
    }
}
