/*
 * Exposes a suspend call that forwards token requests to the shared auth-code repository and
 * returns its HTTP response as is.
 */
package com.ixtavan.common_athena.viewmodel

import androidx.lifecycle.ViewModel
import com.ixtavan.common_athena.repo.AuthCodeApiRepository
import com.ixtavan.network.http.respone.HttpResponse

class AuthTokenViewModel : ViewModel() {
    suspend fun getAthenaAuthToken(uid: String?, clientId: Int, appType: Int): HttpResponse<AthenaTokenBean> {
        // A null uid is sent as an empty string.
        return AuthCodeApiRepository.instance.getAthenaAuthToken(uid ?: "", clientId, appType)
    }
}
