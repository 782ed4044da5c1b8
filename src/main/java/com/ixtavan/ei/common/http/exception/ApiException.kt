/*
 * Pairs a string error code with a message; the message is also wrapped in a plain Throwable that
 * becomes this exception's cause.
 */
package com.ixtavan.ei.common.http.exception

class ApiException(var code: String, var msg: String) : RuntimeException(Throwable(msg))
