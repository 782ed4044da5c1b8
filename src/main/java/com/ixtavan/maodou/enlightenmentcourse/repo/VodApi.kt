/*
 * Retrofit GET that sends the video id as the aliVideoId query parameter.
 */
package com.ixtavan.maodou.enlightenmentcourse.repo

import retrofit2.http.GET
import retrofit2.http.Query

interface VodApi {
    @GET("/api/feihua/v1/course/session/vodAuth")
    suspend fun getVodAuth(@Query("aliVideoId") aliVideoId: String): VodResponse
}
