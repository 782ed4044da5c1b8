// Stand-in for Logan's upload callback (com.dianping.logan), which is not served.
package com.dianping.logan;

public interface SendLogCallback {
    void onLogUpload(int statusCode, byte[] data);
}
