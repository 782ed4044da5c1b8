package com.valravia.xzkit.widgets.listview

import android.view.View

interface XZListViewCell<T> {

    /**
     * Layout resource id that this cell's view is built from.
     */
    fun getCellLayoutId():Int

    /**
     * 初始化Cell视图
     */
    fun initCellView(view:View)

    /**
     * Bind data to custom component.
     */
    fun onBindData(data:T,position:Int)

    /**
     * 分区发生变化
     */
    fun onPartChange(data:T,position: Int,part: Int)

}
