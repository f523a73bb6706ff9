// Stand-in for the Xiaomi push SDK's MiPushMessage (com.xiaomi.mipush.sdk), which no registry
// serves: the message a push notification tap carries in its intent; with no push service none
// arrives.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
}
