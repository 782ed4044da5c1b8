package com.valravia.xzkit.widgets.loading

/**
 * 加载页面规范接口
 */
interface IXZLoadingView {
    /**
     * 设置显示文字
     */
    fun setText(text: String?)
}
