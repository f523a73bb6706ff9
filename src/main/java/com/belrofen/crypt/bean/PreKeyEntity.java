/*
 * Pairs a one-time prekey id with its Base64 public key, so only the public half is carried.
 */
package com.belrofen.crypt.bean;

/**
 * 一次性预共享密钥的公钥部分（上传到服务器）
 */
public class PreKeyEntity {
    private int keyId;
    //Base64 编码的公钥
    private String publicKey;

    /**
     * Leaves keyId at 0 and publicKey null until the setters fill them.
     */
    public PreKeyEntity() {
    }

    public PreKeyEntity(int keyId, String publicKey) {
        this.keyId = keyId;
        this.publicKey = publicKey;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
