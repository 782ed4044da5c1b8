/*
 * Each function exposes a login or profile network call as a suspend function that delegates to
 * the LoginRepo singleton and returns its HttpResponse unchanged. The class holds no state and
 * catches nothing, so callers run these in a coroutine and handle failures themselves.
 */
package com.ixtavan.login.viewmodel

import androidx.lifecycle.ViewModel
import com.ixtavan.login.api.LoginInfo
import com.ixtavan.login.api.LoginRepo
import com.ixtavan.login.api.UserEditResponseData
import com.ixtavan.network.http.respone.HttpResponse
import com.ixtavan.user.UserConstants
import com.ixtavan.user.UserRightInfo
import java.io.File

class LoginViewModel : ViewModel() {

    /**
     * Both arguments are Strings, so callers must pass the code before the phone number, in the
     * same order the repository receives them.
     */
    suspend fun loginBySms(smsCode: String, phone: String): HttpResponse<LoginInfo> =
        LoginRepo.getInstance().loginBySms(smsCode, phone)

    suspend fun sendMsgCode(phone: String): HttpResponse<Any?> = LoginRepo.getInstance().sendMsgCode(phone)

    suspend fun loginByShanYan(shanyanToken: String): HttpResponse<LoginInfo> =
        LoginRepo.getInstance().loginByShanYan(1, shanyanToken)

    suspend fun editUserInfo(
        uid: String, nickname: String, firstLogin: Int, gender: Int,
        year: Int, month: Int, file: File?, userLevel: Int, ageStage: Int
    ): HttpResponse<UserEditResponseData> = LoginRepo.getInstance()
        .editUserInfo(uid, nickname, firstLogin, gender, year, month, file, userLevel, ageStage)

    /**
     * The uid is read from UserConstants.getUserInfo() when the call is made, not stored here.
     */
    suspend fun checkUserRightInfo(): HttpResponse<UserRightInfo> = LoginRepo.getInstance()
        .checkUserRightInfo(UserConstants.getUserInfo().uid)

    suspend fun bindEffectiveRights(): HttpResponse<Any?> =
        LoginRepo.getInstance().bindEffectiveRights()

}
