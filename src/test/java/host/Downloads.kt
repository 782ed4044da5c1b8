package host

import android.app.DownloadManager
import android.content.Intent
import backend.BackendServer
import java.io.File
import java.io.IOException
import java.net.URL
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The system's download service (DownloadManager): each download that the app queued is done with the
 * file of the same name that the app's server (stubs/server) serves from /files/, written at the
 * request's destination, and announced with ACTION_DOWNLOAD_COMPLETE, as the system does.
 */
object Downloads {
    fun finish(server: BackendServer) {
        val app = RuntimeEnvironment.getApplication()
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        for (id in 0L until downloads.requestCount) {
            val request = shadowOf(downloads.getRequest(id))
            if (request.status == DownloadManager.STATUS_SUCCESSFUL || request.status == DownloadManager.STATUS_FAILED) continue
            val bytes = try {
                URL("${server.url()}/files/${request.uri.lastPathSegment}").readBytes()
            } catch (e: IOException) {
                null
            }
            bytes?.let { File(request.destination.path!!).apply { parentFile?.mkdirs() }.writeBytes(it) }
            request.status = if (bytes == null) DownloadManager.STATUS_FAILED else DownloadManager.STATUS_SUCCESSFUL
            println("== download ${request.uri}: ${if (bytes == null) "failed" else "${bytes.size} bytes to ${request.destination}"}")
            app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        }
    }
}
