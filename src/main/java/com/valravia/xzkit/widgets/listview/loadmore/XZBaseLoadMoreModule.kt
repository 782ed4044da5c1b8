/*
 * Manages the trailing load-more row of an XZListViewAdapter. It tracks the row's status
 * (Complete, Loading, Fail, End), decides whether the row exists, and tells the adapter to insert,
 * remove or redraw it at loadMorePosition. Loading starts in one of two ways: a click on the row,
 * wired up by setupViewHolder, or autoLoadMore, which runs when binding reaches the last
 * preLoadNumber items. Both paths set the status to Loading and post the listener's onLoadMore to
 * the view. The caller then reports the result with loadMoreComplete, loadMoreFail or loadMoreEnd.
 */
package com.valravia.xzkit.widgets.listview.loadmore

import android.view.View

import com.valravia.xzkit.widgets.listview.XZBaseViewHolder
import com.valravia.xzkit.widgets.listview.XZListViewAdapter
import com.lantelor.base.log.XZLog

/**
 * 加载更多组件
 */
open class XZBaseLoadMoreModule<T>(private val listViewAdapter: XZListViewAdapter<T>) {

    /**
     * 加载更多
     */
    var loadMoreView: XZBaseLoadMoreView = XZLoadMoreModuleConfig.defLoadMoreView

    /**
     * 上拉加载更多是否可用
     */
    var isEnableLoadMore: Boolean = false
        set(value) {
            // hasLoadMoreView reads this flag, so visibility is compared before and after the
            // change, and only an actual change notifies the adapter.
            val oldStatus = hasLoadMoreView()
            field = value
            val newStatus = hasLoadMoreView()

            //从显示变为隐藏
            if(oldStatus){
                if(!newStatus){
                    listViewAdapter.notifyItemRemoved(loadMorePosition)
                }
            }
            //隐藏变为显示
            else {
                if(newStatus){
                    // The status is reset so the newly inserted row binds as idle rather than in a
                    // leftover Fail or Loading state.
                    loadMoreStatus = XZLoadMoreStatus.Complete
                    listViewAdapter.notifyItemInserted(loadMorePosition)
                }
            }
        }

    /**
     * 自动请求下一页
     */
    var isAutoLoadMore = true

    /**
     * 是否开启加载更多没有更多时点击重新加载
     */
    var enableLoadMoreEndClick = false

    /**
     * 加载更多提前加载值，默认为1
     */
    var preLoadNumber: Int = 1
        set(value) {
            // Values of 1 or less are ignored, so the look-ahead never falls below its default of
            // 1; setting 0 keeps 1.
            if (value > 1) {
                field = value
            }
        }

    /**
     * This is set only by loadMoreEnd. While the status is End, a true value makes hasLoadMoreView
     * report that there is no row.
     */
    var isLoadEndMoreGone = false
        private set

    /**
     * 当前加载更多状态
     */
    var loadMoreStatus = XZLoadMoreStatus.Complete
        private set
    /**
     * 是否正在加载更多
     */
    val isLoading: Boolean
        get() {
            return loadMoreStatus == XZLoadMoreStatus.Loading;
        }
    /**
     * 加载更多监听器
     */
    private var mLoadMoreListener: XZOnLoadMoreListener? = null

    /**
     * 获取加载布局所在的position
     */
    val loadMorePosition: Int
        get() {
            // The row sits after the headers, cells and footers. For example, 1 header, 10 cells
            // and 1 footer give position 12. While an empty view is shown, the position is -1.
            return if (listViewAdapter.hasEmptyView()) {
                -1
            } else listViewAdapter.getHeaderCount() + listViewAdapter.getCellCount() + listViewAdapter.getFooterCount()
        }


    /**
     * 点击加载更多布局时重新加载
     */
    internal fun setupViewHolder(holder: XZBaseViewHolder<T>) {
        // A click retries from Complete or Fail, and from End only when enableLoadMoreEndClick is
        // set. A click while Loading does nothing.
        holder.itemView.setOnClickListener {
            if (loadMoreStatus == XZLoadMoreStatus.Fail) {
                loadMoreToLoading(holder.itemView)
            } else if (loadMoreStatus == XZLoadMoreStatus.Complete) {
                loadMoreToLoading(holder.itemView)
            } else if (enableLoadMoreEndClick && loadMoreStatus == XZLoadMoreStatus.End) {
                loadMoreToLoading(holder.itemView)
            }
        }
    }

    /**
     * 加载更多到加载状态
     */
    fun loadMoreToLoading(view:View) {
        //如果当前正在加载,则不执行
        if(this.loadMoreStatus == XZLoadMoreStatus.Loading){
            return
        }
        // The guard above keeps repeated clicks from firing the listener twice. The notify redraws
        // the row as loading before the listener runs.
        this.loadMoreStatus = XZLoadMoreStatus.Loading
        listViewAdapter.notifyItemChanged(loadMorePosition)
        invokeLoadMoreListener(view)
    }

    fun hasLoadMoreView():Boolean {
        // There is no row without both the flag and a listener, and none at End when gone was
        // requested. Otherwise the row exists only when the adapter has at least one cell.
        if (!isEnableLoadMore || mLoadMoreListener == null) {
            return false
        }
        //当前加载更多是否在显示结束界面并且隐藏在结束界面
        if(loadMoreStatus == XZLoadMoreStatus.End && isLoadEndMoreGone){
            return  false
        }
        //没有内容则不显示加载更多
        return listViewAdapter.getCellCount() > 0
    }
    /**
     * 自动加载更多数据
     */
    internal fun autoLoadMore(view: View,position: Int) {
        if (!isAutoLoadMore) {
            return
        }
        if (!hasLoadMoreView()) {
            return
        }

        // Loading triggers only near the end. With itemCount 20 and preLoadNumber 1, positions 19
        // and up pass. With preLoadNumber 3, positions 17 and up pass.
        if (position < listViewAdapter.itemCount - preLoadNumber) {
            return
        }
        //如果当前状态不是完成状态,不进行加载更多
        if (loadMoreStatus != XZLoadMoreStatus.Complete) {
            // Only Complete auto-triggers, so after Fail or End a load needs a click or an
            // explicit call.
            return
        }

        XZLog.d("XZLoadMore") { "LoadMore auto load more, trigger position = $position" }
        invokeLoadMoreListener(view)

    }
    /**
     * 调用加载更多方法
     */
    private fun invokeLoadMoreListener(view:View) {
        //设置当前加载状态为正在加载
        loadMoreStatus = XZLoadMoreStatus.Loading
        // onLoadMore runs on a later pass of the view's queue, outside the current bind or click.
        // The status is already Loading, so other triggers stop meanwhile.
        view.post {  mLoadMoreListener?.onLoadMore()}
    }

    /**
     * 加载更多加载完成 显示结束
     *
     * @param gone
     */
    fun loadMoreEnd(gone: Boolean = false){
        if (!hasLoadMoreView()) {
            return
        }
        isLoadEndMoreGone = gone
        loadMoreStatus = XZLoadMoreStatus.End
        // With gone, hasLoadMoreView now reports false, so the row is removed. Otherwise the row
        // stays and redraws in the End state.
        if (gone) {
            listViewAdapter.notifyItemRemoved(loadMorePosition)
        } else {
            listViewAdapter.notifyItemChanged(loadMorePosition)
        }
    }

    /**
     * 刷新完成
     */
    fun loadMoreComplete(){
        if (!hasLoadMoreView()) {
            return
        }
        this.loadMoreStatus = XZLoadMoreStatus.Complete
        this.listViewAdapter.notifyItemChanged(this.loadMorePosition)
    }

    /**
     * 刷新失败
     */
    fun loadMoreFail(){
        if (!hasLoadMoreView()) {
            return
        }
        this.loadMoreStatus = XZLoadMoreStatus.Fail
        this.listViewAdapter.notifyItemChanged(this.loadMorePosition)
    }

    /**
     * 设置加载更多监听器
     */
    fun setOnLoadMoreListener(listener:XZOnLoadMoreListener?) {
        mLoadMoreListener = listener
        // Any listener, even null, turns the flag on. A row still appears only when the listener
        // is non-null.
        isEnableLoadMore = true
    }

    /**
     * 重置加载更多模块
     */
    internal fun reset(){
        // With no listener set, nothing changes. With one, the feature is re-enabled and the
        // status returns to Complete, clearing an earlier End or Fail.
        if (mLoadMoreListener != null) {
            isEnableLoadMore = true
            this.loadMoreStatus = XZLoadMoreStatus.Complete
        }
    }
}
