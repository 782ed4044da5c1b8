/*
 * Response body whose "list" array maps to resources; the default leaves it empty.
 */
package com.ixtavan.maodouldiom.resource.api

import com.ixtavan.maodouldiom.resource.bean.DynamicResource
import com.google.gson.annotations.SerializedName

data class ResourceInfo(@SerializedName("list") val list: List<DynamicResource> = emptyList())
