package com.lantelor.common.webview

/**
 * 关于腾讯 tbs x5 的配置
 * 是否启用
 */
internal const val TBS_CORE_ENABLE = false

/**
 * tbs 安装成功的 code
 */
internal val TBS_INSTALL_CODES = listOf<Int>(200, 220)
