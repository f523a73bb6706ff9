package com.belrofen.utils;

import android.os.Build;

public class ModelUtils {

    /**
     * True on Huawei and Honor phones (EMUI).
     */
    public static boolean isEMUI() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
