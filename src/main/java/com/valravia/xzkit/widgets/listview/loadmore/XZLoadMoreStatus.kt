package com.valravia.xzkit.widgets.listview.loadmore

/**
 * State of the load-more row.
 */
enum class XZLoadMoreStatus {
    Complete,
    Loading,
    Fail,
    End
}
