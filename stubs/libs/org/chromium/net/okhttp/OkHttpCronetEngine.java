// Stand-in CronetEngine (see OkHttpCronetProvider): UrlRequests go over one OkHttpClient;
// openConnection hands out the platform's HttpURLConnection (Android's own; AppHost gives the
// tests the same); the net log lists the requests started while it is on.
package org.chromium.net.okhttp;

import org.chromium.net.BidirectionalStream;
import org.chromium.net.ExperimentalBidirectionalStream;
import org.chromium.net.ExperimentalCronetEngine;
import org.chromium.net.ExperimentalUrlRequest;
import org.chromium.net.UrlRequest;

import org.json.JSONObject;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandlerFactory;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.internal.Version;

class OkHttpCronetEngine extends ExperimentalCronetEngine {
    // Like Cronet: redirects go to the callback, and a request has no read timeout of its own
    // (the app cancels late requests itself).
    final OkHttpClient client = new OkHttpClient.Builder()
            .followRedirects(false)
            .followSslRedirects(false)
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build();

    @Override
    public ExperimentalUrlRequest.Builder newUrlRequestBuilder(String url, UrlRequest.Callback callback, Executor executor) {
        return new OkHttpUrlRequest.Builder(this, url, callback, executor);
    }

    @Override
    public ExperimentalBidirectionalStream.Builder newBidirectionalStreamBuilder(String url, BidirectionalStream.Callback callback, Executor executor) {
        throw new UnsupportedOperationException("bidirectional streams are not carried over OkHttp");
    }

    @Override
    public String getVersionString() {
        return Version.userAgent();
    }

    @Override
    public void shutdown() {
        client.dispatcher().executorService().shutdown();
    }

    private Writer netLog; // open from startNetLogToFile until stopNetLog
    private String separator;

    /** A plain JSON net log: {"events":[{"time","method","url"}, ...]}, one event per request started. */
    @Override
    public synchronized void startNetLogToFile(String fileName, boolean logAll) {
        try {
            if (netLog == null) {
                netLog = new FileWriter(fileName);
                netLog.write("{\"events\":[");
                separator = "\n";
            }
        } catch (IOException e) {
            netLog = null;
        }
    }

    /** Logs a request this engine starts (a UrlRequest, or openConnection's, whose method comes later). */
    synchronized void log(String method, String url) {
        try {
            if (netLog != null) {
                netLog.write(separator + "{\"time\":" + System.currentTimeMillis()
                        + (method == null ? "" : ",\"method\":" + JSONObject.quote(method)) + ",\"url\":" + JSONObject.quote(url) + "}");
                separator = ",\n";
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public synchronized void stopNetLog() {
        try {
            if (netLog != null) {
                netLog.write("\n]}\n");
                netLog.close();
            }
        } catch (IOException ignored) {
        }
        netLog = null;
    }

    @Override
    public byte[] getGlobalMetricsDeltas() {
        return new byte[0];
    }

    @Override
    public URLConnection openConnection(URL url) throws IOException {
        log(null, url.toString());
        return url.openConnection();
    }

    /** A factory that returns null leaves every protocol to the platform's handler. */
    @Override
    public URLStreamHandlerFactory createURLStreamHandlerFactory() {
        return protocol -> null;
    }
}
