/*
 * Declares one cancel method for something a caller can stop.
 */
package com.valravia.xzkit.core.network

interface XZCancellable {
    fun cancel()
}
