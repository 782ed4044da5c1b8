/*
 * Retrofit service with one suspend GET that sends uid, clientId and appType as query parameters
 * and returns an HttpResponse wrapping an AthenaTokenBean.
 */
package com.ixtavan.common_athena.api

import com.ixtavan.common_athena.viewmodel.AthenaTokenBean
import com.ixtavan.network.http.respone.HttpResponse

import retrofit2.http.GET
import retrofit2.http.Query

interface QueryAuthCodeApi {

    @GET("/api/feihua/v1/user/customer/getAccessToken")
    suspend fun getAthenaAuthToken(
        @Query("uid") uid:String,
        @Query("clientId") clientId:Int,
        @Query("appType") appType:Int,
    ): HttpResponse<AthenaTokenBean>
}
