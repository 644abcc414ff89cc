package com.google.android.exoplayer2.ext.cronet;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import org.chromium.net.CronetEngine;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Stand-in for ExoPlayer's Cronet data source (extension-cronet is not served here): its factory hands each
 * request on to ExoPlayer's platform HTTP data source with the same time-outs.
 */
public final class CronetDataSource {

    private CronetDataSource() {
    }

    public static final class Factory implements HttpDataSource.Factory {

        private final DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory();

        public Factory(CronetEngine engine, Executor executor) {
        }

        public Factory setConnectionTimeoutMs(int timeoutMs) {
            http.setConnectTimeoutMs(timeoutMs);
            return this;
        }

        public Factory setReadTimeoutMs(int timeoutMs) {
            http.setReadTimeoutMs(timeoutMs);
            return this;
        }

        @Override
        public Factory setDefaultRequestProperties(Map<String, String> properties) {
            http.setDefaultRequestProperties(properties);
            return this;
        }

        @Override
        public HttpDataSource createDataSource() {
            return http.createDataSource();
        }
    }
}
