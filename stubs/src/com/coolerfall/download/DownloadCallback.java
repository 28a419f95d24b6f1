/*
 * Stand-in for com.coolerfall.download (not served by any registry): what a download reports, on
 * the main thread.
 */
package com.coolerfall.download;

public interface DownloadCallback {
    void onStart(int downloadId, long totalBytes);

    void onRetry(int downloadId);

    void onProgress(int downloadId, long bytesWritten, long totalBytes);

    void onSuccess(int downloadId, String filePath);

    void onFailure(int downloadId, int statusCode, String errMsg);
}
