package com.ixtavan.maodou.enlightenmentcourse.viewmodel

import androidx.lifecycle.ViewModel

import com.ixtavan.common_library.app.AppConfig
import com.ixtavan.common_library.utils.ZipUtilJava
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.maodou.enlightenmentcourse.bean.AuditConfigResponse
import com.ixtavan.maodou.enlightenmentcourse.bean.AuditData
import com.ixtavan.maodou.enlightenmentcourse.repo.AuditRepo
import com.ixtavan.network.http.respone.HttpResponse
import com.ixtavan.user.UserConstants
import com.ixtavan.user.UserRightInfo

class SplashModel : ViewModel() {

    suspend fun getIPhoneCheckConfig(deviceInfo: String): AuditConfigResponse {
        return AuditRepo.getInstance().getCheckConfig(deviceInfo)
    }

    suspend fun androidLaunch(deviceInfo: String): AuditData? {
        return AuditRepo.getInstance().androidLaunch(deviceInfo)
    }

    /**
     * The unzip runs in ZipUtilJava.UnZipAssetsFolder. Any
     * exception is printed and reported as false. Returns true only when construction finished.
     */
    fun doCopyAndZip(fileName: String, out: String): Boolean {
        // 解压assets中的压缩包到指定文件夹
        try {
            ZipUtilJava.UnZipAssetsFolder(
                AppConfig.application,  // 上下文
                fileName,  // ZIP压缩文件在assets中的路径
                out // 解压到的文件夹
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        XLog.d("copyAndUnzipBubble", "解压完成")
        return true
    }

    suspend fun checkUserRightInfo(): HttpResponse<UserRightInfo> {
        // Requires a logged-in user. A null response throws NullPointerException here.
        return AuditRepo.getInstance().checkUserRightInfo(UserConstants.getUserInfo().uid)!!
    }
}
