// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served): downloads a file over HTTP
// on a thread of its own into a folder and tells the listener on the main thread how it went.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike PRDownloader, this stub needs no initialize() call, has no pause, resume or cancel, and
 * always starts over by overwriting the file.
 */
public final class PRDownloader {
    private PRDownloader() {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, new File(dirPath, fileName));
    }

    public interface OnProgressListener {
        void onProgress(Progress progress);
    }

    public static final class Progress {
        public final long currentBytes;
        public final long totalBytes;

        Progress(long currentBytes, long totalBytes) {
            this.currentBytes = currentBytes;
            this.totalBytes = totalBytes;
        }
    }

    public static final class DownloadRequestBuilder {
        private final String url;
        private final File file;
        private final Map<String, String> headers = new LinkedHashMap<>();

        DownloadRequestBuilder(String url, File file) {
            this.url = url;
            this.file = file;
        }

        public DownloadRequestBuilder setHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }

    public static final class DownloadRequest {
        private final DownloadRequestBuilder request;
        private OnProgressListener progressListener;

        DownloadRequest(DownloadRequestBuilder request) {
            this.request = request;
        }

        public DownloadRequest setOnProgressListener(OnProgressListener listener) {
            progressListener = listener;
            return this;
        }

        /** Starts the download; returns its id. */
        public int start(OnDownloadListener listener) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                    request.headers.forEach(connection::setRequestProperty);
                    int status = connection.getResponseCode();
                    if (status / 100 != 2) {
                        main.post(() -> listener.onError(new Error(true, "HTTP " + status)));
                        return;
                    }
                    long total = connection.getContentLengthLong();
                    long done = 0;
                    request.file.getParentFile().mkdirs();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(request.file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            Progress progress = new Progress(done, total);
                            if (progressListener != null) main.post(() -> progressListener.onProgress(progress));
                        }
                    }
                    main.post(listener::onDownloadComplete);
                } catch (Exception e) {
                    main.post(() -> listener.onError(new Error(false, String.valueOf(e))));
                }
            }).start();
            // The id is only the path's hash; PRDownloader derives its id from the url, folder and
            // file name together.
            return request.file.getPath().hashCode();
        }
    }
}
