package com.belrofen.voip.locks;

import android.content.Context;
import android.os.PowerManager;

/**
 * Wake locks for the phone state: during a call or voice playback at the ear the proximity lock
 * turns the screen off when the phone is held to the ear; with hands-free or while a call is set
 * up or ended the CPU is kept awake; idle releases both.
 */
public class LockManager {
    private final PowerManager.WakeLock proximityLock;
    private final PowerManager.WakeLock partialLock;

    public enum PhoneState {
        IDLE,
        PROCESSING,
        IN_CALL,
        IN_HANDS_FREE_CALL,
        IN_VOICE
    }

    public LockManager(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        proximityLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "belrofen:proximity");
        partialLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "belrofen:call");
        proximityLock.setReferenceCounted(false);
        partialLock.setReferenceCounted(false);
    }

    public void updatePhoneState(PhoneState state) {
        switch (state) {
            case IN_CALL:
            case IN_VOICE:
                proximityLock.acquire();
                partialLock.acquire();
                break;
            case IN_HANDS_FREE_CALL:
            case PROCESSING:
                proximityLock.release();
                partialLock.acquire();
                break;
            default:
                proximityLock.release();
                partialLock.release();
                break;
        }
    }
}
