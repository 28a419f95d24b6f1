/*
 * Stand-in for com.coolerfall.download (not served by any registry): the downloader on OkHttp.
 */
package com.coolerfall.download;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttpDownloader implements Downloader {
    private final OkHttpClient client;
    private Response response;

    private OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpDownloader create(OkHttpClient client) {
        return new OkHttpDownloader(client);
    }

    @Override
    public Downloader copy() {
        return new OkHttpDownloader(client);
    }

    @Override
    public int start(String url) throws IOException {
        response = client.newCall(new Request.Builder().url(url).build()).execute();
        return response.code();
    }

    @Override
    public long contentLength() {
        return response.body().contentLength();
    }

    @Override
    public InputStream byteStream() {
        return response.body().byteStream();
    }

    @Override
    public void close() {
        if (response != null) response.close();
    }
}
