/*
 * Wraps QueryAuthCodeApi in a lazily built, process-wide instance. getAthenaAuthToken forwards its
 * arguments unchanged to the service that BackendService creates on first use.
 */
package com.ixtavan.common_athena.repo

import com.ixtavan.common_athena.api.QueryAuthCodeApi
import com.ixtavan.common_athena.viewmodel.AthenaTokenBean
import com.ixtavan.ei.common.http.BackendService
import com.ixtavan.network.http.respone.HttpResponse

class AuthCodeApiRepository {

    private val teamApi: QueryAuthCodeApi by lazy {
        BackendService.getInstance().createService(QueryAuthCodeApi::class.java)
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first accesses share one
         * repository.
         */
        val instance by lazy { AuthCodeApiRepository() }
    }

    suspend fun getAthenaAuthToken(
        uid: String,
        clientId: Int,
        appType: Int
    ): HttpResponse<AthenaTokenBean> {
        return teamApi.getAthenaAuthToken(uid, clientId, appType)
    }

}
