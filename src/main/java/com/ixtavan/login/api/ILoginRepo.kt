/*
 * Declares the suspend login and profile operations, each returning the server's wrapped
 * HttpResponse: sending an SMS code, logging in by SMS or token, editing the profile, and rights
 * lookup and binding.
 */
package com.ixtavan.login.api

import com.ixtavan.network.http.respone.HttpResponse
import com.ixtavan.user.UserRightInfo
import java.io.File

interface ILoginRepo {

    suspend fun loginBySms(smsCode: String, phone: String): HttpResponse<LoginInfo>

    suspend fun sendMsgCode(phone: String): HttpResponse<Any?>

    suspend fun loginByShanYan(thirdsrc: Int, shanyanToken: String): HttpResponse<LoginInfo>

    suspend fun editUserInfo(
        uid: String,
        nickname: String,
        firstLogin: Int,
        gender: Int,
        year: Int,
        month: Int,
        file: File?,
        userLevel: Int,
        ageStage: Int,
    ): HttpResponse<UserEditResponseData>

    suspend fun checkUserRightInfo(uid: String): HttpResponse<UserRightInfo>

    /**
     * Takes no uid; the implementation supplies the stored user's uid.
     */
    suspend fun bindEffectiveRights(): HttpResponse<Any?>
}
