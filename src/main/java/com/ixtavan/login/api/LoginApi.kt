/*
 * Retrofit service for the login endpoints, all form or multipart POST calls that LoginRepo wraps.
 * Profile editing is split into two methods on one path, with and without an avatar part.
 */
package com.ixtavan.login.api

import com.ixtavan.network.http.respone.HttpResponse
import com.ixtavan.user.UserRightInfo
import java.util.HashMap
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

interface LoginApi {

    /**
     * thirdsrc goes up as a form field; LoginRepo always passes 1 for this call.
     */
    @POST("/api/feihua/v1/user/loginBySms")
    @FormUrlEncoded
    suspend fun loginBySms(
        @Field("thirdsrc") thirdsrc: Int,
        @Field("smsCode") smsCode: String,
        @Field("phone") phone: String
    ): HttpResponse<LoginInfo>

    @POST("/api/feihua/v1/user/sendLoginMsgCode")
    @FormUrlEncoded
    suspend fun sendMsgCode(@Field("phone") phone: String): HttpResponse<Any?>

    @POST("/api/feihua/v1/user/login")
    @FormUrlEncoded
    suspend fun loginByShanYan(
        @Field("thirdsrc") thirdsrc: Int,
        @Field("shanyanToken") shanyanToken: String
    ): HttpResponse<LoginInfo>

    /**
     * Chosen by LoginRepo when an avatar file exists. The text fields go in the part map and the
     * avatar goes as one extra part.
     */
    @POST("/api/feihua/v1/user/editUserInfo")
    @Multipart
    suspend fun editUserInfoWithPhoto(
        @PartMap partMap: HashMap<String, RequestBody>,
        @Part file: MultipartBody.Part
    ): UserEditResponse

    /**
     * Returns UserEditResponse, a HttpResponse subclass, so the repository can hand it back as
     * HttpResponse<UserEditResponseData>.
     */
    @POST("/api/feihua/v1/user/editUserInfo")
    @Multipart
    suspend fun editUserInfo(@PartMap partMap: HashMap<String, RequestBody>): UserEditResponse


    @POST("/api/feihua/v3/user/pageStyleInfo")
    @FormUrlEncoded
    suspend fun checkUserRightInfo(@Field("uid") uid: String): HttpResponse<UserRightInfo>

    /**
     * Needs a uid field, although ILoginRepo.bindEffectiveRights takes none.
     */
    @POST("/api/feihua/v1/right/bindEffectiveRights")
    @FormUrlEncoded
    suspend fun bindEffectiveRights(@Field("uid") uid: String): HttpResponse<Any?>
}
