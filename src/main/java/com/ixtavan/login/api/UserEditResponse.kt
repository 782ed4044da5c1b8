/*
 * Fixes HttpResponse's type argument, so Retrofit gets a concrete edit response type.
 */
package com.ixtavan.login.api

import com.ixtavan.network.http.respone.HttpResponse

class UserEditResponse : HttpResponse<UserEditResponseData>()
