/*
 * Fetches video auth through a lazily built Retrofit VodApi and returns just the response's data.
 * Callers share one lazily created instance.
 */
package com.ixtavan.maodou.enlightenmentcourse.repo

import com.ixtavan.ei.common.http.BackendService

class VodRepo : IVodRepo {
    companion object {
        private val instance: VodRepo by lazy {
            VodRepo()
        }

        fun getInstance(): IVodRepo {
            return instance
        }
    }

    private val vodApi: VodApi by lazy {
        BackendService.getInstance().createService(VodApi::class.java)
    }

    override suspend fun getVodAuth(aliVideoId: String): AuthBean {
        // The !! throws NullPointerException when the response carries no data.
        return vodApi.getVodAuth(aliVideoId).data!!
    }
}
