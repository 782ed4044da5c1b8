/*
 * Builds an XZH5Bridge over two proxies that answer every call with null and gives it Gson-based
 * parsing. It then checks that phaseJSResult<Score> turns a result envelope with code, data and
 * message into a result whose data is a Score.
 */
package com.lantelor.common.webview.jsbridge.h5

import com.google.gson.Gson
import com.lantelor.common.webview.jsbridge.XZJsBridgeWebView
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A page's result parses into the payload type that its reader names. */
@RunWith(RobolectricTestRunner::class)
class XZH5BridgeTest {

    data class Score(val value: Int)

    /**
     * Proxy.newProxyInstance accepts only interface types, and this handler returns null for every
     * method, so a call expecting a primitive result would fail on it.
     */
    private inline fun <reified T> nothing(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    @Test
    fun aResultParsesIntoItsPayloadType() {
        val bridge = object : XZH5Bridge(nothing<XZJsBridgeWebView>(), nothing<XZH5BridgeNativeApi>()) {
            override fun <T> parseJson(json: String, clazz: Class<T>): T? = Gson().fromJson(json, clazz)
            override fun <T> parseJson(json: String, type: Type): T? = Gson().fromJson(json, type)
            override fun <T> toJson(value: T): String = Gson().toJson(value)
        }
        val result = bridge.phaseJSResult<Score>("""{"code":0,"data":{"value":7},"message":""}""")
        assertEquals(Score(7), result!!.data)
    }
}
