/*
 * A process-wide singleton that uploads local files to the BUCKET_NAME bucket. uploadToOss builds
 * a PutObjectRequest with a progress logger and creates the OSSClient on first use. It then starts
 * an asynchronous put whose result goes to the caller's callback. The client gets credentials from
 * OssConfig.STS_SERVER_URL and reads OssConfig.OSS_ENDPOINT once, so later changes to the
 * "oss.endpoint" property do not affect an existing client.
 */
package com.ixtavan.oss

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.ixtavan.common_library.app.AppConfig
import com.ixtavan.common_library.utils.XLog

class OssManager private constructor(){

    companion object {
        val instance: OssManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { OssManager() }
        /**
         * The instance property already makes a JVM getter named getInstance, so this function is
         * renamed to obtainInstance to avoid a signature clash.
         */
        @JvmName("obtainInstance") fun getInstance(): OssManager = instance
    }
    private var oss:OSSClient? = null

    /**
     * 创建OSSClient实例。
     */
    private fun createOSSClient() {
        // Keeps a single client: once it is built, later uploads reuse its endpoint, timeouts and
        // credential provider.
        if (oss != null) {
            return
        }



        //通过STS服务获取凭证
        val credentialProvider = OSSAuthCredentialsProvider(OssConfig.STS_SERVER_URL)

        //初始化OSSClient

        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 //连接超时，15秒

        conf.socketTimeout = 15 * 1000 //socket超时，15秒

        conf.maxConcurrentRequest = 5 // 最大并发请求数，5个

        conf.maxErrorRetry = 2 // 失败后最大重试次数，2次

        //这里要写OSS域名，如果购买的OSS开通了CDN加速的话，可以写CDN的域名 地址

        val endpoint = OssConfig.OSS_ENDPOINT
        oss = OSSClient(AppConfig.application, endpoint, credentialProvider, conf)
    }

    fun uploadToOss(url:String,filePath:String,callback: OSSCompletedCallback<PutObjectRequest, PutObjectResult>): OSSAsyncTask<PutObjectResult>? {
        // url is the object key inside the bucket, and filePath is the local file that is read for
        // upload.
        val put = PutObjectRequest(OssConfig.BUCKET_NAME, url, filePath)
        put.progressCallback =
            OSSProgressCallback<PutObjectRequest> { _, currentSize, totalSize ->
                //上传进度日志
                if (currentSize == 0L || currentSize == totalSize || currentSize % 9 == 0L) {
                    XLog.d("PutObject","currentSize: $currentSize totalSize: $totalSize")
                }
            }
        //创建oss
        createOSSClient()
        return oss?.asyncPutObject(put, callback)
    }

}
