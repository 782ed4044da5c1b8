package com.ixtavan.oss

import com.ixtavan.common_library.app.BackendEnv

/**
 * oss基础配置
 */
class OssConfig {
    companion object{

        /**
         * OssManager does not read these; it gets credentials from STS_SERVER_URL instead.
         */
        const val OSS_ACCESS_KEY_ID = ""
        /*** OSS AccessKey ID secret  */
        const val OSS_ACCESS_KEY_SECRET = ""

        /*** 底层bucket  */
        const val BUCKET_NAME = "demo-static"
        /*** OSS 服务域名  */
        // a setting: system property "oss.endpoint" when set (the host points it at its object store)
        val OSS_ENDPOINT: String get() = System.getProperty("oss.endpoint") ?: "https://oss-cn-beijing.aliyuncs.com"
        const val OSS_CALLBACK_URL = "http://oss-demo.aliyuncs.com:23450"
        /*** STS token 获取地址  */
        val STS_SERVER_URL = BackendEnv.instance.apiUrl + "/api/feihua/v2/oss/token"
        /*** OSS 文件访问 url 前缀  */
        val HOST = "https://" + BUCKET_NAME + ".oss-cn-beijing.example/"
    }
}
