/*
 * Entity for one stored session with a peer device, written and read by SecureSessionBeanDao; the
 * row id is separate from the peer's userId and deviceId.
 */
package com.belrofen.db.bean;

/**
 * 与某个用户（某台设备）的加密会话
 */
public class SecureSessionBean {
    /**
     * Null until the row is inserted; the DAO then sets it from the new row id, and a non-null
     * value marks the entity as already stored.
     */
    private Long id;
    //对方用户id
    private long userId;
    //对方设备id
    private int deviceId;
    //SessionRecord.serialize()，30001 之后的版本加入
    private byte[] originalRecord;

    /**
     * originalRecord may be null, which the DAO stores as a NULL column.
     */
    public SecureSessionBean(Long id, long userId, int deviceId, byte[] originalRecord) {
        this.id = id;
        this.userId = userId;
        this.deviceId = deviceId;
        this.originalRecord = originalRecord;
    }

    public SecureSessionBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public byte[] getOriginalRecord() {
        return originalRecord;
    }

    public void setOriginalRecord(byte[] originalRecord) {
        this.originalRecord = originalRecord;
    }
}
