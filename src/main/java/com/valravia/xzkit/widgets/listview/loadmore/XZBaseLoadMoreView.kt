/*
 * Base for a list's load-more footer. A subclass supplies the root view and finds, inside a view
 * holder, one child view per XZLoadMoreStatus. bindLoadMoreStatus then shows exactly one of the
 * four views and sets the other three to GONE, so they take no space.
 */
package com.valravia.xzkit.widgets.listview.loadmore

import android.view.View
import android.view.ViewGroup
import com.valravia.xzkit.widgets.listview.XZBaseViewHolder

/**
 * The load-more row: one view per status, of which only the current one is shown.
 */
abstract class XZBaseLoadMoreView {

    abstract fun getRootView(parent: ViewGroup): View

    abstract fun <T> getLoadingView(holder: XZBaseViewHolder<T>): View

    abstract fun <T> getLoadComplete(holder: XZBaseViewHolder<T>): View

    abstract fun <T> getLoadEndView(holder: XZBaseViewHolder<T>): View

    abstract fun <T> getLoadFailView(holder: XZBaseViewHolder<T>): View

    /**
     * All four views are set on every bind, because holders are recycled and may still show the
     * view of an earlier status.
     */
    open fun <T> bindLoadMoreStatus(holder: XZBaseViewHolder<T>, position: Int, status: XZLoadMoreStatus) {
        getLoadingView(holder).visibility = if (status == XZLoadMoreStatus.Loading) View.VISIBLE else View.GONE
        getLoadComplete(holder).visibility = if (status == XZLoadMoreStatus.Complete) View.VISIBLE else View.GONE
        getLoadEndView(holder).visibility = if (status == XZLoadMoreStatus.End) View.VISIBLE else View.GONE
        getLoadFailView(holder).visibility = if (status == XZLoadMoreStatus.Fail) View.VISIBLE else View.GONE
    }
}
