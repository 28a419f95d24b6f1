/*
 * Stand-in for com.coolerfall.download (not served by any registry): one download, built with
 * its address, destination file, retries, progress interval and callback.
 */
package com.coolerfall.download;

import java.util.concurrent.TimeUnit;

public final class DownloadRequest {
    final String url;
    final String destinationFilePath;
    final int retryTime;
    final long retryIntervalMillis;
    final long progressIntervalMillis;
    final DownloadCallback downloadCallback;

    private DownloadRequest(Builder builder) {
        url = builder.url;
        destinationFilePath = builder.destinationFilePath;
        retryTime = builder.retryTime;
        retryIntervalMillis = builder.retryIntervalMillis;
        progressIntervalMillis = builder.progressIntervalMillis;
        downloadCallback = builder.downloadCallback;
    }

    public static final class Builder {
        private String url;
        private String destinationFilePath;
        private int retryTime = 1;
        private long retryIntervalMillis = 3000;
        private long progressIntervalMillis = 100;
        private DownloadCallback downloadCallback;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder retryTime(int retryTime) {
            this.retryTime = retryTime;
            return this;
        }

        public Builder retryInterval(long interval, TimeUnit unit) {
            retryIntervalMillis = unit.toMillis(interval);
            return this;
        }

        public Builder progressInterval(long interval, TimeUnit unit) {
            progressIntervalMillis = unit.toMillis(interval);
            return this;
        }

        /** Accepted; the stand-in starts requests in the order they are added. */
        public Builder priority(Priority priority) {
            return this;
        }

        /** Accepted; the stand-in downloads on any network. */
        public Builder allowedNetworkTypes(int types) {
            return this;
        }

        /**
         * The stub keeps the path exactly as given and sets no default. The library, when no path
         * is set, uses the public downloads folder and takes the file name from the response or
         * the address.
         */
        public Builder destinationFilePath(String destinationFilePath) {
            this.destinationFilePath = destinationFilePath;
            return this;
        }

        public Builder downloadCallback(DownloadCallback downloadCallback) {
            this.downloadCallback = downloadCallback;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
