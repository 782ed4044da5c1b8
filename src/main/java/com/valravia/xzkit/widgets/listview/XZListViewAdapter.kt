/*
 * Adapts a list of items of type T to a RecyclerView, placing an optional header item before the
 * cells and optional footer and load-more items after them, or an empty-view item (optionally with
 * the header and footer) while there are no cells. getItemCount and getItemViewType map adapter
 * positions onto these items. onCreateViewHolder and onBindViewHolder then build and fill them,
 * shifting a position by the header count to reach the cell index in cellData. The header, footer
 * and empty items each wrap one lazily created layout, so callers add views with addHeaderView,
 * addFooterView or setEmptyView before these items can appear. The data methods edit cellData,
 * report progress to the load-more module, and send the matching RecyclerView change
 * notifications.
 */
package com.valravia.xzkit.widgets.listview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valravia.xzkit.R
import com.valravia.xzkit.widgets.listview.loadmore.XZBaseLoadMoreModule
import com.valravia.xzkit.widgets.listview.loadmore.XZBaseLoadMoreView

/**
 * The cell type of each item comes from getCellViewType, or is 0 when that is null. createCell
 * builds a cell for a view type, and onCellClick, when given, is attached to every cell on a full
 * bind.
 */
class XZListViewAdapter<T>(
        private val getCellViewType: ((T) -> Int)? = null,
        private val createCell: (viewType: Int) -> XZListViewCell<T>,
        internal val onCellClick: ((view: View, data: T) -> Unit)? = null,
        cellData: List<T>? = null
) : RecyclerView.Adapter<XZBaseViewHolder<T>>() {

    // 占位 View
    private lateinit var mHeaderLayout: LinearLayout
    /**
     * Like the header, the footer is a single adapter item whose LinearLayout holds all footer
     * views, created by the first addFooterView call.
     */
    private lateinit var mFooterLayout: LinearLayout
    /**
     * Created by the first setEmptyView call; while it is uninitialized or has no child,
     * hasEmptyView is false.
     */
    private lateinit var mEmptyLayout: FrameLayout

    /**
     * The constructor list is copied into a new mutable list, so later edits through this adapter
     * do not touch the caller's list.
     */
    var cellData: MutableList<T> = cellData?.toMutableList() ?: mutableListOf()
        internal set

    private var mLoadMoreModule: XZBaseLoadMoreModule<T>? = null
    /**
     * When false, hasEmptyView is false even with zero cells; setEmptyView sets it back to true.
     */
    var isUseEmpty = true

    /**
     * 空布局状态时是否显示头部占位
     */
    var headerWithEmptyEnable = false
    /**
     * Same as headerWithEmptyEnable, for the footer item.
     */
    var footerWithEmptyEnable = false
    /**
     * In a GridLayoutManager, the header item then takes one span instead of the whole row;
     * footerViewAsFlow does the same for the footer.
     */
    var headerViewAsFlow = false
    var footerViewAsFlow = false

    /**
     * setAllData and appendData compare a page size against this; fewer items than this (15 by
     * default) tell the load-more module that there is no more data.
     */
    var loadMoreThreshold = 15

    // 自定义的网格布局显示模式
    private var mSpanSizeLookup: GridSpanSizeLookup? = null

    val loadMoreModule: XZBaseLoadMoreModule<T>?
        get() = mLoadMoreModule

    /**
     * With 10 cells, a header, a footer and a load-more view the count is 10+1+1+1 = 13; in empty
     * mode with headerWithEmptyEnable and a header it is 1+1 = 2, and the load-more item is never
     * counted.
     */
    override fun getItemCount(): Int {
        return if (hasEmptyView()) {
            var count = 1
            if (headerWithEmptyEnable) {
                count += getHeaderCount()
            }
            if (footerWithEmptyEnable) {
                count += getFooterCount()
            }
            count
        } else {
            var count = getCellCount() + getHeaderCount() + getFooterCount()
            if (mLoadMoreModule?.hasLoadMoreView() == true) {
                count += 1
            }
            count
        }
    }

    /**
     * Example with a header, 3 cells, a footer and a load-more view: position 0 is HEADER_VIEW,
     * positions 1 to 3 are cells 0 to 2, position 4 gives 4-1-3 = 0, which is below the footer
     * count and so is FOOTER_VIEW, and position 5 is LOAD_MORE_VIEW.
     */
    override fun getItemViewType(position: Int): Int {
        var position = position
        if (hasEmptyView()) {
            // The header is placed first in empty mode only if it is both enabled for empty mode
            // and actually has views.
            val headerWithEmptyEnable: Boolean = headerWithEmptyEnable && hasHeader()
            return when (position) {
                0 -> {
                    if (headerWithEmptyEnable) {
                        HEADER_VIEW
                    } else {
                        EMPTY_VIEW
                    }
                }
                1 -> if (headerWithEmptyEnable) {
                    EMPTY_VIEW
                } else {
                    FOOTER_VIEW
                }
                2 -> FOOTER_VIEW
                else -> EMPTY_VIEW
            }
        }
        val hasHeader = hasHeader()
        if (hasHeader && position == 0) {
            return HEADER_VIEW
        }
        if (hasHeader) {
            position--
        }
        val cellCount = getCellCount()
        return if (position < cellCount) {
            // Cell types must differ from the four constants in the companion object, or the cell
            // would be created and bound as a placeholder.
            getCellViewType(position)
        } else {
            position -= cellCount
            if (position < getFooterCount()) {
                FOOTER_VIEW
            } else LOAD_MORE_VIEW
        }
    }

    /**
     * Each placeholder type reuses one shared layout as the item view, so RecyclerView must never
     * hold two holders of the same placeholder type at once.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): XZBaseViewHolder<T> {
        val baseViewHolder: XZBaseViewHolder<T>
        when (viewType) {
            HEADER_VIEW -> {
                // A View can have only one parent, so the shared layout is detached from the
                // holder it belonged to before it is wrapped again.
                val headerParent = mHeaderLayout.parent
                if (headerParent is ViewGroup) {
                    headerParent.removeView(mHeaderLayout)
                }
                baseViewHolder = XZBaseViewHolder(mHeaderLayout, null)
            }
            FOOTER_VIEW -> {
                val footerParent = mFooterLayout.parent
                if (footerParent is ViewGroup) {
                    footerParent.removeView(mFooterLayout)
                }
                baseViewHolder = XZBaseViewHolder(mFooterLayout, null)
            }
            EMPTY_VIEW -> {
                val emptyParent = mEmptyLayout.parent
                if (emptyParent is ViewGroup) {
                    emptyParent.removeView(mEmptyLayout)
                }
                baseViewHolder = XZBaseViewHolder(mEmptyLayout, null)
            }
            LOAD_MORE_VIEW -> {
                // Reached only when getItemViewType returned LOAD_MORE_VIEW, which needs
                // hasLoadMoreView to be true, so the module is expected to exist here.
                val loadMoreView = mLoadMoreModule!!.loadMoreView
                val view = loadMoreView.getRootView(parent)
                baseViewHolder = XZBaseViewHolder(view, null)
                mLoadMoreModule!!.setupViewHolder(baseViewHolder)
            }
            else -> {
                baseViewHolder = createCellViewHolder(parent, viewType)
            }
        }
        return baseViewHolder
    }

    /**
     * A full bind is a partial bind with no payloads, which is the case where bindCellData sets
     * the click listener and calls onBindData.
     */
    override fun onBindViewHolder(holder: XZBaseViewHolder<T>, position: Int) {
        onBindViewHolder(holder, position, ArrayList())
    }

    override fun onBindViewHolder(holder: XZBaseViewHolder<T>, position: Int, payloads: MutableList<Any>) {
        // Runs for every bound position before the type is checked, so the load-more module sees
        // each position, placeholders included.
        mLoadMoreModule?.autoLoadMore(holder.itemView, position)
        when (holder.itemViewType) {
            HEADER_VIEW, FOOTER_VIEW, EMPTY_VIEW -> {
            }
            LOAD_MORE_VIEW -> {
                mLoadMoreModule?.let {
                    it.loadMoreView.bindLoadMoreStatus(holder, position, it.loadMoreStatus)
                }
            }
            else -> bindCellData(holder, position - getHeaderCount(), payloads)
        }
    }

    /**
     * Only a GridLayoutManager present when the adapter is attached gets the wrapped lookup; its
     * previous lookup is kept and still used for cells when no custom lookup is set.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            val defSpanSizeLookup = manager.spanSizeLookup
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val type = getItemViewType(position)
                    if (type == HEADER_VIEW && headerViewAsFlow) {
                        return 1
                    }
                    if (type == FOOTER_VIEW && footerViewAsFlow) {
                        return 1
                    }
                    return if (mSpanSizeLookup == null) {
                        if (isFixedViewType(type)) {
                            manager.spanCount
                        } else defSpanSizeLookup.getSpanSize(position)
                    } else {
                        if (isFixedViewType(type)) {
                            return manager.spanCount
                        }
                        // The custom lookup gets a cell index, for example adapter position 5 with
                        // a header becomes 4.
                        mSpanSizeLookup!!.getSpanSize(manager, type, position - getHeaderCount())
                    }
                }
            }
        }
    }

    fun getCellCount(): Int {
        return cellData.size
    }

    /**
     * RecyclerView.Adapter's default getItemViewType returns 0, so without a type function every
     * cell has type 0.
     */
    private fun getCellViewType(position: Int): Int {
        return if (getCellViewType != null) getCellViewType.invoke(cellData[position]) else super.getItemViewType(position)
    }

    /**
     * The cell inflates its layout against the parent without attaching it, and initCellView runs
     * once per created holder, before any bind.
     */
    private fun createCellViewHolder(parent: ViewGroup, viewType: Int): XZBaseViewHolder<T> {
        val cell = createCell(viewType)
        val cellView = LayoutInflater.from(parent.context)
        val view = cellView.inflate(cell.getCellLayoutId(), parent, false)
        cell.initCellView(view)
        return XZBaseViewHolder(view, cell)
    }

    private fun bindCellData(holder: XZBaseViewHolder<T>, position: Int, payloads: List<Any>) {
        val size = cellData.size
        if (position >= 0 && position < size) {
            val cellData = cellData[position]
            if (payloads.isEmpty()) {
                onCellClick?.let {
                    // The listener captures the item from this bind, and each full bind replaces
                    // it, so a click always reports the data last bound to this view.
                    holder.itemView.setOnClickListener {
                        // 500ms 内的重复点击忽略
                        val curTime = System.currentTimeMillis()
                        // The time of the last accepted click is stored as a view tag: clicks at
                        // 1000 ms and 1300 ms give 300, which is not over 500, so the second is
                        // dropped; a click at 1600 ms gives 600 and is accepted.
                        val lastTime = it.getTag(R.id.xzk_tag_view_click_time) as? Long
                        if (curTime - (lastTime ?: 0L) > 500) {
                            it.setTag(R.id.xzk_tag_view_click_time, curTime)
                            onCellClick.invoke(holder.itemView, cellData)
                        }
                    }
                }
                holder.cell?.onBindData(cellData, position)
            } else {
                // Each payload is cast to Int, so only integer parts, such as those sent by
                // updateDataPart, can be used as payloads.
                payloads.forEach { holder.cell?.onPartChange(cellData, position, it as Int) }
            }
        }
    }

    /**
     * 增加一个占位
     */
    fun addHeaderView(view: View, index: Int = -1, orientation: Int = LinearLayout.VERTICAL): Int {
        // orientation only matters on the first call, when the layout is created; an index below 0
        // or past the child count appends the view at the end.
        var index = index
        if (!this::mHeaderLayout.isInitialized) {
            mHeaderLayout = LinearLayout(view.context)
            mHeaderLayout.orientation = orientation
            mHeaderLayout.layoutParams = if (orientation == LinearLayout.VERTICAL) {
                RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            } else {
                RecyclerView.LayoutParams(WRAP_CONTENT, MATCH_PARENT)
            }
        }
        val childCount = mHeaderLayout.childCount
        if (index < 0 || index > childCount) {
            index = childCount
        }
        mHeaderLayout.addView(view, index)
        // The whole layout is one adapter item, so an insert is announced only when its first
        // child appears; later views just grow that item.
        if (mHeaderLayout.childCount == 1) {
            val position = getHeaderPosition()
            // getHeaderPosition is -1 while the empty view shows without headerWithEmptyEnable,
            // since the header is then not in the list and nothing is announced.
            if (position != -1) {
                notifyItemInserted(position)
            }
        }
        return index
    }

    /**
     * Replaces the child at index when one exists; otherwise addHeaderView appends it, which can
     * return a different index than the one asked for.
     */
    fun setHeaderView(view: View, index: Int = 0, orientation: Int = LinearLayout.VERTICAL): Int {
        return if (this::mHeaderLayout.isInitialized && mHeaderLayout.childCount > index) {
            mHeaderLayout.removeViewAt(index)
            mHeaderLayout.addView(view, index)
            index
        } else {
            addHeaderView(view, index, orientation)
        }
    }

    fun removeHeaderView(header: View) {
        if (!hasHeader()) {
            return
        }
        mHeaderLayout.removeView(header)
        // The header item leaves the list only when its last view is removed.
        if (mHeaderLayout.childCount == 0) {
            val position = getHeaderPosition()
            if (position != -1) {
                notifyItemRemoved(position)
            }
        }
    }

    fun removeAllHeaderView() {
        if (!hasHeader()) {
            return
        }
        mHeaderLayout.removeAllViews()
        val position = getHeaderPosition()
        if (position != -1) {
            notifyItemRemoved(position)
        }
    }

    private fun hasHeader(): Boolean {
        return this::mHeaderLayout.isInitialized && mHeaderLayout.childCount > 0
    }

    /**
     * The header is always at adapter position 0 whenever it is shown.
     */
    private fun getHeaderPosition(): Int {
        return if (hasEmptyView()) {
            if (headerWithEmptyEnable) 0 else -1
        } else 0
    }

    fun getHeaderCount(): Int {
        return if (hasHeader()) 1 else 0
    }

    fun addFooterView(view: View, index: Int = -1, orientation: Int = LinearLayout.VERTICAL): Int {
        var index = index
        if (!this::mFooterLayout.isInitialized) {
            mFooterLayout = LinearLayout(view.context)
            mFooterLayout.orientation = orientation
            mFooterLayout.layoutParams = if (orientation == LinearLayout.VERTICAL) {
                RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            } else {
                RecyclerView.LayoutParams(WRAP_CONTENT, MATCH_PARENT)
            }
        }
        val childCount = mFooterLayout.childCount
        if (index < 0 || index > childCount) {
            index = childCount
        }
        mFooterLayout.addView(view, index)
        if (mFooterLayout.childCount == 1) {
            val position = getFooterPosition()
            if (position != -1) {
                notifyItemInserted(position)
            }
        }
        return index
    }

    fun setFooterView(view: View, index: Int = 0, orientation: Int = LinearLayout.VERTICAL): Int {
        return if (this::mFooterLayout.isInitialized && mFooterLayout.childCount > index) {
            mFooterLayout.removeViewAt(index)
            mFooterLayout.addView(view, index)
            index
        } else {
            addFooterView(view, index, orientation)
        }
    }

    fun removeFooterView(footer: View) {
        if (!hasFooter()) {
            return
        }
        mFooterLayout.removeView(footer)
        if (mFooterLayout.childCount == 0) {
            val position = getFooterPosition()
            if (position != -1) {
                notifyItemRemoved(position)
            }
        }
    }

    fun removeAllFooterView() {
        if (!hasFooter()) {
            return
        }
        mFooterLayout.removeAllViews()
        val position = getFooterPosition()
        if (position != -1) {
            notifyItemRemoved(position)
        }
    }

    private fun hasFooter(): Boolean {
        return this::mFooterLayout.isInitialized && mFooterLayout.childCount > 0
    }

    /**
     * In empty mode the footer follows the empty item and, if enabled, the header, for example 1+1
     * = 2; otherwise it follows header and cells, for example 1+10 = 11, ahead of any load-more
     * item.
     */
    private fun getFooterPosition(): Int {
        return if (hasEmptyView()) {
            var position = 1
            if (headerWithEmptyEnable) {
                position += getHeaderCount()
            }
            if (footerWithEmptyEnable) position else -1
        } else getHeaderCount() + getCellCount()
    }

    fun getFooterCount(): Int {
        return if (hasFooter()) 1 else 0
    }

    fun setEmptyView(emptyView: View) {
        // Taken before the layout is created, so the later comparison can tell whether the empty
        // item added a position.
        val oldItemCount = itemCount
        var insert = false
        if (!this::mEmptyLayout.isInitialized) {
            mEmptyLayout = FrameLayout(emptyView.context)
            insert = true
            val params = emptyView.layoutParams
            mEmptyLayout.layoutParams = if (params != null) {
                // Only the width and height of the given view's params are copied into the wrapper
                // layout.
                ViewGroup.LayoutParams(emptyView.layoutParams.width, emptyView.layoutParams.height)
            } else ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        } else {
            val layoutParams: ViewGroup.LayoutParams? = emptyView.layoutParams
            if (layoutParams != null) {
                val layoutParams1 = mEmptyLayout.layoutParams
                layoutParams1.height = layoutParams.height
                layoutParams1.width = layoutParams.width
                mEmptyLayout.layoutParams = layoutParams1
            }
        }
        mEmptyLayout.removeAllViews()
        mEmptyLayout.addView(emptyView)
        isUseEmpty = true
        // Changes are announced only the first time the layout is created; later calls swap the
        // content without a notification. With 0 cells and no header, footer or load-more view,
        // the count goes from 0 to 1 and position 0 is inserted; if the count did not grow, for
        // example because a load-more item was dropped, the whole list is refreshed.
        if (insert && hasEmptyView()) {
            var position = 0
            if (headerWithEmptyEnable && hasHeader()) {
                position++
            }
            if (itemCount > oldItemCount) {
                notifyItemInserted(position)
            } else {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * With no children left, hasEmptyView turns false, but no change is announced here.
     */
    fun removeEmptyView() {
        if (this::mEmptyLayout.isInitialized) {
            mEmptyLayout.removeAllViews()
        }
    }

    fun hasEmptyView(): Boolean {
        if (this::mEmptyLayout.isInitialized) {
            if (mEmptyLayout.childCount == 0) return false
            return if (!isUseEmpty) false else getCellCount() == 0
        }
        return false
    }

    /**
     * Each call replaces any existing module with a new one bound to this adapter; without a view
     * argument the module keeps whatever loadMoreView it sets up itself.
     */
    fun addLoadMoreModule(loadMoreView: XZBaseLoadMoreView? = null): XZBaseLoadMoreModule<T>? {
        mLoadMoreModule = XZBaseLoadMoreModule(this)
        if (loadMoreView != null) mLoadMoreModule?.loadMoreView = loadMoreView
        return loadMoreModule
    }

    /**
     * The same list object is cleared and refilled; 12 items with the default threshold of 15 end
     * load-more, 15 or more reset it.
     */
    fun setAllData(data: List<T>?) {
        cellData.clear()
        if (data != null) {
            cellData.addAll(data)
        }
        if (cellData.size < loadMoreThreshold) mLoadMoreModule?.loadMoreEnd()
        else mLoadMoreModule?.reset()
        notifyDataSetChanged()
    }

    fun appendData(data: List<T>?) {
        // A null or empty page only ends load-more and leaves the list unchanged.
        if (data == null || data.isEmpty()) {
            mLoadMoreModule?.loadMoreEnd()
            return
        } else if (data.size < loadMoreThreshold) mLoadMoreModule?.loadMoreEnd()
        else mLoadMoreModule?.loadMoreComplete()

        // Checked before adding, because added cells turn the empty mode off and the switch from
        // the empty item to cells needs a full refresh.
        val wasEmptyView = hasEmptyView()
        cellData.addAll(data)
        if (wasEmptyView) notifyDataSetChanged()
        else notifyItemRangeInserted(cellData.size - data.size + getHeaderCount(), data.size)
    }

    fun appendData(data: T) {
        val wasEmptyView = hasEmptyView()
        cellData.add(data)
        if (wasEmptyView) notifyDataSetChanged()
        else notifyItemInserted(cellData.size - 1 + getHeaderCount())
    }

    /**
     * position may be from 0 up to the list size; other values are ignored.
     */
    fun insertData(data: T, position: Int) {
        if (position < 0 || position > cellData.size) {
            return
        }
        val wasEmptyView = hasEmptyView()
        cellData.add(position, data)
        if (wasEmptyView) notifyDataSetChanged()
        else notifyItemInserted(position + getHeaderCount())
    }

    fun insertData(data: List<T>, position: Int) {
        if (position < 0 || position > cellData.size) {
            return
        }
        if (data.isNotEmpty()) {
            val wasEmptyView = hasEmptyView()
            cellData.addAll(position, data)
            if (wasEmptyView) notifyDataSetChanged()
            else notifyItemRangeInserted(position + getHeaderCount(), data.size)
        }
    }

    /**
     * If dstData is not found, indexOf gives -1 and nothing is inserted.
     */
    fun insertDataAhead(data: T, dstData: T) {
        insertData(data, cellData.indexOf(dstData))
    }

    /**
     * If dstData is not found, -1+1 gives index 0, so the item is inserted at the front.
     */
    fun insertDataBehind(data: T, dstData: T) {
        insertData(data, cellData.indexOf(dstData) + 1)
    }

    /**
     * The item is found by equals and the first match is replaced by data.
     */
    fun updateData(data: T) {
        val position = cellData.indexOf(data)
        if (position < 0 || position > cellData.size) {
            return
        }
        cellData[position] = data
        notifyItemChanged(position + getHeaderCount())
    }

    fun updateDataPart(data: T, part: Int) {
        val position = cellData.indexOf(data)
        if (position < 0 || position > cellData.size) {
            return
        }
        cellData[position] = data
        // part is sent as the payload, so the bind goes to onPartChange rather than onBindData.
        notifyItemChanged(position + getHeaderCount(), part)
    }

    fun removeData(data: T) {
        val position = cellData.indexOf(data)
        if (position < 0 || position > cellData.size) {
            return
        }
        // remove drops the first element equal to data, which is the one at the position found
        // above; if the list is now empty with an empty view set, the layout changes entirely and
        // is refreshed.
        cellData.remove(data)
        if (hasEmptyView()) notifyDataSetChanged()
        else notifyItemRemoved(position + getHeaderCount())
    }

    /**
     * Sets a custom [GridSpanSizeLookup] for cells when the layout manager is a [GridLayoutManager].
     * Header, footer, empty and load more views always take the full span count,
     * unless header/footer are set to flow.
     * If not set, the layout manager's original span size lookup is used for cells.
     */
    fun setGridSpanSizeLookup(spanSizeLookup: GridSpanSizeLookup?) {
        this.mSpanSizeLookup = spanSizeLookup
    }

    /**
     * These four types take the full span count in a grid, unless a header or footer is set to
     * flow.
     */
    protected open fun isFixedViewType(type: Int): Boolean {
        return type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW || type == LOAD_MORE_VIEW
    }

    interface GridSpanSizeLookup {
        /**
         * Return the span of grid item view.
         *
         * @param gridLayoutManager The gridLayoutManager instance,
         * you can use [GridLayoutManager.getSpanCount] or related API.
         * @param viewType The type of the grid item view
         * @param position Cell position in the set data, not counting the header.
         */
        fun getSpanSize(gridLayoutManager: GridLayoutManager?, viewType: Int, position: Int): Int
    }

    /**
     * Cell view types must not equal any of these values, or getItemViewType results would be
     * taken for placeholders.
     */
    companion object {
        const val EMPTY_VIEW = 0x10000300 // 自定义的空界面
        const val HEADER_VIEW = 0x10000100 // 头部占位
        const val FOOTER_VIEW = 0x10000200 // 底部占位
        const val LOAD_MORE_VIEW = 0x10000400 // 加载更多的占位
    }
}
