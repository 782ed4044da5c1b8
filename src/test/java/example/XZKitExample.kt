package example

import com.squareup.moshi.Types
import com.valravia.xzkit.core.network.XZResult
import com.valravia.xzkit.core.service.XZBaseApi
import com.valravia.xzkit.core.service.XZResultValidator
import com.valravia.xzkit.core.storage.XZMMKVStorage
import com.valravia.xzkit.core.storage.XZStorage
import host.Backend
import host.idleUntil
import java.net.URL
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The xzkit library's example (run by the README's command, not by the test suite): one request to
 * the backend's replacement through XZBaseApi, whose answer XZStorage keeps and reads back.
 */
@RunWith(RobolectricTestRunner::class)
class XZKitExample {

    /** The server's release table as an XZBaseApi: its url, no default parameters, headers or validators. */
    class UpgradeApi(url: String) : XZBaseApi() {
        override val baseURL = URL(url)
        override val defaultParameters: Map<String, Any>? = null
        override val defaultHeaders: Map<String, String>? = null
        override val resultValidator: List<XZResultValidator>? = null
    }

    @Test
    fun run() {
        val server = Backend.start()
        val type = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
        var answer: XZResult<Map<String, Any>, Exception>? = null
        val apps = listOf(mapOf("appId" to "enlightenment_res", "version" to "10000"))
        UpgradeApi(server.url()).post<Map<String, Any>>("/api/v1/upgradeLogicAPI/app/upgrade", type, mapOf("apps" to apps)) { answer = it }
        idleUntil("the server's answer") { answer != null }
        println("== the server's answer: $answer")

        val storage = XZStorage(XZMMKVStorage(RuntimeEnvironment.getApplication(), "xzkit_example"))
        storage.put("upgrade", answer?.orNull)
        println("== read back from storage: ${storage.get<Map<String, Any>>("upgrade", type)}")
        server.stop()
    }
}
