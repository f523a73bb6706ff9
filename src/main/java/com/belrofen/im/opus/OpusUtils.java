package com.belrofen.im.opus;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusDecoder;
import io.github.jaredmdobson.concentus.OpusEncoder;
import io.github.jaredmdobson.concentus.OpusException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Voice codec of the calls: Opus encoders and decoders (Concentus) addressed by handle, a voice
 * activity check, and the payload cipher keyed by the call's voipCode.
 */
public class OpusUtils {
    private static final OpusUtils INSTANCE = new OpusUtils();
    /**
     * Mean absolute sample value above which a frame counts as speech.
     */
    private static final int VAD_LEVEL = 300;
    private final Map<Long, OpusEncoder> encoders = new ConcurrentHashMap<>();
    private final Map<Long, OpusDecoder> decoders = new ConcurrentHashMap<>();
    private final Map<Long, Integer> channelCounts = new ConcurrentHashMap<>();
    private final AtomicLong nextHandle = new AtomicLong(1);
    private volatile boolean vadCreated;
    private String checkCode;
    private byte[] checkKey;

    public static OpusUtils instance() {
        return INSTANCE;
    }

    /**
     * application is Opus's application code: 2048 = VOIP, 2049 = AUDIO, 2051 = RESTRICTED_LOWDELAY.
     */
    public Long createEncoder(int sampleRate, int channels, int application) {
        try {
            OpusEncoder encoder = new OpusEncoder(sampleRate, channels, application == 2049 ? OpusApplication.OPUS_APPLICATION_AUDIO
                    : application == 2051 ? OpusApplication.OPUS_APPLICATION_RESTRICTED_LOWDELAY : OpusApplication.OPUS_APPLICATION_VOIP);
            long handle = nextHandle.getAndIncrement();
            encoders.put(handle, encoder);
            channelCounts.put(handle, channels);
            return handle;
        } catch (OpusException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The callers pass a third value (8); an Opus decoder has no setting for it.
     */
    public long createDecoder(int sampleRate, int channels, int unused) {
        try {
            long handle = nextHandle.getAndIncrement();
            decoders.put(handle, new OpusDecoder(sampleRate, channels));
            channelCounts.put(handle, channels);
            return handle;
        } catch (OpusException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Encodes the samples of lin from offset as one frame into encoded, at most encoded.length
     * bytes. Returns the packet length, or a negative value on failure.
     */
    public int encode(Long handle, short[] lin, int offset, byte[] encoded) {
        OpusEncoder encoder = encoders.get(handle);
        try {
            return encoder.encode(lin, offset, (lin.length - offset) / channelCounts.get(handle), encoded, 0, encoded.length);
        } catch (OpusException e) {
            return -1;
        }
    }

    /**
     * Decodes one packet into lin. Returns the number of samples written, or a negative value on
     * failure. A decoder may be shared by several decoding threads.
     */
    public int decode(long handle, byte[] encoded, short[] lin) {
        OpusDecoder decoder = decoders.get(handle);
        int channels = channelCounts.get(handle);
        synchronized (decoder) {
            try {
                return decoder.decode(encoded, 0, encoded.length, lin, 0, lin.length / channels, false) * channels;
            } catch (OpusException e) {
                return -1;
            }
        }
    }

    public void destroyEncoder(Long handle) {
        encoders.remove(handle);
        channelCounts.remove(handle);
    }

    public void createWebRTCVad() {
        vadCreated = true;
    }

    public void freeWebRTCVad() {
        vadCreated = false;
    }

    /**
     * 1 when the first size samples hold speech (their mean absolute level reaches VAD_LEVEL),
     * 0 when not, -1 when no VAD was created.
     */
    public int checkVad(int sampleRate, short[] audio, int size) {
        if (!vadCreated) {
            return -1;
        }
        long sum = 0;
        for (int i = 0; i < size; i++) {
            sum += Math.abs(audio[i]);
        }
        return sum / size >= VAD_LEVEL ? 1 : 0;
    }

    /**
     * Prepares the payload key of a call: the md5 digest of its voipCode.
     */
    public synchronized void initCheckCode(String voipCode) {
        try {
            checkKey = MessageDigest.getInstance("MD5").digest(voipCode.getBytes(StandardCharsets.UTF_8));
            checkCode = voipCode;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * XORs the first len bytes of in with the voipCode's key into out. Applying it twice gives
     * the input back, so the sender encrypts and the receiver decrypts with the same call.
     */
    public void encryData(byte[] in, byte[] out, int len, String voipCode) {
        byte[] key;
        synchronized (this) {
            if (!voipCode.equals(checkCode)) {
                initCheckCode(voipCode);
            }
            key = checkKey;
        }
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (in[i] ^ key[i % key.length]);
        }
    }
}
