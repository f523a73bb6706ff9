/*
 * Keeps the account's libsignal identity key pair in a SharedPreferences file, one entry per user
 * under the key prefix plus SystemConfigure.getUserId(). generateIdentityKeys creates and stores a
 * pair, hasIdentityKey tests for the entry, and getIdentityKeyPair Base64-decodes it back into a
 * pair. All three read the user id when called, so they act on whichever user is current at that
 * moment.
 */
package com.belrofen.crypt;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrofen.utils.Base64;
import com.belrofen.utils.SystemConfigure;

import org.whispersystems.libsignal.IdentityKeyPair;
import org.whispersystems.libsignal.util.KeyHelper;

/**
 * 本账号的身份密钥对，按用户id存于 SharedPreferences
 */
public class IdentityKeyUtil {
    private static final String PREFERENCES_NAME = "identity_keys";
    /**
     * Each user gets a separate entry, e.g. user 7 is stored as identity_key_pair_7, so several
     * accounts on one device keep separate pairs.
     */
    private static final String IDENTITY_KEY_PAIR = "identity_key_pair_";

    /**
     * Only tests that the entry exists and does not decode it, so a true result does not by itself
     * mean getIdentityKeyPair will succeed.
     */
    public static boolean hasIdentityKey(Context context) {
        return preferences(context).contains(IDENTITY_KEY_PAIR + SystemConfigure.getUserId());
    }

    static IdentityKeyPair getIdentityKeyPair(Context context) {
        // Any exception while reading, Base64-decoding or parsing the pair is rethrown as an
        // unchecked IllegalStateException that names the current user id.
        try {
            String serialized = preferences(context).getString(IDENTITY_KEY_PAIR + SystemConfigure.getUserId(), null);
            return new IdentityKeyPair(Base64.decode(serialized));
        } catch (Exception e) {
            throw new IllegalStateException("No identity key of user " + SystemConfigure.getUserId(), e);
        }
    }

    static void generateIdentityKeys(Context context) {
        IdentityKeyPair identityKeyPair = KeyHelper.generateIdentityKeyPair();
        // Replaces any pair already stored for the current user; commit writes synchronously, so
        // the entry is on disk when this method returns.
        preferences(context).edit()
                .putString(IDENTITY_KEY_PAIR + SystemConfigure.getUserId(), Base64.encodeBytes(identityKeyPair.serialize()))
                .commit();
    }

    /**
     * Written in the main process after login and read by the :message process, which decrypts;
     * MODE_MULTI_PROCESS makes each read see the file as the other process left it.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_MULTI_PROCESS);
    }
}
