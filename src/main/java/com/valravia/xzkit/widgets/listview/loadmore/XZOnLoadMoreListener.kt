/*
 * Load-more callback; as a fun interface, it can be written as a Kotlin lambda.
 */
package com.valravia.xzkit.widgets.listview.loadmore

fun interface XZOnLoadMoreListener {
    fun onLoadMore()
}
