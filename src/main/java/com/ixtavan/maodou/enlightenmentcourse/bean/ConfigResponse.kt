/*
 * Specialises the generic HttpResponse with ConfigData as its payload type.
 */
package com.ixtavan.maodou.enlightenmentcourse.bean

import com.ixtavan.network.http.respone.HttpResponse

class ConfigResponse : HttpResponse<ConfigData>()
