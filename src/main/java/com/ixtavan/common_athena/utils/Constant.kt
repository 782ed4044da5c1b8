/*
 * Holds a user-agent template with one %s placeholder.
 */
package com.ixtavan.common_athena.utils

class Constant {
    companion object {
        /**
         * http 请求提交业务端用户的 userAgent
          */
        const val USER_AGENT = "feihua-android-%s"
    }
}
