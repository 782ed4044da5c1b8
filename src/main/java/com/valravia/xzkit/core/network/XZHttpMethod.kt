/*
 * The HTTP method of a request; only GET and POST exist.
 */
package com.valravia.xzkit.core.network

enum class XZHttpMethod {
    GET,
    POST
}
