/*
 * Declares a container that switches between loading, error and blank states, each backed by a
 * replaceable view; when a caller omits a message, the default text is read from string resources
 * through the application object.
 */
package com.valravia.xzkit.widgets.loading

import android.view.View
import com.valravia.xzkit.R
import com.valravia.xzkit.core.application.application

/**
 * 空白页面容器规范接口
 */
interface IXZEmptyView {

    /**
     * Defaults are evaluated on each call that omits the argument, and implementations inherit
     * them, since overrides cannot redeclare defaults.
     */
    fun showLoading(message: String? = application.getString(R.string.xzk_loading_message)) // 加载中页（加载中）

    fun showError(message: String? = application.getString(R.string.xzk_error_message), btnText: String? = null, onClick: (() -> Unit)? = null) // 错误页（加载失败）

    fun showBlank(message: String? = application.getString(R.string.xzk_blank_message), btnText: String? = null, onClick: (() -> Unit)? = null) // 空状态页（没数据展示）

    fun hide() // 隐藏整个空白页面

    fun setLoadingView(view: View) // 自定义加载视图

    fun setErrorView(view: View) // 自定义错误视图

    fun setBlankView(view: View) // 自定义空白视图
}
