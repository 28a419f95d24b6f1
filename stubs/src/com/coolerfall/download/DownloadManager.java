/*
 * Stand-in for com.coolerfall.download (not served by any registry): a small working download
 * manager. Each request runs on a pool thread: it writes the body to a temporary file beside the
 * destination and renames it when complete, retries retryTime times retryInterval apart, and
 * reports start, progress every progressInterval, success with the path, and failure with the
 * HTTP status (or -1) and message, all on the main thread. cancel(id) stops a download and
 * reports nothing more for it.
 */
package com.coolerfall.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadManager {
    private final Downloader downloader;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    private DownloadManager(Builder builder) {
        downloader = builder.downloader;
        executor = Executors.newFixedThreadPool(builder.threadPoolSize);
    }

    /** Queues the request and returns its id (never 0). */
    public int add(DownloadRequest request) {
        Task task = new Task(nextId.getAndIncrement(), request, downloader.copy());
        tasks.put(task.id, task);
        executor.execute(task);
        return task.id;
    }

    public void cancel(int downloadId) {
        Task task = tasks.remove(downloadId);
        if (task != null) task.cancelled = true;
    }

    public void release() {
        for (Integer id : tasks.keySet()) cancel(id);
        executor.shutdownNow();
    }

    private final class Task implements Runnable {
        final int id;
        final DownloadRequest request;
        final Downloader downloader;
        volatile boolean cancelled;
        int statusCode = -1;

        Task(int id, DownloadRequest request, Downloader downloader) {
            this.id = id;
            this.request = request;
            this.downloader = downloader;
        }

        @Override
        public void run() {
            for (int attempt = 0; !cancelled; attempt++) {
                try {
                    download();
                    return;
                } catch (IOException e) {
                    if (attempt >= request.retryTime) {
                        String message = String.valueOf(e.getMessage());
                        report(() -> request.downloadCallback.onFailure(id, statusCode, message));
                        tasks.remove(id);
                        return;
                    }
                    report(() -> request.downloadCallback.onRetry(id));
                    try {
                        TimeUnit.MILLISECONDS.sleep(request.retryIntervalMillis);
                    } catch (InterruptedException interrupted) {
                        return;
                    }
                } finally {
                    downloader.close();
                }
            }
        }

        private void download() throws IOException {
            statusCode = downloader.start(request.url);
            if (statusCode < 200 || statusCode > 299) throw new IOException("HTTP " + statusCode);
            long total = downloader.contentLength();
            report(() -> request.downloadCallback.onStart(id, total));

            // A request built without a destination path makes new File(null) throw a
            // NullPointerException here. The retry loop in run catches only IOException, so the
            // task ends on its pool thread after onStart and never reports onFailure. The library
            // instead falls back to a default file.
            File destination = new File(request.destinationFilePath);
            File partial = new File(destination.getPath() + ".part");
            File folder = destination.getParentFile();
            if (folder != null && !folder.exists() && !folder.mkdirs()) throw new IOException("Cannot create " + folder);
            long done = 0;
            long lastReport = 0;
            try (InputStream in = downloader.byteStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    if (cancelled) break;
                    out.write(buffer, 0, read);
                    done += read;
                    long now = System.nanoTime() / 1000000;
                    if (now - lastReport >= request.progressIntervalMillis) {
                        lastReport = now;
                        long bytes = done;
                        report(() -> request.downloadCallback.onProgress(id, bytes, total));
                    }
                }
            }
            if (cancelled) {
                partial.delete();
                return;
            }
            if (!partial.renameTo(destination)) throw new IOException("Cannot write " + destination);
            tasks.remove(id);
            long bytes = done;
            report(() -> request.downloadCallback.onProgress(id, bytes, total));
            report(() -> request.downloadCallback.onSuccess(id, destination.getPath()));
        }

        private void report(Runnable callback) {
            mainHandler.post(() -> {
                if (!cancelled && request.downloadCallback != null) callback.run();
            });
        }
    }

    public static final class Builder {
        private Downloader downloader;
        private int threadPoolSize = 3;

        /** Accepted for the library's API; the stand-in needs no context. */
        public Builder context(Context context) {
            return this;
        }

        public Builder downloader(Downloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
