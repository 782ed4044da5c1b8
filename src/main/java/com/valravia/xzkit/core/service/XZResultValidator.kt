/*
 * Decides whether an XZResult counts as valid, per implementation.
 */
package com.valravia.xzkit.core.service

import com.valravia.xzkit.core.network.XZResult

interface XZResultValidator {

    fun <T> validate(result: XZResult<T, Exception>): Boolean
}
