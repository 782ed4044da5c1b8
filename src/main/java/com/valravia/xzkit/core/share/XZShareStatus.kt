/*
 * Integer share outcome codes; Def restricts annotated Int values to these through source-level
 * lint checks only.
 */
package com.valravia.xzkit.core.share

import androidx.annotation.IntDef

object XZShareStatus {
    /**
     * 成功
     */
    const val SUCCESS = 0

    /**
     * 取消
     */
    const val CANCEL = 1

    /**
     * 失败
     */
    const val FAILURE = 2

    @IntDef(SUCCESS, CANCEL, FAILURE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Def
}
