package com.belrofen;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for a device's microphone (registered in robolectric.properties): MediaRecorder writes
 * its AMR-NB file as a device's does: the header when recording starts, then one silent 20 ms
 * frame for each 20 ms recorded when it stops; stop() throws when nothing was recorded.
 */
@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {

    private long started;

    @Implementation
    @Override
    protected void start() {
        super.start();
        started = System.currentTimeMillis();
        write(false, "#!AMR\n".getBytes(StandardCharsets.US_ASCII));
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        int frames = (int) ((System.currentTimeMillis() - started) / 20);
        if (frames == 0) {
            throw new IllegalStateException("stop failed: no data");
        }
        byte[] silence = new byte[13 * frames];
        for (int i = 0; i < silence.length; i += 13) {
            silence[i] = 0x04; // AMR-NB 4.75 kbit/s frame header
        }
        write(true, silence);
    }

    private void write(boolean append, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(getOutputPath(), append)) {
            out.write(data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
