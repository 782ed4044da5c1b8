package com.valravia.xzkit.widgets.loading

import androidx.annotation.DrawableRes

/**
 * 错误页面规范接口
 */
interface IXZErrorView {
    /**
     * 设置显示图片
     */
    fun setImage(@DrawableRes drawableRes: Int)

    /**
     * 设置显示文字
     */
    fun setText(text: String?)

    /**
     * 设置按钮显示文字和点击事件
     */
    fun setButton(text: String?, onClick: (() -> Unit)?)
}
