/*
 * Implements ILoginRepo as a lazily created singleton over a LoginApi that BackendService builds.
 * Most methods forward straight to the API. The repository supplies values the API needs but
 * callers don't pass: thirdsrc 1 for SMS login and the stored user's uid for binding rights. It
 * also turns a profile edit into multipart parts and picks one of two edit endpoints by whether an
 * avatar file exists.
 */
package com.ixtavan.login.api

import com.ixtavan.ei.common.http.BackendService
import com.ixtavan.network.http.respone.HttpResponse
import com.ixtavan.network.http.utils.HttpUtils
import com.ixtavan.user.UserConstants
import com.ixtavan.user.UserRightInfo
import java.io.File
import java.util.LinkedHashMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class LoginRepo : ILoginRepo {
    private var loginApi: LoginApi = BackendService
        .instance
        .createService(LoginApi::class.java)

    companion object {
        // Renames the JVM getter to instance, so it doesn't clash with the getInstance() function
        // below. That is the name the generated getter would otherwise take.
        @get:JvmName("instance")
        val instance: ILoginRepo by lazy { LoginRepo() }

        fun getInstance(): ILoginRepo = instance
    }

    override suspend fun loginBySms(smsCode: String, phone: String): HttpResponse<LoginInfo> {
        // thirdsrc is fixed to 1 here, while loginByShanYan lets the caller choose it.
        return loginApi.loginBySms(1, smsCode, phone)
    }

    override suspend fun sendMsgCode(phone: String): HttpResponse<Any?> {
        return loginApi.sendMsgCode(phone)
    }

    override suspend fun loginByShanYan(
        thirdsrc: Int,
        shanyanToken: String
    ): HttpResponse<LoginInfo> {
        return loginApi.loginByShanYan(thirdsrc, shanyanToken)
    }

    override suspend fun editUserInfo(
        uid: String,
        nickname: String,
        firstLogin: Int,
        gender: Int,
        year: Int,
        month: Int,
        file: File?,
        userLevel: Int,
        ageStage: Int
    ): HttpResponse<UserEditResponseData> {
        // Numbers are sent as their decimal text; for example, year 2010 becomes the string
        // "2010".
        val params = LinkedHashMap<String, String>().apply {
            put("uid", uid)
            put("nickname", nickname)
            put("firstLogin", firstLogin.toString())
            put("gender", gender.toString())
            put("year", year.toString())
            put("month", month.toString())
            put("userLevel", userLevel.toString())
            put("ageStage", ageStage.toString())
        }
        val partMap = HttpUtils.createPartMap(params)
        // Upload the avatar as an extra part only when the file is present
        return if (file != null && file.exists()) {
            val requestBody =
                RequestBody.create(
                    "application/octet-stream".toMediaTypeOrNull(),
                    file
                )
            // Sent under the form name avatar_url, with the file's own name as the upload
            // filename.
            val part = MultipartBody.Part.createFormData(
                "avatar_url",
                file.name,
                requestBody
            )
            loginApi.editUserInfoWithPhoto(partMap, part)
        } else {
            // Reached when the file is null or its path doesn't exist, so a stale path gives a
            // text-only edit instead of an error.
            loginApi.editUserInfo(partMap)
        }
    }

    override suspend fun checkUserRightInfo(uid: String): HttpResponse<UserRightInfo> {
        return loginApi.checkUserRightInfo(uid)
    }

    override suspend fun bindEffectiveRights(): HttpResponse<Any?> {
        // Reads the uid from UserConstants at call time, so the result depends on the user info
        // stored there.
        return loginApi.bindEffectiveRights(UserConstants.getUserInfo().uid)
    }

}
