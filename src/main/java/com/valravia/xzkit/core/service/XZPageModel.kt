/*
 * Holds one page of records plus page counters, mapped from the JSON keys records, current, pages
 * and total for both Gson and Moshi. Counters default to zero when omitted in the constructor.
 */
package com.valravia.xzkit.core.service

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

data class XZPageModel<T>(
    /**
     * 分页数据列表
     */
    @SerializedName("records")
    @Json(name = "records")
    val list: List<T>,

    /**
     * 当前页码
     */
    @SerializedName("current")
    @Json(name = "current")
    val currentPageNum: Int = 0,

    /**
     * 页总数
     */
    @SerializedName("pages")
    @Json(name = "pages")
    val pageTotalCount: Int = 0,

    /**
     * 列表数量
     */
    @SerializedName("total")
    @Json(name = "total")
    val dataTotalCount: Int = 0

) : Serializable
