// Stand-in for the maker's network library (com.baijiahulian.common.networkv2, not served): the
// callback of a file download (runs on OkHttp's dispatcher thread).
package com.baijiahulian.common.networkv2;

import java.io.File;

public interface BJDownloadCallback {
    void onProgress(long progress, long total);

    void onDownloadFinish(BJResponse response, File file);

    void onFailure(HttpException e);
}
