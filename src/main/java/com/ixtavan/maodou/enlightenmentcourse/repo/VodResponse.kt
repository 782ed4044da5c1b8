/*
 * Fixes HttpResponse's type argument to AuthBean in a concrete class that VodApi returns.
 */
package com.ixtavan.maodou.enlightenmentcourse.repo

import com.ixtavan.network.http.respone.HttpResponse

class VodResponse : HttpResponse<AuthBean>() {
}
