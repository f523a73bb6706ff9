/*
 * Entity for one locally generated signed prekey; SignedPreKeyBean rows are keyed by keyId with
 * the serialized record kept as bytes.
 */
package com.belrofen.db.bean;

/**
 * 签名预共享密钥：本机生成的一条 SignedPreKeyRecord（序列化后的字节），按 keyId 存取
 */
public class SignedPreKeyBean {
    //签名预共享密钥id
    private long keyId;
    //SignedPreKeyRecord.serialize()
    private byte[] record;

    /**
     * record is stored as given and may be null.
     */
    public SignedPreKeyBean(long keyId, byte[] record) {
        this.keyId = keyId;
        this.record = record;
    }

    public SignedPreKeyBean() {
    }

    public long getKeyId() {
        return keyId;
    }

    public void setKeyId(long keyId) {
        this.keyId = keyId;
    }

    public byte[] getRecord() {
        return record;
    }

    public void setRecord(byte[] record) {
        this.record = record;
    }
}
