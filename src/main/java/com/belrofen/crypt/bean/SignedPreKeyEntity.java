/*
 * Carries a signed prekey's id, its Base64 public key and its Base64 signature as plain values;
 * nothing here checks the signature against the key.
 */
package com.belrofen.crypt.bean;

/**
 * 签名预共享密钥的公钥部分及其签名（上传到服务器）
 */
public class SignedPreKeyEntity {
    private int keyId;
    //Base64 编码的公钥
    private String publicKey;
    //Base64 编码的签名（身份私钥对公钥的签名）
    private String signature;

    /**
     * Leaves keyId at 0 and both strings null until the setters fill them.
     */
    public SignedPreKeyEntity() {
    }

    /**
     * Takes the values as given; the caller does the Base64 encoding.
     */
    public SignedPreKeyEntity(int keyId, String publicKey, String signature) {
        this.keyId = keyId;
        this.publicKey = publicKey;
        this.signature = signature;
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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
