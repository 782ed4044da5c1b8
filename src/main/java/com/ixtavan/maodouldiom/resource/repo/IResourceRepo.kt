/*
 * Declares a suspending call that sends resource query parameters and returns the server's
 * ResourceInfo response.
 */
package com.ixtavan.maodouldiom.resource.repo

import com.ixtavan.maodouldiom.resource.api.ResourceInfo
import com.ixtavan.network.http.respone.HttpResponse

interface IResourceRepo {
    suspend fun getResouceUploadInfo(apps: ResourceQueryParams): HttpResponse<ResourceInfo>
}
