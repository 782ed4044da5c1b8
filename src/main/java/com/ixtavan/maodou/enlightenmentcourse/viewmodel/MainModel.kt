/*
 * Provides coroutine scopes, payment and redeem flags, and suspend calls to VodRepo and AuditRepo.
 * uiScope and ioScope share one SupervisorJob. A failing child therefore leaves its siblings
 * running, and onCleared cancels work in both scopes at once.
 */
package com.ixtavan.maodou.enlightenmentcourse.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixtavan.maodou.enlightenmentcourse.bean.DialogInfoResponse
import com.ixtavan.maodou.enlightenmentcourse.repo.AuditRepo
import com.ixtavan.maodou.enlightenmentcourse.repo.AuthBean
import com.ixtavan.maodou.enlightenmentcourse.repo.VodRepo
import com.ixtavan.network.http.respone.HttpResponse
import com.ixtavan.user.UserConstants
import com.ixtavan.user.UserRightInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class MainModel : ViewModel() {
    private val viewModelJob = SupervisorJob()

    val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    val ioScope = CoroutineScope(Dispatchers.IO + viewModelJob)

    /**
     * Created on first access, holding false.
     */
    val redeemSuccess: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>(false)
    }

    /**
     * Starts lazily at false, the same way as redeemSuccess.
     */
    val paySuccess: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>(false)
    }

    suspend fun getVodAuth(aliVideoId: String): AuthBean {
        return VodRepo.getInstance().getVodAuth(aliVideoId)
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels every coroutine still running in uiScope and ioScope.
        viewModelJob.cancel()
    }

    suspend fun getPop(uid: String): DialogInfoResponse {
        return AuditRepo.getInstance().getPopTransfer(uid, 0)
    }

    /**
     * Returns the nullable result of checkUserRightInfo unchanged, called with the stored user's
     * uid.
     */
    suspend fun checkUserRightInfo(): HttpResponse<UserRightInfo>? {
        return AuditRepo.getInstance().checkUserRightInfo(UserConstants.getUserInfo().uid)
    }
}
