package com.belrofen;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for a device's video codecs (this and Tracks registered in robolectric.properties).
 * MediaCodec: Robolectric's codecs, which pass every type (H.264, AAC) through byte for byte, with
 * an encoder's input surface: what a decoder configured with that surface renders is the encoder's
 * next input, and signalEndOfInputStream() ends the encoder's stream. MediaExtractor (Tracks): a
 * video file that is there holds a 64×48 H.264 picture track (the first half of its bytes) and an
 * AAC sound track (the rest); a sample read leaves the buffer at its start, as a device's does.
 */
@Implements(MediaCodec.class)
public class VideoCodecs extends ShadowMediaCodec {

    /** Encoders by their input surface. */
    private static final Map<Surface, MediaCodec> encoders = Collections.synchronizedMap(new WeakHashMap<>());

    @RealObject
    private MediaCodec codec;
    /** Where a decoder renders. */
    private Surface output;

    @Implementation
    protected Surface createInputSurface() {
        Surface surface = new Surface(new SurfaceTexture(0));
        encoders.put(surface, codec);
        return surface;
    }

    @Implementation
    protected void signalEndOfInputStream() {
        codec.queueInputBuffer(codec.dequeueInputBuffer(-1), 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    @Implementation(minSdk = Build.VERSION_CODES.O_MR1)
    @Override
    protected void native_configure(String[] keys, Object[] values, Surface surface, MediaCrypto crypto,
            @ClassName("android.os.IHwBinder") Object descrambler, int flags) {
        super.native_configure(keys, values, surface, crypto, descrambler, flags);
        output = surface;
    }

    @Implementation
    @Override
    protected void releaseOutputBuffer(int index, boolean render) {
        MediaCodec encoder = render && output != null ? encoders.get(output) : null;
        if (encoder != null) {
            ByteBuffer frame = getBuffer(false, index);
            int size = frame.remaining();
            int input = encoder.dequeueInputBuffer(-1);
            encoder.getInputBuffer(input).put(frame);
            encoder.queueInputBuffer(input, 0, size, 0, 0);
        }
        super.releaseOutputBuffer(index, render);
    }

    /** The device's MediaExtractor: a video file's tracks (see above). */
    @Implements(MediaExtractor.class)
    public static class Tracks extends ShadowMediaExtractor {

        @Implementation
        @Override
        protected void setDataSource(String path) {
            super.setDataSource(path);
            if (getTrackCount() == 0 && new File(path).isFile()) {
                byte[] bytes;
                try {
                    bytes = Files.readAllBytes(new File(path).toPath());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                int half = bytes.length / 2;
                addTrack(DataSource.toDataSource(path), MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 48),
                        Arrays.copyOf(bytes, half));
                addTrack(DataSource.toDataSource(path), MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1),
                        Arrays.copyOfRange(bytes, half, bytes.length));
                super.setDataSource(path);
            }
        }

        @Implementation
        @Override
        protected int readSampleData(ByteBuffer buffer, int offset) {
            buffer.clear();
            int size = super.readSampleData(buffer, offset);
            buffer.flip();
            return size;
        }
    }
}
