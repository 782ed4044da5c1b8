/*
 * Builds readable multi-line log text for OkHttp requests and responses and for XZResponse
 * results. Request text unwraps a progress wrapper before choosing how to print the body.
 * XZResponse text joins the original call's method and URL, the response's status and headers with
 * a caller-supplied body string, and the parse outcome, adding a trace on failure.
 */
package com.valravia.xzkit.core.network

import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException

import okhttp3.FormBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * Joins fields in their already-encoded form as name=value pairs separated by '&', so fields a=1
 * and b=2 give "a=1&b=2"; an empty form gives an empty string.
 */
fun FormBody.debugString(): String {
    val body = this
    return buildString {
        body.let {
            val paramsSize = size
            for (i in 0 until paramsSize) {
                if (i > 0) {
                    append('&')
                }
                append(body.encodedName(i))
                append('=')
                append(body.encodedValue(i))
            }
        }
    }
}

fun Request.debugString(): String {
    // Each header becomes an indented "name: value" line; trimEnd drops the last newline so no
    // blank line lands in the template.
    val customHeaders = if (headers.size > 0) {
        headers.fold(initial = StringBuilder()) { acc, header ->
            acc.append("   ${header.first}: ${header.second}\n")
        }.toString().trimEnd()
    } else {
        "   None"
    }

    // Unwraps the progress wrapper so the inner body's type picks the format below.
    val body: RequestBody? = if (body is XZProgressRequestBody) {
        (body as XZProgressRequestBody).requestBody
    } else {
        body
    }

    // JSON prints via toString, forms as encoded pairs, and anything else only by contentLength,
    // which OkHttp reports as -1 when unknown.
    val bodyString = body?.let {
        when(it) {
            is XZJsonBody -> it.toString()
            is FormBody -> it.debugString()
            else -> "   Binary Data(${it.contentLength()} Byte)"
        }
    } ?: "   None"

    // trimMargin strips each line up to its '|' and drops the blank first and last lines.
    return """
            |[Request]: $method $url
            |[Request Custom Headers]:
            |$customHeaders
            |[Request Body]:
            |$bodyString
            """.trimMargin()
}

fun Response.debugString(bodyString: String): String {
    val customHeaders = if (headers.size > 0) {
        headers.fold(initial = StringBuilder()) { acc, header ->
            acc.append("   ${header.first}: ${header.second}\n")
        }.toString().trimEnd()
    } else {
        "   None"
    }

    return """
            |[Response Status Code]: $code
            |[Response Headers]:
            |$customHeaders
            |[Response Body]:
            |$bodyString
            """.trimMargin()
}

fun <V, E: Exception> XZResponse<out V, out E>.debugString(bodyString: String): String {
    return buildString {
        request.call.request().let {
            append("[Response To]: ${it.method} ${it.url}\n")
        }
        // The response section appears only when a response exists; the parse result is always
        // added.
        response?.let {
            append(it.debugString(bodyString))
            append("\n")
        }
        when (result) {
            is Success -> append("[Parse Result]: Success\n")
            is Failure -> {
                append("[Parse Result]: Failure\n")
                append("[Exception]: \n${result.exception.stackTraceString}")
            }
        }
    }
}

fun XZDataRequest.debugString(): String {
    return call.request().debugString()
}

// An unknown host only needs its message, not the full stack trace
private val Throwable.stackTraceString
    get() : String {
        // Walks the cause chain; the first UnknownHostException found is returned as its short
        // text, otherwise the outer throwable's full trace is printed.
        var t: Throwable? = this
        while (t != null) {
            if (t is UnknownHostException) {
                return t.toString()
            }
            t = t.cause
        }

        val sw = StringWriter()
        val pw = PrintWriter(sw)
        printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }
