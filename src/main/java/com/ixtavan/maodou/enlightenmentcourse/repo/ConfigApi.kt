/*
 * Declares the Retrofit endpoints for audit checks, Android launch data, global config, home
 * pop-ups, user rights and course levels. Each endpoint is a suspend function that Retrofit runs
 * as an HTTP call. GET methods send their arguments as query parameters. The @FormUrlEncoded POST
 * methods send theirs as form fields named by @Field.
 */
package com.ixtavan.maodou.enlightenmentcourse.repo

import com.ixtavan.maodou.enlightenmentcourse.bean.AuditConfigResponse
import com.ixtavan.maodou.enlightenmentcourse.bean.AuditData
import com.ixtavan.maodou.enlightenmentcourse.bean.ConfigResponse
import com.ixtavan.maodou.enlightenmentcourse.bean.DialogInfoResponse
import com.ixtavan.maodou.enlightenmentcourse.bean.LevelInfo
import com.ixtavan.network.http.respone.HttpResponse
import com.ixtavan.user.UserRightInfo
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ConfigApi {
    @GET("/api/feihua/v1/iphone/check")
    suspend fun getCheckConfig(@Query("deviceinfo") deviceinfo: String): AuditConfigResponse

    @GET("/api/feihua/v1/android/launch")
    suspend fun androidLaunch(@Query("deviceinfo") deviceinfo: String): AuditData

    @FormUrlEncoded
    @POST("/api/feihua/v1/pub/config")
    suspend fun getConfig(
        @Field("appId") appId: String,
        @Field("appVerint") appVerint: Int,
        @Field("uid") uid: String
    ): ConfigResponse

    /**
     * 获取弹框
     */
    @FormUrlEncoded
    @POST("/api/feihua/v1/course/homePop")
    suspend fun getDialogInfo(@Field("uid") uid: String, @Field("fromType") fromType: Int): DialogInfoResponse

    /**
     * 用户学习权益信息接口
     */
    @FormUrlEncoded
    @POST("/api/feihua/v3/user/pageStyleInfo")
    suspend fun checkUserRightInfo(@Field("uid") uid: String): HttpResponse<UserRightInfo>

    /**
     * 获取学习等级信息列表
     */
    @GET("api/feihua/v2/course/level/thinkList")
    suspend fun levelList(@Query("uid") uid: String): HttpResponse<LevelInfo>

    /**
     * 切换学习等级
     */
    @GET("api/feihua/v2/course/switchThinkCourseLevel")
    suspend fun switchLevel(
        @Query("uid") uid: String,
        @Query("courseLevel") courseLevel: Int,
    ): HttpResponse<Any>
}
