/*
 * Entity for one locally generated one-time prekey; OneTimePreKeyBeanDao stores keyId as the
 * table's primary key and record as a blob.
 */
package com.belrofen.db.bean;

/**
 * 一次性预共享密钥：本机生成的一条 PreKeyRecord（序列化后的字节），按 keyId 存取
 */
public class OneTimePreKeyBean {
    //预共享密钥id
    private long keyId;
    //PreKeyRecord.serialize()
    private byte[] record;

    /**
     * record may be null; the DAO then leaves the RECORD column NULL and reads it back as null.
     */
    public OneTimePreKeyBean(long keyId, byte[] record) {
        this.keyId = keyId;
        this.record = record;
    }

    public OneTimePreKeyBean() {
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
