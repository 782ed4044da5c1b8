/*
 * Carries one XZShareStatus outcome code for a share, defaulting to success.
 */
package com.valravia.xzkit.core.share

data class XZShareEvent(@XZShareStatus.Def val status: Int = XZShareStatus.SUCCESS)
