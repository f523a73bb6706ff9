/*
 * Acts as libsignal's whole protocol store, keeping identity keys, signed and one-time pre-keys
 * and sessions in greenDAO tables, and adds account-level operations on top: checkPreKeyCount
 * creates the identity and refills the server's pre-keys, decrypt opens incoming messages, and
 * deleteUserKey rebuilds a session from a user's current server bundle. libsignal's SessionCipher
 * and SessionBuilder call back into the store methods here while they work, so every read and
 * write of key state goes through these DAOs. Peers are addressed by user id with device id 1.
 */
package com.belrofen.crypt;

import com.belrofen.app.App;
import com.belrofen.crypt.bean.Keys;
import com.belrofen.crypt.bean.PreKeyEntity;
import com.belrofen.crypt.bean.SignedPreKeyEntity;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.IdentityKeyBean;
import com.belrofen.db.bean.OneTimePreKeyBean;
import com.belrofen.db.bean.SecureSessionBean;
import com.belrofen.db.bean.SignedPreKeyBean;
import com.belrofen.db.dao.OneTimePreKeyBeanDao;
import com.belrofen.db.dao.SecureSessionBeanDao;
import com.belrofen.db.dao.SignedPreKeyBeanDao;
import com.belrofen.utils.Base64;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.whispersystems.libsignal.DuplicateMessageException;
import org.whispersystems.libsignal.IdentityKey;
import org.whispersystems.libsignal.IdentityKeyPair;
import org.whispersystems.libsignal.InvalidKeyException;
import org.whispersystems.libsignal.InvalidKeyIdException;
import org.whispersystems.libsignal.InvalidMessageException;
import org.whispersystems.libsignal.InvalidVersionException;
import org.whispersystems.libsignal.LegacyMessageException;
import org.whispersystems.libsignal.NoSessionException;
import org.whispersystems.libsignal.SessionBuilder;
import org.whispersystems.libsignal.SessionCipher;
import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.UntrustedIdentityException;
import org.whispersystems.libsignal.ecc.Curve;
import org.whispersystems.libsignal.protocol.PreKeySignalMessage;
import org.whispersystems.libsignal.protocol.SignalMessage;
import org.whispersystems.libsignal.state.PreKeyBundle;
import org.whispersystems.libsignal.state.PreKeyRecord;
import org.whispersystems.libsignal.state.SessionRecord;
import org.whispersystems.libsignal.state.SignalProtocolStore;
import org.whispersystems.libsignal.state.SignedPreKeyRecord;
import org.whispersystems.libsignal.util.KeyHelper;

/**
 * 点对点加密（EncryptionType 1，Signal 协议）：本地密钥与会话存于当前用户的数据库，
 * 公钥包经 /Encryption/* 上传到服务器；对方用户的地址为 (用户id, 1)。
 */
public class CryptService implements SignalProtocolStore {
    private static final String TAG = "CryptService";
    /**
     * Every peer address uses this device id, and getSubDeviceSessions lists only sessions under
     * other ids.
     */
    private static final int DEVICE_ID = 1;
    //一次上传的一次性预共享密钥数，服务器剩余少于 MIN_PRE_KEYS 时补充
    private static final int PRE_KEY_BATCH = 100;
    private static final int MIN_PRE_KEYS = 10;
    //不强制时，两次检查至少间隔一天
    private static final long CHECK_INTERVAL = 24 * 60 * 60 * 1000L;

    //解密失败（消息无效）的次数
    public static int decryptFailedTime;

    /**
     * Eager singleton passed to SessionCipher and SessionBuilder as their store.
     */
    private static final CryptService instance = new CryptService();
    /**
     * One background thread, so queued checks run one after another in submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private CryptService() {
    }

    public static CryptService getInstance() {
        return instance;
    }

    /**
     * Runs checkPreKeyCount on the crypt thread, so callers on the UI thread don't wait for the
     * key server.
     */
    public static void checkPreKeyCountSync(final boolean force) {
        // Returns at once; an exception thrown by the check stays on the executor thread and is
        // not passed to the caller.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                checkPreKeyCount(force);
            }
        });
    }

    /**
     * Makes sure this account has an identity key and that the server holds enough one-time
     * pre-keys, uploading a new key bundle when it does not. Without force this runs at most once
     * a day; a server that can't be reached leaves the check for next time.
     */
    public static synchronized void checkPreKeyCount(boolean force) {
        long now = System.currentTimeMillis();
        // Example: without force, a check eleven hours after the last stored time returns here;
        // after 24 hours or more it goes on.
        if (!force && now - SystemConfigure.getLastPreKeysUpdateTime() < CHECK_INTERVAL) {
            return;
        }
        boolean newIdentity = !IdentityKeyUtil.hasIdentityKey(App.getInstance());
        if (newIdentity) {
            IdentityKeyUtil.generateIdentityKeys(App.getInstance());
        }
        // A newly created identity has nothing on the server yet, so its count is taken as 0
        // without asking, which forces an upload below.
        Integer count = newIdentity ? Integer.valueOf(0) : QuicUtil.getPreKeyCount();
        // A null count returns before the timestamp is written, so the next call checks again even
        // without force.
        if (count == null) {
            return;
        }
        // Example: 9 keys left on the server is below 10, so a new batch of 100 is made; 10 or
        // more uploads nothing but still records the check.
        if (count < MIN_PRE_KEYS) {
            try {
                instance.uploadKeys();
            } catch (InvalidKeyException e) {
                // A failed upload also skips the timestamp, leaving the check due on the next
                // call.
                Logger.e(TAG, e);
                return;
            }
        }
        // Recorded only after a successful count and any needed upload; a copy also goes to
        // SPUtils under a key ending in the user id, so each signed-in account keeps its own time.
        SystemConfigure.setLastPreKeysUpdateTime(now);
        SPUtils.putLong("com.belrofen.prod.LastPreKeysUpdateTime." + SystemConfigure.getUserId(), now);
    }

    /**
     * Stores a new signed pre-key and a batch of one-time pre-keys, and sends their public parts
     * with the identity key.
     */
    private void uploadKeys() throws InvalidKeyException {
        IdentityKeyPair identityKeyPair = getIdentityKeyPair();
        List<SignedPreKeyBean> lastSignedPreKey = GreenDaoInstance.getInstance().signedPreKeyBeanDao.queryBuilder()
                .orderDesc(SignedPreKeyBeanDao.Properties.KeyId).limit(1).list();
        // The new signed pre-key takes the highest stored id plus one, or 1 in an empty table,
        // e.g. 8 after 7; older signed pre-keys are not deleted here.
        SignedPreKeyRecord signedPreKey = KeyHelper.generateSignedPreKey(identityKeyPair,
                lastSignedPreKey.isEmpty() ? 1 : (int) lastSignedPreKey.get(0).getKeyId() + 1);
        storeSignedPreKey(signedPreKey.getId(), signedPreKey);
        // generatePreKeys numbers the new keys from start + 1
        List<OneTimePreKeyBean> lastPreKey = GreenDaoInstance.getInstance().oneTimePreKeyBeanDao.queryBuilder()
                .orderDesc(OneTimePreKeyBeanDao.Properties.KeyId).limit(1).list();
        // Starting from the highest stored one-time key id continues the numbering: after id 100
        // the batch is 101 to 200, and an empty table gives 1 to 100.
        List<PreKeyRecord> preKeys = KeyHelper.generatePreKeys(
                lastPreKey.isEmpty() ? 0 : (int) lastPreKey.get(0).getKeyId(), PRE_KEY_BATCH);
        List<PreKeyEntity> preKeyEntities = new ArrayList<>();
        for (PreKeyRecord preKey : preKeys) {
            // Each private record is saved locally before the public half is queued for upload, so
            // a pre-key message naming any uploaded id can find its key.
            storePreKey(preKey.getId(), preKey);
            preKeyEntities.add(new PreKeyEntity(preKey.getId(),
                    Base64.encodeBytes(preKey.getKeyPair().getPublicKey().serialize())));
        }

        // The bundle carries the registration id, the public identity key, the signed pre-key with
        // its signature and the one-time public keys, all Base64 encoded, and goes to the server
        // as JSON.
        Keys keys = new Keys();
        keys.setRegistrationId(getLocalRegistrationId());
        keys.setIdentityKey(Base64.encodeBytes(identityKeyPair.getPublicKey().serialize()));
        keys.setSignedPreKey(new SignedPreKeyEntity(signedPreKey.getId(),
                Base64.encodeBytes(signedPreKey.getKeyPair().getPublicKey().serialize()),
                Base64.encodeBytes(signedPreKey.getSignature())));
        keys.setPreKeys(preKeyEntities);
        QuicUtil.updateUserKey(JsonUtil.toJson(keys));
    }

    /**
     * @param content Base64 of a PreKeySignalMessage (first message of a session) or a
     *                SignalMessage
     */
    public String decrypt(long fromUserId, String content) throws UntrustedIdentityException,
            InvalidKeyException, InvalidVersionException, InvalidMessageException,
            DuplicateMessageException, LegacyMessageException, InvalidKeyIdException,
            NoSessionException, IOException {
        byte[] body = Base64.decode(content);
        SessionCipher sessionCipher = new SessionCipher(this, address(fromUserId));
        // The bytes are first parsed as PreKeySignalMessage; an InvalidMessageException there
        // means they are tried as a plain SignalMessage, while other errors from either parse or
        // from decrypting reach the caller.
        PreKeySignalMessage preKeyMessage = null;
        try {
            preKeyMessage = new PreKeySignalMessage(body);
        } catch (InvalidMessageException e) {
            // not a session's first message
        }
        // Decrypting a pre-key message also builds the session and, through removePreKey, consumes
        // the one-time pre-key it named.
        byte[] plain = preKeyMessage != null ? sessionCipher.decrypt(preKeyMessage)
                : sessionCipher.decrypt(new SignalMessage(body));
        return new String(plain, StandardCharsets.UTF_8);
    }

    /**
     * Forgets the session and identity key of a user whose copy could not decrypt ours, and
     * starts a new session from the key bundle the server has for that user now.
     */
    public void deleteUserKey(long userId) throws UntrustedIdentityException, InvalidKeyException {
        SignalProtocolAddress address = address(userId);
        // The stored session and identity key go first: SessionBuilder.process below checks
        // isTrustedIdentity, and with no stored key any identity from the server is accepted.
        deleteSession(address);
        GreenDaoInstance.getInstance().identityKeyBeanDao.deleteByKey(userId);
        Keys keys = QuicUtil.getKeys(userId);
        // If the server returns no keys, the user is left with neither session nor identity key
        // until a later call or an incoming message creates them.
        if (keys == null) {
            return;
        }
        try {
            // Only the first listed one-time pre-key is used; without any, the bundle gets id -1
            // and a null key, and the session is built from the signed pre-key alone.
            PreKeyEntity preKey = keys.getPreKeys() == null || keys.getPreKeys().isEmpty() ? null : keys.getPreKeys().get(0);
            SignedPreKeyEntity signedPreKey = keys.getSignedPreKey();
            PreKeyBundle bundle = new PreKeyBundle(keys.getRegistrationId(), DEVICE_ID,
                    preKey == null ? -1 : preKey.getKeyId(),
                    preKey == null ? null : Curve.decodePoint(Base64.decode(preKey.getPublicKey()), 0),
                    signedPreKey.getKeyId(), Curve.decodePoint(Base64.decode(signedPreKey.getPublicKey()), 0),
                    Base64.decode(signedPreKey.getSignature()),
                    new IdentityKey(Base64.decode(keys.getIdentityKey()), 0));
            // process verifies the signed pre-key signature against the identity key, stores the
            // identity and the new session through this store's methods, and throws
            // InvalidKeyException when the signature is bad.
            new SessionBuilder(this, address).process(bundle);
        } catch (IOException e) {
            // Base64 decoding errors are reported as InvalidKeyException, matching the method's
            // declared failures.
            throw new InvalidKeyException(e);
        }
    }

    private static SignalProtocolAddress address(long userId) {
        // The user id as decimal text is the address name; the store methods parse it back with
        // Long.parseLong.
        return new SignalProtocolAddress(String.valueOf(userId), DEVICE_ID);
    }

    // ---- IdentityKeyStore ----

    @Override
    public IdentityKeyPair getIdentityKeyPair() {
        return IdentityKeyUtil.getIdentityKeyPair(App.getInstance());
    }

    /**
     * The registration id is the user id (SystemConfigure.setUserId stores it as such).
     */
    @Override
    public int getLocalRegistrationId() {
        return (int) SystemConfigure.getUserIdOfLong();
    }

    @Override
    public boolean saveIdentity(SignalProtocolAddress address, IdentityKey identityKey) {
        // Returns true only when a different key replaced a stored one; the same key returns false
        // without writing, and a first key is written and returns false.
        IdentityKey stored = getIdentity(address);
        if (identityKey.equals(stored)) {
            return false;
        }
        // The row is keyed by user id, so insertOrReplace overwrites the earlier key; the third
        // value is 1 for a first key and 0 for a replacement.
        GreenDaoInstance.getInstance().identityKeyBeanDao.insertOrReplace(new IdentityKeyBean(
                Long.parseLong(address.getName()), Base64.encodeBytes(identityKey.serialize()),
                stored == null ? 1 : 0, IdentityKeyBean.VerifiedStatus.DEFAULT.toInt(),
                System.currentTimeMillis(), 0));
        return stored != null;
    }

    /**
     * A user's first key is trusted; incoming messages are always accepted, while sending waits
     * for deleteUserKey to drop a key that changed.
     */
    @Override
    public boolean isTrustedIdentity(SignalProtocolAddress address, IdentityKey identityKey, Direction direction) {
        IdentityKey stored = getIdentity(address);
        // For sending, a stored key that differs from identityKey gives false, and libsignal then
        // refuses with UntrustedIdentityException.
        return direction == Direction.RECEIVING || stored == null || stored.equals(identityKey);
    }

    @Override
    public IdentityKey getIdentity(SignalProtocolAddress address) {
        // Reads the row keyed by the parsed user id; the device id plays no part, so one identity
        // key is kept per user.
        IdentityKeyBean bean = GreenDaoInstance.getInstance().identityKeyBeanDao.load(Long.parseLong(address.getName()));
        return bean == null ? null : bean.getIdentity();
    }

    // ---- PreKeyStore ----

    @Override
    public PreKeyRecord loadPreKey(int preKeyId) throws InvalidKeyIdException {
        OneTimePreKeyBean bean = GreenDaoInstance.getInstance().oneTimePreKeyBeanDao.load((long) preKeyId);
        if (bean == null) {
            // A missing id is reported as InvalidKeyIdException, the type libsignal expects for
            // unknown pre-keys, and an unreadable record is wrapped in the same type.
            throw new InvalidKeyIdException("No pre-key " + preKeyId);
        }
        try {
            return new PreKeyRecord(bean.getRecord());
        } catch (IOException e) {
            throw new InvalidKeyIdException(e);
        }
    }

    @Override
    public void storePreKey(int preKeyId, PreKeyRecord record) {
        GreenDaoInstance.getInstance().oneTimePreKeyBeanDao.insertOrReplace(new OneTimePreKeyBean(preKeyId, record.serialize()));
    }

    @Override
    public boolean containsPreKey(int preKeyId) {
        return GreenDaoInstance.getInstance().oneTimePreKeyBeanDao.load((long) preKeyId) != null;
    }

    @Override
    public void removePreKey(int preKeyId) {
        // Called by libsignal once a pre-key message has used this key, so each one-time key
        // serves a single session.
        GreenDaoInstance.getInstance().oneTimePreKeyBeanDao.deleteByKey((long) preKeyId);
    }

    // ---- SignedPreKeyStore ----

    @Override
    public SignedPreKeyRecord loadSignedPreKey(int signedPreKeyId) throws InvalidKeyIdException {
        SignedPreKeyBean bean = GreenDaoInstance.getInstance().signedPreKeyBeanDao.load((long) signedPreKeyId);
        if (bean == null) {
            throw new InvalidKeyIdException("No signed pre-key " + signedPreKeyId);
        }
        try {
            return new SignedPreKeyRecord(bean.getRecord());
        } catch (IOException e) {
            throw new InvalidKeyIdException(e);
        }
    }

    @Override
    public List<SignedPreKeyRecord> loadSignedPreKeys() {
        List<SignedPreKeyRecord> records = new ArrayList<>();
        // Records that fail to parse are logged and left out, so the list may be shorter than the
        // table.
        for (SignedPreKeyBean bean : GreenDaoInstance.getInstance().signedPreKeyBeanDao.loadAll()) {
            try {
                records.add(new SignedPreKeyRecord(bean.getRecord()));
            } catch (IOException e) {
                Logger.e(TAG, e);
            }
        }
        return records;
    }

    @Override
    public void storeSignedPreKey(int signedPreKeyId, SignedPreKeyRecord record) {
        // insertOrReplace keyed by id means storing an existing id overwrites its record.
        GreenDaoInstance.getInstance().signedPreKeyBeanDao.insertOrReplace(new SignedPreKeyBean(signedPreKeyId, record.serialize()));
    }

    @Override
    public boolean containsSignedPreKey(int signedPreKeyId) {
        return GreenDaoInstance.getInstance().signedPreKeyBeanDao.load((long) signedPreKeyId) != null;
    }

    @Override
    public void removeSignedPreKey(int signedPreKeyId) {
        GreenDaoInstance.getInstance().signedPreKeyBeanDao.deleteByKey((long) signedPreKeyId);
    }

    // ---- SessionStore ----

    private SecureSessionBean sessionBean(SignalProtocolAddress address) {
        // Sessions are looked up by user id and device id; limit(1) keeps unique from throwing if
        // duplicate rows exist.
        return GreenDaoInstance.getInstance().secureSessionBeanDao.queryBuilder()
                .where(SecureSessionBeanDao.Properties.UserId.eq(Long.parseLong(address.getName())),
                        SecureSessionBeanDao.Properties.DeviceId.eq(address.getDeviceId()))
                .limit(1).unique();
    }

    @Override
    public SessionRecord loadSession(SignalProtocolAddress address) {
        SecureSessionBean bean = sessionBean(address);
        if (bean == null || bean.getOriginalRecord() == null) {
            // A fresh SessionRecord is returned when there is no row, no stored bytes or
            // unreadable bytes, so callers never get null.
            return new SessionRecord();
        }
        try {
            return new SessionRecord(bean.getOriginalRecord());
        } catch (IOException e) {
            Logger.e(TAG, e);
            return new SessionRecord();
        }
    }

    @Override
    public List<Integer> getSubDeviceSessions(String name) {
        List<Integer> deviceIds = new ArrayList<>();
        // Collects every device id stored for this user except 1.
        for (SecureSessionBean bean : GreenDaoInstance.getInstance().secureSessionBeanDao.queryBuilder()
                .where(SecureSessionBeanDao.Properties.UserId.eq(Long.parseLong(name)),
                        SecureSessionBeanDao.Properties.DeviceId.notEq(DEVICE_ID)).list()) {
            deviceIds.add(bean.getDeviceId());
        }
        return deviceIds;
    }

    @Override
    public void storeSession(SignalProtocolAddress address, SessionRecord record) {
        SecureSessionBean bean = sessionBean(address);
        // Reusing the existing row keeps its id, so insertOrReplace updates it rather than adding
        // a second session for the same address; a new row gets a null id for the DAO to assign.
        if (bean == null) {
            bean = new SecureSessionBean(null, Long.parseLong(address.getName()), address.getDeviceId(), null);
        }
        bean.setOriginalRecord(record.serialize());
        GreenDaoInstance.getInstance().secureSessionBeanDao.insertOrReplace(bean);
    }

    @Override
    public boolean containsSession(SignalProtocolAddress address) {
        SecureSessionBean bean = sessionBean(address);
        // A row whose record is null counts as no session, matching loadSession.
        return bean != null && bean.getOriginalRecord() != null;
    }

    @Override
    public void deleteSession(SignalProtocolAddress address) {
        SecureSessionBean bean = sessionBean(address);
        if (bean != null) {
            GreenDaoInstance.getInstance().secureSessionBeanDao.delete(bean);
        }
    }

    @Override
    public void deleteAllSessions(String name) {
        // Deletes the user's sessions for every device id in one delete query.
        GreenDaoInstance.getInstance().secureSessionBeanDao.queryBuilder()
                .where(SecureSessionBeanDao.Properties.UserId.eq(Long.parseLong(name)))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
