// Stand-in for PictureSelector's OptAnimationLoader (com.luck.picture.lib); hands on to Android's
// AnimationUtils.
package com.luck.picture.lib.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class OptAnimationLoader {
    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
