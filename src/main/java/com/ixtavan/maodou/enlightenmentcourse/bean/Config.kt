/*
 * Models the server's config block: answer-log upload switches, the practice-mode flag, how many
 * days logs are kept, and upload details.
 */
package com.ixtavan.maodou.enlightenmentcourse.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON keep zero values or an empty
 * UploadInfo.
 */
data class Config(
    //答题日志上传标记
    @SerializedName("logReportFlag")
    val logReportFlag: Int = 0,
    //答题日志上传版本号
    @SerializedName("logReportVersion")
    val logReportVersion: Long = 0,
    //1：做完动画题之后，出3张练习题；0：按照话术继续
    @SerializedName("pairedReading")
    val pairedReading: Int = 0,
    //本地保留日志的天数
    @SerializedName("logCacheDays")
    val logCacheDays: Int = 0,
    @SerializedName("uploadInfo")
    val uploadInfo: UploadInfo = UploadInfo(),
)
