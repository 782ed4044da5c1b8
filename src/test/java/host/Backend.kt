package host

import backend.BackendServer
import backend.SpeechServer
import com.ixtavan.lib.speech.websocket.WebSocketClient
import com.tencent.mmkv.MMKV
import java.io.File

/**
 * Starts the backend's replacement (stubs/server) for a run of the app, as the host sets the app up
 * on this machine: on a free loopback port, its certificate trusted, and the config store's
 * APPLICATION_ENV (BackendEnv.apiUrl) pointing at it, and the OSS endpoint (system property oss.endpoint) at its object store.
 */
object Backend {
    /** The server's data as shipped; a run that changes the data copies it first ([copyOfData]). */
    val data = File("../stubs/server/data")

    fun start(dataDir: File = data): BackendServer {
        val server = BackendServer.start(dataDir, 0, File("target/backend.p12"))
        System.setProperty("javax.net.ssl.trustStore", server.trustStore().absolutePath)
        System.setProperty("javax.net.ssl.trustStorePassword", BackendServer.STORE_PASSWORD)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        MMKV.mmkvWithID("mmkv_config").encode("APPLICATION_ENV", server.url())
        System.setProperty("oss.endpoint", server.ossUrl())
        return server
    }

    /** Starts the speech scoring service's replacement on a free loopback port, the app's speech.ws.host pointing at it. */
    fun startSpeech(): SpeechServer {
        val speech = SpeechServer.start(0)
        System.setProperty(WebSocketClient.HOST_PROPERTY, speech.url())
        return speech
    }

    /**
     * A SIM card for [phone] in the device: the one-key sign-in SDK can sign in with it, with a token
     * that the server (standing in for the carrier's gateway too) issued for that number.
     */
    fun insertSim(server: BackendServer, phone: String) {
        System.setProperty("shanyan.available", "true")
        System.setProperty("shanyan.number", phone.replaceRange(3, 7, "****"))
        System.setProperty("shanyan.token", server.store().issueOneKeyToken(phone))
    }

    /** A copy of the shipped data in a new folder, to be changed by the caller before [start]. */
    fun copyOfData(): File {
        val copy = kotlin.io.path.createTempDirectory("backend-data").toFile()
        data.copyRecursively(copy, overwrite = true)
        return copy
    }
}
