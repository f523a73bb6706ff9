// Stand-in UrlRequest (see OkHttpCronetProvider): the request, its upload data and its redirects go
// over OkHttp; the callback gets Cronet's steps (redirect, response started, read completed,
// succeeded / failed / canceled) on the caller's executor.
package org.chromium.net.okhttp;

import org.chromium.net.CallbackException;
import org.chromium.net.CronetException;
import org.chromium.net.ExperimentalUrlRequest;
import org.chromium.net.NetworkException;
import org.chromium.net.UploadDataProvider;
import org.chromium.net.UploadDataSink;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Unlike Cronet, which streams upload data while sending, this stub reads the whole upload into
 * memory before the first send, and each followed redirect is sent again as a new OkHttp call with
 * those same bytes, so the provider is never rewound.
 */
class OkHttpUrlRequest extends ExperimentalUrlRequest {
    private final OkHttpCronetEngine engine;
    private final UrlRequest.Callback callback;
    private final Executor executor;
    private final Headers headers;
    private final UploadDataProvider uploadDataProvider;
    private final Executor uploadExecutor;
    private final List<String> urlChain = new ArrayList<>();
    private final AtomicBoolean done = new AtomicBoolean();
    private String method;
    private byte[] uploadBytes;
    private volatile String redirectUrl;
    private volatile Call call;
    private volatile Response response;
    private volatile ResponseInfo info;
    private volatile long receivedBytes;

    private OkHttpUrlRequest(Builder builder) {
        engine = builder.engine;
        callback = builder.callback;
        executor = builder.executor;
        headers = builder.headers.build();
        uploadDataProvider = builder.uploadDataProvider;
        uploadExecutor = builder.uploadExecutor;
        method = builder.method == null ? "GET" : builder.method;
        urlChain.add(builder.url);
    }

    @Override
    public void start() {
        // Cronet refuses to start a request that has upload data but no Content-Type header, and
        // refuses a second start; this stub makes neither check.
        if (uploadDataProvider == null) {
            send();
        } else {
            readUpload(new ByteArrayOutputStream(), ByteBuffer.allocateDirect(8192));
        }
    }

    /** Reads the upload data chunk by chunk on the upload executor, then sends the request. */
    private void readUpload(final ByteArrayOutputStream body, final ByteBuffer buffer) {
        uploadExecutor.execute(() -> {
            try {
                final long length = uploadDataProvider.getLength();
                if (length == 0) {
                    uploadDone(body);
                    return;
                }
                uploadDataProvider.read(new UploadDataSink() {
                    @Override
                    public void onReadSucceeded(boolean finalChunk) {
                        buffer.flip();
                        byte[] chunk = new byte[buffer.remaining()];
                        buffer.get(chunk);
                        body.write(chunk, 0, chunk.length);
                        buffer.clear();
                        if (finalChunk || body.size() == length) {
                            uploadDone(body);
                        } else {
                            readUpload(body, buffer);
                        }
                    }

                    @Override
                    public void onReadError(Exception e) {
                        fail(new CallbackError("Exception received from UploadDataProvider", e));
                    }

                    @Override
                    public void onRewindSucceeded() {
                    }

                    @Override
                    public void onRewindError(Exception e) {
                    }
                }, buffer);
            } catch (Exception e) {
                fail(new CallbackError("Exception received from UploadDataProvider", e));
            }
        });
    }

    private void uploadDone(ByteArrayOutputStream body) {
        uploadBytes = body.toByteArray();
        try {
            // Cronet closes the provider when the request ends; here it is closed as soon as its
            // bytes have been read, before the request goes out.
            uploadDataProvider.close();
        } catch (IOException ignored) {
        }
        send();
    }

    private void send() {
        String contentType = headers.get("Content-Type");
        RequestBody body = uploadBytes == null ? null
                : RequestBody.create(contentType == null ? null : MediaType.parse(contentType), uploadBytes);
        Request request = new Request.Builder()
                .url(urlChain.get(urlChain.size() - 1))
                .headers(headers)
                .method(method, body)
                .build();
        engine.log(method, request.url().toString());
        call = engine.client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(new NetworkError(e));
            }

            @Override
            public void onResponse(Call c, Response r) {
                response = r;
                info = new ResponseInfo(r);
                String location = r.header("Location");
                if (r.isRedirect() && location != null && r.request().url().resolve(location) != null) {
                    r.close();
                    redirectUrl = r.request().url().resolve(location).toString();
                    post(() -> callback.onRedirectReceived(OkHttpUrlRequest.this, info, redirectUrl));
                } else {
                    post(() -> callback.onResponseStarted(OkHttpUrlRequest.this, info));
                }
            }
        });
    }

    @Override
    public void followRedirect() {
        // As browsers do: 303, and 301/302 after a POST, go on as a GET without the body.
        int code = response.code();
        if (code == 303 || ((code == 301 || code == 302) && "POST".equals(method))) {
            method = "GET";
            uploadBytes = null;
        }
        urlChain.add(redirectUrl);
        send();
    }

    @Override
    public void read(final ByteBuffer buffer) {
        // The blocking read runs on OkHttp's threads, the callback on the caller's executor.
        engine.client.dispatcher().executorService().execute(() -> {
            try {
                // Cronet rejects a buffer that is not direct or has no room left, and a read made
                // while none is allowed; this read makes none of these checks.
                int count = response.body().source().read(buffer);
                if (count == -1) {
                    response.close();
                    if (done.compareAndSet(false, true)) {
                        executor.execute(() -> callback.onSucceeded(OkHttpUrlRequest.this, info));
                    }
                } else {
                    receivedBytes += count;
                    post(() -> callback.onReadCompleted(OkHttpUrlRequest.this, info, buffer));
                }
            } catch (IOException e) {
                fail(new NetworkError(e));
            } catch (IllegalStateException closed) {
                // A cancel closed the body before this read ran: the request is over already.
            }
        });
    }

    @Override
    public void cancel() {
        if (done.compareAndSet(false, true)) {
            stop();
            executor.execute(() -> callback.onCanceled(OkHttpUrlRequest.this, info));
        }
    }

    @Override
    public boolean isDone() {
        return done.get();
    }

    @Override
    public void getStatus(final UrlRequest.StatusListener listener) {
        // Cronet reports finer states, such as resolving the host or connecting; this stub only
        // ever gives these three.
        executor.execute(() -> listener.onStatus(done.get() ? Status.INVALID
                : response == null ? Status.WAITING_FOR_RESPONSE : Status.IDLE));
    }

    private void stop() {
        if (call != null) {
            call.cancel();
        }
        if (response != null) {
            response.close();
        }
    }

    private void fail(final CronetException error) {
        if (done.compareAndSet(false, true)) {
            stop();
            executor.execute(() -> callback.onFailed(OkHttpUrlRequest.this, info, error));
        }
    }

    /** Runs a callback step; as in Cronet, an exception it throws fails the request. */
    private void post(final Step step) {
        executor.execute(() -> {
            if (done.get()) {
                return;
            }
            try {
                step.run();
            } catch (Exception e) {
                fail(new CallbackError("Exception received from UrlRequest.Callback", e));
            }
        });
    }

    private interface Step {
        void run() throws Exception;
    }

    private class ResponseInfo extends UrlResponseInfo {
        private final Response response;
        private final List<String> chain;

        ResponseInfo(Response response) {
            this.response = response;
            this.chain = Collections.unmodifiableList(new ArrayList<>(urlChain));
        }

        @Override
        public String getUrl() {
            return chain.get(chain.size() - 1);
        }

        @Override
        public List<String> getUrlChain() {
            return chain;
        }

        @Override
        public int getHttpStatusCode() {
            return response.code();
        }

        @Override
        public String getHttpStatusText() {
            return response.message();
        }

        @Override
        public List<Map.Entry<String, String>> getAllHeadersAsList() {
            List<Map.Entry<String, String>> list = new ArrayList<>();
            for (int i = 0; i < response.headers().size(); i++) {
                list.add(new AbstractMap.SimpleImmutableEntry<>(response.headers().name(i), response.headers().value(i)));
            }
            return list;
        }

        /** Keys are case-insensitive, as in Cronet. */
        @Override
        public Map<String, List<String>> getAllHeaders() {
            return response.headers().toMultimap();
        }

        @Override
        public boolean wasCached() {
            return false;
        }

        @Override
        public String getNegotiatedProtocol() {
            return response.protocol().toString();
        }

        @Override
        public String getProxyServer() {
            return null;
        }

        @Override
        public long getReceivedByteCount() {
            // Counts only the body bytes that read() has taken, whereas Cronet's count also
            // includes headers and the responses of earlier redirects.
            return receivedBytes;
        }
    }

    private static class CallbackError extends CallbackException {
        CallbackError(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private static class NetworkError extends NetworkException {
        private final int errorCode;

        NetworkError(IOException cause) {
            super("Exception in OkHttp request: " + cause, cause);
            errorCode = cause instanceof UnknownHostException ? ERROR_HOSTNAME_NOT_RESOLVED
                    : cause instanceof SocketTimeoutException ? ERROR_TIMED_OUT : ERROR_OTHER;
        }

        @Override
        public int getErrorCode() {
            return errorCode;
        }

        @Override
        public int getCronetInternalErrorCode() {
            // Always 0 in this stub, where Cronet gives its internal net error code.
            return 0;
        }

        @Override
        public boolean immediatelyRetryable() {
            return false;
        }
    }

    static class Builder extends ExperimentalUrlRequest.Builder {
        private final OkHttpCronetEngine engine;
        private final String url;
        private final UrlRequest.Callback callback;
        private final Executor executor;
        private final Headers.Builder headers = new Headers.Builder();
        private String method;
        private UploadDataProvider uploadDataProvider;
        private Executor uploadExecutor;

        Builder(OkHttpCronetEngine engine, String url, UrlRequest.Callback callback, Executor executor) {
            this.engine = engine;
            this.url = url;
            this.callback = callback;
            this.executor = executor;
        }

        @Override
        public Builder setHttpMethod(String method) {
            this.method = method;
            return this;
        }

        @Override
        public Builder addHeader(String header, String value) {
            headers.add(header, value);
            return this;
        }

        @Override
        public Builder disableCache() {
            return this;
        }

        /**
         * Ignored here, since OkHttp has no request priorities.
         */
        @Override
        public Builder setPriority(int priority) {
            return this;
        }

        /** As in Cronet, a request with upload data and no method set is a POST. */
        @Override
        public Builder setUploadDataProvider(UploadDataProvider provider, Executor executor) {
            uploadDataProvider = provider;
            uploadExecutor = executor;
            if (method == null) {
                method = "POST";
            }
            return this;
        }

        /**
         * Cronet rejects callbacks that run inline on its network thread unless this is called;
         * this stub ignores the call and makes no such check.
         */
        @Override
        public Builder allowDirectExecutor() {
            return this;
        }

        @Override
        public OkHttpUrlRequest build() {
            return new OkHttpUrlRequest(this);
        }
    }
}
