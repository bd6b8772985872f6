// Stand-in for PRDownloader (a file download library; not served by Maven Central): downloads a
// URL into a folder with HttpURLConnection on a background thread and reports the result to the
// listener on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PRDownloader {
    private static final AtomicInteger ids = new AtomicInteger();
    private static final Set<Integer> cancelled = ConcurrentHashMap.newKeySet();

    private PRDownloader() {}

    public static Request download(String url, String dirPath, String fileName) {
        return new Request(url, dirPath, fileName);
    }

    /** Stops the download with this id: its file isn't written and its listener isn't called. */
    public static void cancel(int downloadId) {
        cancelled.add(downloadId);
    }

    public static final class Request {
        private final String url, dirPath, fileName;

        Request(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public Request build() {
            return this;
        }

        /** Starts the download and returns its id. */
        public int start(OnDownloadListener listener) {
            Handler main = new Handler(Looper.getMainLooper());
            int id = ids.incrementAndGet();
            new Thread(() -> {
                Error error = fetch(id);
                main.post(() -> {
                    if (cancelled.remove(id)) return;
                    if (error == null) listener.onDownloadComplete();
                    else listener.onError(error);
                });
            }, "PRDownloader").start();
            return id;
        }

        private Error fetch(int id) {
            File dir = new File(dirPath), part = new File(dir, fileName + ".temp");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    int code = connection.getResponseCode();
                    if (code / 100 != 2) return new Error(code, connection.getResponseMessage(), null);
                    dir.mkdirs();
                    // Each fetch writes the temp file from its start and reports no progress, so a
                    // stopped download starts again from zero, whereas PRDownloader itself can
                    // pause and resume a download and report its progress.
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        for (int n; !cancelled.contains(id) && (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                    }
                    if (cancelled.contains(id)) {
                        part.delete();
                        return null;
                    }
                } finally {
                    connection.disconnect();
                }
                File file = new File(dir, fileName);
                if (file.exists()) file.delete();
                return part.renameTo(file) ? null : new Error(0, "can't write " + file, null);
            } catch (Exception e) {
                part.delete();
                return new Error(0, e.getMessage(), e);
            }
        }
    }
}
