/*
 * Plain bean for one user's public key bundle: the registration id, the Base64 identity public
 * key, one signed prekey and a list of one-time prekeys, with every key held as Base64 text rather
 * than as key objects.
 */
package com.belrofen.crypt.bean;

import java.util.List;

/**
 * 一个用户的公开密钥包：上传时带上新生成的一次性预共享密钥，
 * 从服务器取对方密钥时 preKeys 中至多一条（服务器每次发出一条后删去）
 */
public class Keys {
    /**
     * Stored as given; no range check is made here.
     */
    private int registrationId;
    //Base64 编码的身份公钥
    private String identityKey;
    private SignedPreKeyEntity signedPreKey;
    /**
     * Kept by reference with no null or size check, so the setter's list is the one the getter
     * returns.
     */
    private List<PreKeyEntity> preKeys;

    public int getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(int registrationId) {
        this.registrationId = registrationId;
    }

    public String getIdentityKey() {
        return identityKey;
    }

    public void setIdentityKey(String identityKey) {
        this.identityKey = identityKey;
    }

    public SignedPreKeyEntity getSignedPreKey() {
        return signedPreKey;
    }

    public void setSignedPreKey(SignedPreKeyEntity signedPreKey) {
        this.signedPreKey = signedPreKey;
    }

    public List<PreKeyEntity> getPreKeys() {
        return preKeys;
    }

    public void setPreKeys(List<PreKeyEntity> preKeys) {
        this.preKeys = preKeys;
    }
}
