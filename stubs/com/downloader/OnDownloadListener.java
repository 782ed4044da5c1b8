// Stand-in for PRDownloader (not served): how a download ended.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
