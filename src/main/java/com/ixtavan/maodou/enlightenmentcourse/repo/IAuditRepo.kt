/*
 * Defines the repository contract for audit and global config, home pop-ups, user rights, course
 * levels and profile edits. Every method is a suspend function, so it must be called from a
 * coroutine. AuditRepo implements the contract, and AuditRepo.getInstance() returns it as this
 * type.
 */
package com.ixtavan.maodou.enlightenmentcourse.repo

import com.ixtavan.login.api.UserEditResponseData
import com.ixtavan.maodou.enlightenmentcourse.bean.AuditConfigResponse
import com.ixtavan.maodou.enlightenmentcourse.bean.AuditData
import com.ixtavan.maodou.enlightenmentcourse.bean.ConfigResponse
import com.ixtavan.maodou.enlightenmentcourse.bean.DialogInfoResponse
import com.ixtavan.maodou.enlightenmentcourse.bean.LevelInfo
import com.ixtavan.network.http.respone.HttpResponse
import com.ixtavan.user.UserRightInfo
import java.io.File

interface IAuditRepo {
    /**
     * 获取审核期的配置信息
     */
    suspend fun getCheckConfig(deviceInfo: String): AuditConfigResponse

    /**
     * 获取审核期的全局配置文件
     */
    suspend fun androidLaunch(deviceInfo: String): AuditData

    /**
     * 获取全局配置文件
     */
    suspend fun getConfig(
        appId: String,
        appVerint: Int,
        uid: String
    ): ConfigResponse

    /**
     * 获取弹框
     */
    suspend fun getPopTransfer(uid: String, fromType: Int): DialogInfoResponse

    /**
     * 用户学习权益信息接口
     */
    suspend fun checkUserRightInfo(uid: String): HttpResponse<UserRightInfo>?

    /**
     * 获取等级信息列表
     */
    suspend fun getLevelInfo(uid: String): HttpResponse<LevelInfo>

    /**
     * 切换等级
     */
    suspend fun switchLevel(uid: String, courseLevel: Int): HttpResponse<Any>

    /**
     * Updates the user's profile. It accepts a null nickname and a null file, and its declared
     * result is nullable, so callers must handle a null response.
     */
    suspend fun editUserInfo(
        uid: String, nickname: String?, firstLogin: Int, gender: Int, year: Int, month: Int,
        file: File?, userLevel: Int, ageStage: Int
    ): HttpResponse<UserEditResponseData>?

}
