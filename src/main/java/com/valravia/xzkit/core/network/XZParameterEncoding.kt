package com.valravia.xzkit.core.network

/**
 * How XZDataRequest.Builder.post(parameters, encoding) puts a parameter map into the body.
 */
enum class XZParameterEncoding {
    JSON,
    URLENCODED
}
