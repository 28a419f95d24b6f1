/*
 * Stand-in for com.coolerfall.download (not served by any registry): fetches one address for the
 * download manager. Each download works on its own copy.
 */
package com.coolerfall.download;

import java.io.IOException;
import java.io.InputStream;

public interface Downloader {
    Downloader copy();

    /** Starts the request and returns its HTTP status code. */
    int start(String url) throws IOException;

    long contentLength();

    InputStream byteStream() throws IOException;

    void close();
}
