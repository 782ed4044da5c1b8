/*
 * Forwards level, level-switch and profile-edit requests to the shared AuditRepo and LoginRepo
 * instances as suspend calls, so callers must run them inside a coroutine. checkAgeToAgeStage
 * works out an age stage from the stored user's birth year and month without any request. gotoHome
 * opens the home route with the user's home page URL.
 */
package com.ixtavan.maodou.enlightenmentcourse.viewmodel

import androidx.lifecycle.ViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.ixtavan.arouter.RouterPath
import com.ixtavan.login.api.LoginRepo
import com.ixtavan.login.api.UserEditResponseData
import com.ixtavan.maodou.enlightenmentcourse.bean.LevelInfo
import com.ixtavan.maodou.enlightenmentcourse.repo.AuditRepo
import com.ixtavan.network.http.respone.HttpResponse
import com.ixtavan.user.UserConstants
import java.io.File
import java.util.Calendar

class LevelViewModel : ViewModel() {
    /**
     * Uses the uid of the currently stored user rather than taking one as a parameter.
     */
    suspend fun getLevelInfo(): HttpResponse<LevelInfo> {
        return AuditRepo.getInstance().getLevelInfo(UserConstants.getUserInfo().uid)
    }

    suspend fun switchLevel(uid: String, courseLevel: Int): HttpResponse<Any> {
        return AuditRepo.getInstance().switchLevel(uid, courseLevel)
    }

    suspend fun editUserInfo(
        uid: String, nickname: String, firstLogin: Int, gender: Int,
        year: Int, month: Int, file: File?, userLevel: Int, ageStage: Int
    ): HttpResponse<UserEditResponseData> {
        return LoginRepo.getInstance().editUserInfo(uid, nickname, firstLogin, gender, year, month, file, userLevel, ageStage)
    }

    /**
     * Calendar.MONTH counts from 0, UserInfo.month from 1. A result of 0 or less returns 1.
     */
    fun checkAgeToAgeStage(): Int {
        val birthday = UserConstants.getUserInfo()
        val today = Calendar.getInstance()
        val year = today[Calendar.YEAR]
        val month = today[Calendar.MONTH] + 1
        var ageYear = year - birthday.year
        val ageMonth = month - birthday.month
        // Under six, the stage is the number of full years of age. A child born four years back in
        // a later month gives ageMonth < 0 and returns 3, and a one-year gap with the birth month
        // not yet reached drops to 0 and returns 1.
        if (ageYear < 6) {
            if (ageYear <= 0) return 1
            if (ageMonth >= 0) return ageYear
            return if (--ageYear == 0) {
                1
            } else {
                ageYear
            }
        } else if (ageYear == 6) {
            // When the year difference is exactly six, only the birth month decides: September or
            // later gives 7, any earlier month gives 6.
            return if (birthday.month >= 9) 7 else 6
        } else {
            // From seven up, the stage is one above the full years. A difference of 8 with the
            // birth month already reached returns 9; otherwise it returns 8.
            if (ageMonth >= 0) return ageYear + 1
        }
        return ageYear
    }

    fun gotoHome() {
        // Passes the home page URL under the "url" extra.
        ARouter.getInstance().build(RouterPath.homePath)
            .withString("url", UserConstants.getUserHomePageUrl()).navigation()
    }
}
