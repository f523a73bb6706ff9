/*
 * One shared instance serves all callers; encrypt and decrypt get the key from key(), which hashes
 * the two ids, and build a fresh Cipher per call so concurrent callers never share cipher state;
 * both catch every exception, log it and return null.
 */
package com.belrofen.crypt;

import com.belrofen.utils.Base64;
import com.belrofen.utils.Logger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 消息内容加密（EncryptionType 2）：AES/CBC/PKCS5Padding。
 * 密钥由会话的群id（单聊为0）与发送人id算出，收发两端各自算出同一把密钥；
 * 每条消息用新的随机 IV，密文为 Base64(IV + 密文)。
 */
public class AESOperator {
    private static final String TAG = "AESOperator";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * 16 bytes, the AES block size, which CBC requires for the IV.
     */
    private static final int IV_LENGTH = 16;

    private static final AESOperator instance = new AESOperator();
    private final SecureRandom random = new SecureRandom();

    private AESOperator() {
    }

    public static AESOperator getInstance() {
        return instance;
    }

    /**
     * @return Base64 text, or null when encrypting failed
     */
    public String encrypt(String content, long groupId, long fromUserId) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(groupId, fromUserId), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            // copyOf widens the IV array to the full length and arraycopy fills the rest: 5 bytes
            // of UTF-8 text pad to one 16-byte block, so the output is 32 bytes before Base64.
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeBytes(out);
        } catch (Exception e) {
            Logger.e(TAG, e);
            return null;
        }
    }

    /**
     * @return the plain text, or null when the text is not one this key encrypted
     */
    public String decrypt(String content, long groupId, long fromUserId) {
        try {
            byte[] in = Base64.decode(content);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The first 16 decoded bytes are the IV and the rest is the ciphertext; input shorter
            // than 16 bytes throws and ends in null.
            cipher.init(Cipher.DECRYPT_MODE, key(groupId, fromUserId), new IvParameterSpec(in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.e(TAG, e);
            return null;
        }
    }

    private static SecretKeySpec key(long groupId, long fromUserId) throws Exception {
        // SHA-256 yields 32 bytes, so the key is AES-256; a single chat with group id 0 and sender
        // 42 hashes the text "0:42".
        byte[] hash = MessageDigest.getInstance("SHA-256")
                .digest((groupId + ":" + fromUserId).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }
}
