// Stand-in CronetEngine (see OkHttpCronetProvider): UrlRequests go over one OkHttpClient;
// openConnection hands out the platform's HttpURLConnection (Android's own; AppHost gives the
// tests the same).
package org.chromium.net.okhttp;

import org.chromium.net.BidirectionalStream;
import org.chromium.net.ExperimentalBidirectionalStream;
import org.chromium.net.ExperimentalCronetEngine;
import org.chromium.net.ExperimentalUrlRequest;
import org.chromium.net.UrlRequest;

import java.io.IOException;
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

    /** OkHttp keeps no net log, so there is nothing to write. */
    @Override
    public void startNetLogToFile(String fileName, boolean logAll) {
    }

    @Override
    public void stopNetLog() {
    }

    @Override
    public byte[] getGlobalMetricsDeltas() {
        return new byte[0];
    }

    @Override
    public URLConnection openConnection(URL url) throws IOException {
        return url.openConnection();
    }

    /** A factory that returns null leaves every protocol to the platform's handler. */
    @Override
    public URLStreamHandlerFactory createURLStreamHandlerFactory() {
        return protocol -> null;
    }
}
