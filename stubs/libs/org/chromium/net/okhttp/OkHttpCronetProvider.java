// Stand-in Cronet provider: no Cronet engine runs on the JVM, so this one builds a CronetEngine whose
// UrlRequests are carried out by OkHttp. Cronet finds it through the string resource
// CronetProviderClassName (res/values/cronet.xml).
package org.chromium.net.okhttp;

import android.content.Context;

import org.chromium.net.ApiVersion;
import org.chromium.net.CronetEngine;
import org.chromium.net.ExperimentalCronetEngine;
import org.chromium.net.ICronetEngineBuilder;

import java.util.Date;
import java.util.Set;

import okhttp3.internal.Version;

public class OkHttpCronetProvider extends org.chromium.net.CronetProvider {

    public OkHttpCronetProvider(Context context) {
        super(context);
    }

    @Override
    public CronetEngine.Builder createBuilder() {
        return new CronetEngine.Builder(new EngineBuilder());
    }

    @Override
    public String getName() {
        return "OkHttp";
    }

    /** The Cronet API version it implements (Cronet compares provider versions as numbers). */
    @Override
    public String getVersion() {
        return ApiVersion.getCronetVersion();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * QUIC, HTTP/2, cache, storage, pinning and library settings have no counterpart here: OkHttp
     * negotiates HTTP/2 over TLS by itself, and the app turns the cache off anyway.
     */
    static class EngineBuilder extends ICronetEngineBuilder {
        @Override
        public ICronetEngineBuilder addPublicKeyPins(String hostName, Set<byte[]> pinsSha256, boolean includeSubdomains, Date expirationDate) {
            return this;
        }

        @Override
        public ICronetEngineBuilder addQuicHint(String host, int port, int alternatePort) {
            return this;
        }

        @Override
        public ICronetEngineBuilder enableHttp2(boolean value) {
            return this;
        }

        @Override
        public ICronetEngineBuilder enableHttpCache(int cacheMode, long maxSize) {
            return this;
        }

        @Override
        public ICronetEngineBuilder enablePublicKeyPinningBypassForLocalTrustAnchors(boolean value) {
            return this;
        }

        @Override
        public ICronetEngineBuilder enableQuic(boolean value) {
            return this;
        }

        @Override
        public ICronetEngineBuilder enableSdch(boolean value) {
            return this;
        }

        @Override
        public ICronetEngineBuilder setExperimentalOptions(String options) {
            return this;
        }

        @Override
        public ICronetEngineBuilder setLibraryLoader(CronetEngine.Builder.LibraryLoader loader) {
            return this;
        }

        @Override
        public ICronetEngineBuilder setStoragePath(String value) {
            return this;
        }

        @Override
        public ICronetEngineBuilder setUserAgent(String userAgent) {
            return this;
        }

        @Override
        public String getDefaultUserAgent() {
            return Version.userAgent();
        }

        @Override
        public ExperimentalCronetEngine build() {
            return new OkHttpCronetEngine();
        }
    }
}
