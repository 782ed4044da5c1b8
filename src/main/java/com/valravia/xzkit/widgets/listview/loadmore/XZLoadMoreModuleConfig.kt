/*
 * Holds the default load-more view that each new module starts with.
 */
package com.valravia.xzkit.widgets.listview.loadmore

object XZLoadMoreModuleConfig {

    var defLoadMoreView:XZBaseLoadMoreView = XZSimpleLoadMoreView()
        set(value) {
            field = value
        }
}
