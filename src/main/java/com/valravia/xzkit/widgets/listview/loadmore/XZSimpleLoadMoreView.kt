/*
 * Supplies the default load-more row. It inflates one layout that holds a section for each status,
 * then returns each section by its id from the bound holder's item view.
 */
package com.valravia.xzkit.widgets.listview.loadmore

import android.view.View
import android.view.ViewGroup

import com.valravia.xzkit.R
import com.valravia.xzkit.extensions.android.inflateChildView
import com.valravia.xzkit.widgets.listview.XZBaseViewHolder

class XZSimpleLoadMoreView:XZBaseLoadMoreView(){

    override fun getRootView(parent: ViewGroup):View {
        return parent.inflateChildView(R.layout.xzk_layout_simple_load_more)
    }

    /**
     * 获取加载更多View
     */
    override fun <T> getLoadingView(holder: XZBaseViewHolder<T>): View {
        // Every lookup ends in !!, so a layout that lacks any of the four ids throws when that
        // section is requested.
        return holder.itemView.findViewById<View>(R.id.layoutLoading)!!
    }

    /**
     * 获取加载完成View
     */
    override fun <T> getLoadComplete(holder: XZBaseViewHolder<T>): View {
        return holder.itemView.findViewById<View>(R.id.layoutComplete)!!
    }

    /**
     * 获取加载到末尾布局
     */
    override fun <T> getLoadEndView(holder:XZBaseViewHolder<T>):View {
        return holder.itemView.findViewById<View>(R.id.layoutEnd)!!
    }

    /**
     * 获取加载失败布局
     */
    override fun <T> getLoadFailView(holder:XZBaseViewHolder<T>): View {
        return holder.itemView.findViewById<View>(R.id.layoutFail)!!
    }
}
