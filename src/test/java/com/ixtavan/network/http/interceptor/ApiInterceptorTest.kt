/*
 * Sends requests through an OkHttpClient carrying ApiInterceptor to a MockWebServer and reads what
 * arrived. setUp gives the interceptor what it reads: MMKV, an Android id, AppConfig, stored
 * consent and a token. expectedSign recomputes the sign from the received parameters. Each request
 * must carry the utoken header, the common parameters, os set to 3 in place of the caller's value,
 * the caller's own values and a matching sign.
 */
package com.ixtavan.network.http.interceptor

import android.app.Application
import android.provider.Settings
import com.ixtavan.common_library.app.AppConfig
import com.ixtavan.common_library.mmkv.MMKVConstants
import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.network.http.constant.CommonParams
import com.ixtavan.network.http.utils.HttpUtils
import com.tencent.mmkv.MMKV
import java.math.BigInteger
import java.net.URLDecoder
import java.security.MessageDigest
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiInterceptorTest {
    private val server = MockWebServer()
    private lateinit var client: OkHttpClient

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        AppConfig.init(app, "test-channel", 0)
        MMKVManager.userMMKV.encode(MMKVConstants.PRIVATE_PROTOCOL, true)
        MMKVManager.token = "token-1"
        // One response is queued because each test sends exactly one request.
        server.enqueue(MockResponse().setBody("{}"))
        server.start()
        client = OkHttpClient.Builder().addInterceptor(ApiInterceptor()).build()
    }

    @After
    fun tearDown() = server.shutdown()

    /** The app's rule: md5 of "k=v&" for each non-empty value, keys sorted, then the secret. */
    private fun expectedSign(params: Map<String, String>): String {
        // Sorting and dropping empty values make the text independent of arrival order; for
        // example {b=2, a=1, c=""} gives "a=1&b=2&" followed by the secret.
        val text = params.toSortedMap().filterValues { it.isNotEmpty() }
            .entries.joinToString("") { "${it.key}=${it.value}&" } + HttpUtils.secretKey
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray())
        // Signum 1 makes the digest read as positive, and %032x pads it with leading zeros to 32
        // hex digits.
        return String.format("%032x", BigInteger(1, digest))
    }

    private fun send(request: Request): RecordedRequest {
        client.newCall(request).execute().close()
        return server.takeRequest()
    }

    @Test
    fun getCarriesTokenCommonParamsAndSign() {
        val recorded = send(Request.Builder().url(server.url("/api/check?b=2&os=9")).build())

        assertEquals("token-1", recorded.getHeader("utoken"))
        val url = recorded.requestUrl!!
        // Every parameter but sign is collected, which is the set the sign covers.
        val params = url.queryParameterNames.filter { it != "sign" }.associateWith { url.queryParameter(it)!! }
        assertEquals("3", params["os"])
        // The caller's os=9 must be replaced, not followed by a second os value.
        assertEquals(listOf("3"), url.queryParameterValues("os"))
        assertEquals(CommonParams.appId, params["appId"])
        assertEquals(CommonParams.did, params["did"])
        assertEquals("2", params["b"])
        assertEquals(expectedSign(params), url.queryParameter("sign"))
    }

    @Test
    fun formPostCarriesCommonFieldsAndSign() {
        val form = FormBody.Builder().add("name", "Tom & Jerry").add("os", "9").build()
        val recorded = send(Request.Builder().url(server.url("/api/login")).post(form).build())

        assertEquals("token-1", recorded.getHeader("utoken"))
        // The body is split and URL-decoded by hand, so "Tom & Jerry", whose ampersand is encoded
        // on the wire, comes back as one value.
        val fields = recorded.body.readUtf8().split("&").map { it.split("=", limit = 2) }
            .map { URLDecoder.decode(it[0], "UTF-8") to URLDecoder.decode(it[1], "UTF-8") }
        assertEquals(listOf("3"), fields.filter { it.first == "os" }.map { it.second })
        val params = fields.filter { it.first != "sign" }.toMap()
        assertEquals("Tom & Jerry", params["name"])
        assertEquals(expectedSign(params), fields.toMap()["sign"])
        // For a form post the sign goes in the body only.
        assertFalse(recorded.requestUrl!!.queryParameterNames.contains("sign"))
    }
}
