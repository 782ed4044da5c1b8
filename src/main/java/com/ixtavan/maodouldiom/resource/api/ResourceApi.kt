/*
 * Declares a Retrofit endpoint: a suspending POST that sends a JSON body and gets back an
 * HttpResponse wrapping ResourceInfo.
 */
package com.ixtavan.maodouldiom.resource.api

import com.ixtavan.network.http.respone.HttpResponse
import com.google.gson.JsonObject

import retrofit2.http.Body
import retrofit2.http.POST

interface ResourceApi {

    // 获取资源列表
    @POST("/api/v1/upgradeLogicAPI/app/upgrade")
    suspend fun uploadResource(@Body params: JsonObject): HttpResponse<ResourceInfo>

}
