/*
 * Single-method callback that receives progress as a Double, so it can be passed as a lambda.
 */
package com.valravia.xzkit.core.file

fun interface OnProgressUpdateListener {

    fun onProgressUpdate(progress:Double)

}
