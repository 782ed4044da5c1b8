/*
 * Sends resource queries to the backend. The parameters are serialized with Gson, parsed back into
 * a JsonObject, logged, and passed to ResourceApi.uploadResource.
 */
package com.ixtavan.maodouldiom.resource.repo

import com.ixtavan.common_library.utils.XLog
import com.ixtavan.ei.common.http.BackendService
import com.ixtavan.maodouldiom.resource.api.ResourceApi
import com.ixtavan.maodouldiom.resource.api.ResourceInfo
import com.ixtavan.network.http.respone.HttpResponse
import com.google.gson.Gson
import com.google.gson.JsonParser

class ResourceRepo : IResourceRepo {
    /**
     * Created once for each repository instance from the shared BackendService instance.
     */
    private var resourceApi = BackendService.getInstance().createService(ResourceApi::class.java)
    override suspend fun getResouceUploadInfo(params: ResourceQueryParams): HttpResponse<ResourceInfo> {
        val gson = Gson()
        // Turning the params into a JsonObject lets the API take a generic JSON body whose keys
        // come from the SerializedName annotations.
        val paramse = JsonParser().parse(gson.toJson(params, ResourceQueryParams::class.java)).asJsonObject
        XLog.d("okhttp", "paramse : $paramse")
        return resourceApi.uploadResource(paramse)
    }
}
