/*
 * App identity values that XZWebView writes into its user agent.
 */
package com.lantelor.common.webview

class XZWebViewConfig {

    /**
     * 应用的包名
     */
    var appPackage: String = ""

    /**
     * app 的版本
     */
    var appVersion: String = ""

    /**
     * Each entry adds "; key/value" to the App token in map iteration order; null adds nothing.
     */
    var appUserAgentAttribute: Map<String, String>? = null
}
