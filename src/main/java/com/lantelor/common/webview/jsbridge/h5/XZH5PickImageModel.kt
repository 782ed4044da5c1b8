/*
 * Image picking options that default to one image, maxSize 2048 (1024*2) and quality 80.
 */
package com.lantelor.common.webview.jsbridge.h5

data class XZH5PickImageModel(
    val count: Int = 1,
    val maxSize: Int = 1024*2,
    val compressQuality: Int = 80
)
