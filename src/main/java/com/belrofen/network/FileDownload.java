/*
 * Reports the progress of an OkHttp request body as it is written and hands those reports to the
 * main thread. withProgress wraps a body so that its writeTo calls onProgressStart, then
 * onProgressChanged for each chunk that reaches the real sink, then onProgressFinish.
 * ProgressUIListener stamps the start time in onProgressStart, and onProgressChanged measures
 * speed from it. Each of the three callbacks is posted to a main-looper Handler, where it calls
 * the matching onUI method.
 */
package com.belrofen.network;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Progress reporting for file uploads and downloads.
 */
public class FileDownload {

    public static class ProgressHelper {

        /**
         * Wraps body so that writing it reports start, progress and finish to listener.
         */
        public static RequestBody withProgress(final RequestBody body, final ProgressUIListener listener) {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() throws IOException {
                    return body.contentLength();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    // Read once from the wrapped body. The percent below is bytes written over
                    // this total, so 512 of 2048 bytes gives 0.25.
                    final long total = contentLength();
                    listener.onProgressStart(total);
                    // The body writes into this buffer, and write below runs only as the buffer
                    // passes bytes down. Progress therefore moves in buffer-sized steps, not once
                    // per write the body makes.
                    BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
                        private long written;

                        @Override
                        public void write(Buffer source, long byteCount) throws IOException {
                            super.write(source, byteCount);
                            written += byteCount;
                            listener.onProgressChanged(written, total, written * 1f / total);
                        }
                    });
                    body.writeTo(countingSink);
                    // Pushes the last buffered bytes through write, so they are counted before
                    // onProgressFinish is reported.
                    countingSink.flush();
                    listener.onProgressFinish();
                }
            };
        }
    }

    /**
     * The transfer side calls onProgressStart/Changed/Finish from any thread; they reach the
     * onUI... methods on the main thread. speed is in bytes per second since the start. The flag
     * lets a caller tell which of its transfers a callback belongs to.
     */
    public static abstract class ProgressUIListener {
        /**
         * Bound to the main looper, so every onUI callback runs on the main thread in the order it
         * was posted.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private long startTime;
        private String flag;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void onProgressStart(final long totalBytes) {
            startTime = SystemClock.elapsedRealtime();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onUIProgressStart(totalBytes);
                }
            });
        }

        public void onProgressChanged(final long numBytes, final long totalBytes, final float percent) {
            // Measured on the writing thread, before posting. The max keeps the divisor at least 1
            // ms; for example, 50000 bytes after 250 ms gives 200000 bytes per second.
            final float speed = numBytes * 1000f / Math.max(1, SystemClock.elapsedRealtime() - startTime);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onUIProgressChanged(numBytes, totalBytes, percent, speed);
                }
            });
        }

        public void onProgressFinish() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onUIProgressFinish();
                }
            });
        }

        public void onFailed(String message) {
            onFailed(0, message);
        }

        /**
         * code 1 (QuicDownload.Result_File_Not_Found): the file was not found.
         */
        public void onFailed(int code, String message) {
        }

        public void onUIProgressStart(long totalBytes) {
        }

        public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);

        public void onUIProgressFinish() {
        }
    }
}
