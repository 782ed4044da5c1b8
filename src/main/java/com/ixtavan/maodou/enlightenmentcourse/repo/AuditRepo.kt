/*
 * Serves audit, configuration, pop-up, user-rights and course-level requests by forwarding each
 * suspend call to a Retrofit ConfigApi built from BackendService. User profile edits go to
 * LoginRepo instead. Results and exceptions from the underlying calls pass through unchanged. The
 * only change to any argument is that a null nickname is replaced. Callers reach one lazily
 * created shared instance through getInstance(), typed as IAuditRepo.
 */
package com.ixtavan.maodou.enlightenmentcourse.repo

import com.ixtavan.ei.common.http.BackendService
import com.ixtavan.login.api.LoginRepo
import com.ixtavan.login.api.UserEditResponseData
import com.ixtavan.maodou.enlightenmentcourse.bean.AuditConfigResponse
import com.ixtavan.maodou.enlightenmentcourse.bean.AuditData
import com.ixtavan.maodou.enlightenmentcourse.bean.ConfigResponse
import com.ixtavan.maodou.enlightenmentcourse.bean.DialogInfoResponse
import com.ixtavan.maodou.enlightenmentcourse.bean.LevelInfo
import com.ixtavan.network.http.respone.HttpResponse
import com.ixtavan.user.UserRightInfo
import java.io.File

class AuditRepo : IAuditRepo {
    /**
     * The service is created on the first request, so BackendService must be usable by the time
     * any repository method is first called.
     */
    private val configApi: ConfigApi by lazy {
        BackendService.getInstance().createService(ConfigApi::class.java)
    }

    companion object {
        private val instance: AuditRepo by lazy {
            AuditRepo()
        }

        /**
         * The return type is the interface, so callers only see IAuditRepo members.
         */
        fun getInstance(): IAuditRepo {
            return instance
        }
    }

    override suspend fun getCheckConfig(deviceInfo: String): AuditConfigResponse {
        return configApi.getCheckConfig(deviceInfo)
    }

    override suspend fun androidLaunch(deviceInfo: String): AuditData {
        return configApi.androidLaunch(deviceInfo)
    }

    override suspend fun getConfig(
        appId: String,
        appVerint: Int,
        uid: String
    ): ConfigResponse {
        return configApi.getConfig(appId, appVerint, uid)
    }

    /**
     * Maps to ConfigApi.getDialogInfo, the homePop endpoint.
     */
    override suspend fun getPopTransfer(uid: String, fromType: Int): DialogInfoResponse {
        return configApi.getDialogInfo(uid, fromType)
    }

    override suspend fun checkUserRightInfo(uid: String): HttpResponse<UserRightInfo>? {
        return configApi.checkUserRightInfo(uid)
    }

    /**
     * Maps to ConfigApi.levelList.
     */
    override suspend fun getLevelInfo(uid: String): HttpResponse<LevelInfo> {
        return configApi.levelList(uid)
    }

    override suspend fun switchLevel(uid: String, courseLevel: Int): HttpResponse<Any> {
        return configApi.switchLevel(uid, courseLevel)
    }

    override suspend fun editUserInfo(
        uid: String,
        nickname: String?,
        firstLogin: Int,
        gender: Int,
        year: Int,
        month: Int,
        file: File?,
        userLevel: Int,
        ageStage: Int
    ): HttpResponse<UserEditResponseData> {
        // orEmpty() turns a null nickname into an empty string, because LoginRepo is passed a
        // non-null value here.
        return LoginRepo.getInstance().editUserInfo(
            uid,
            nickname.orEmpty(),
            firstLogin,
            gender,
            year,
            month,
            file,
            userLevel,
            ageStage
        )
    }


}
