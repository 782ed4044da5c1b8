/*
 * Gives the shared HttpResponse wrapper a concrete AuditData payload type.
 */
package com.ixtavan.maodou.enlightenmentcourse.bean

import com.ixtavan.network.http.respone.HttpResponse

class AuditConfigResponse : HttpResponse<AuditData>()
