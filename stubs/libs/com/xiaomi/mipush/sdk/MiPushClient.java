// Stand-in for the Xiaomi push SDK's MiPushClient (com.xiaomi.mipush.sdk), which no registry serves.
// There is no push service here, so registering gives no regId, no notification is posted and
// there is nothing to clear.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static String getRegId(Context context) {
        return null;
    }

    public static void clearNotification(Context context) {
    }
}
