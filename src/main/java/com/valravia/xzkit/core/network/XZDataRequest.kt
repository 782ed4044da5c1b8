/*
 * Wraps an OkHttp call in a request handle that can be cancelled and queried for its URL, headers
 * and tag, and provides a Builder that assembles that call. The Builder collects headers, a body,
 * progress callbacks and a main-thread delivery flag. Each response method then builds the call
 * and logs it. It fails early when the network is disconnected or, for file downloads, when the
 * target already exists; otherwise it enqueues the call and turns the body into a string, bytes, a
 * JSON tree, a model or a file. The result is logged and handed to the caller through
 * runOnCallbackThread. responseModelSync follows the same path but blocks on the calling thread.
 */
package com.valravia.xzkit.core.network

import android.os.Handler
import android.os.Looper
import com.valravia.xzkit.core.file.XZFileManager
import com.valravia.xzkit.core.file.rename
import com.valravia.xzkit.core.json.XZJson
import com.valravia.xzkit.core.service.XZError
import com.valravia.xzkit.extensions.kotlinstdlib.isMainThread
import com.google.gson.JsonParser
import com.lantelor.base.log.XZLog
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.net.URL
import java.util.Locale
import kotlin.io.FileAlreadyExistsException
import kotlin.reflect.KClass
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.internal.closeQuietly
import okio.Buffer
import okio.Sink
import okio.Source
import okio.sink

/**
 * 发出去了或入队(enqueue)了的请求
 */
open class XZDataRequest private constructor (
    internal val call: Call
) : XZRequest
{

    /**
     * 取消请求
     */
    override fun cancel()
    {
        // Cancels only a call that is not already cancelled, so calling this more than once does
        // nothing further.
        if (this.call.isCanceled() == false) {
            this.call.cancel()
        }
    }

    /**
     * 请求是否被取消
     */
    override fun isCanceled(): Boolean
    {
        return this.call.isCanceled()
    }

    /**
     * 请求是否已被执行
     */
    override fun isExecuted(): Boolean
    {
        // True once the call has been enqueued or executed; an OkHttp Call can run only once.
        return this.call.isExecuted()
    }

    /**
     * 获取请求携带的Header资源
     */
    override fun header(name: String): String?
    {
        // The map stores keys lowercased, so this lookup matches only when the name is passed in
        // lowercase, for example "content-type" rather than "Content-Type".
        return this.headers.get(name)
    }

    /**
     * 请求携带的Header资源
     */
    override val headers: Map<String, String> by lazy {
        // Computed once, on first access, from the headers of the call's request; a LinkedHashMap
        // keeps them in the order they were sent.
        val headers = this.call.request().headers
        val map    = LinkedHashMap<String,String>()
        for (i in 0 until headers.size) {
            // Lowercasing with Locale.US keeps the keys the same whatever the device locale. If a
            // header name appears twice, the later value overwrites the earlier one.
            val key   = headers.name(i).toLowerCase(Locale.US)
            val value = headers.value(i)
            map[key] = value
        }
        map
    }

    /**
     * 请求URL
     */
    override fun getUrl(): String
    {
        return this.call.request().url.toString()
    }

    override fun tag(): Any?
    {
        // Returns whatever was passed to Builder.tag, or null if no tag was set.
        return call.request().tag()
    }

    /**
     * 下载进度回调
     */
    internal var downloadProgress: ((Long, Long) -> Unit)? = null

    /**
     * 描述
     */
    override fun toString(): String
    {
        // Delegates to the Call's own description.
        return this.call.toString()
    }

    // Collects the settings for one request. Nothing goes to OkHttp until one of the response
    // methods calls build. Each response call builds a new Call from the shared okhttpBuilder.
    open class Builder(private val url: URL,
                  private val client: OkHttpClient
                  ) {

        /**
         * The okhttp request's builder
         */
        private val okhttpBuilder: Request.Builder = Request.Builder().url(this.url)

        /**
         * HTTP请求携带的Body部分
         */
        private var body: RequestBody? = null

        /**
         * 上传进度回调
         */
        private var uploadProgress: ((Long, Long) -> Unit)? = null

        /**
         * 下载进度回调
         */
        private var downloadProgress: ((Long, Long) -> Unit)? = null

        /**
         * 是否在主线程里回调
         */
        private var callbackOnMainThread = false

        /**
         * The main-thread Handler is created only when runOnCallbackThread first needs to post to
         * the main thread.
         */
        private val handler: Handler by lazy {
            Handler(Looper.getMainLooper())
        }


        /**
         * Uses OkHttp's header(), which replaces any earlier value for the same name instead of
         * adding a second one.
         */
        open fun header(name: String, value: String): Builder
        {
            this.okhttpBuilder.header(name, value)
            return this
        }

        /**
         * A null map replaces every header set so far with an empty set. A non-null map sets its
         * entries one by one and keeps other headers already present.
         */
        open fun headers(headers: Map<String, String>?): Builder
        {
            if (headers == null) {
                val builder = Headers.Builder()
                this.okhttpBuilder.headers(builder.build())
            }
            else
                headers.forEach { (key, value) ->
                    this.okhttpBuilder.header(key, value)
                }
            return this
        }

        /**
         * build calls post after this whenever a body is set, so any post variant turns the
         * request into a POST whatever order the calls came in.
         */
        open fun get(): Builder
        {
            this.okhttpBuilder.get()
            return this
        }


        /**
         * Sends the raw file bytes as the body with no media type.
         */
        open fun post(file: File): Builder
        {
            this.body = file.asRequestBody()
            return this
        }

        /**
         * Builds a multipart form: the file goes under the part name "file" with its own file
         * name, and each parameter becomes a text part made with toString. For example, a
         * parameter 5 becomes "5".
         */
        open fun post(file: File, parameters: Map<String, Any>?): Builder
        {
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            builder.addFormDataPart("file", file.name, file.asRequestBody())
            parameters?.forEach { (key, value) ->
                builder.addFormDataPart(key, value.toString())
            }
            this.body = builder.build()
            return this
        }

        /**
         * Sends the bytes as the body with no media type.
         */
        open fun post(byteArray: ByteArray): Builder
        {
            this.body = byteArray.toRequestBody()
            return this
        }

        /**
         * 用JSON字符串作为Body传递参数
         */
        open fun post(json: String): Builder
        {
            // toMediaTypeOrNull returns null only for a malformed string, so this body carries the
            // application/json content type.
            val mediaType = "application/json".toMediaTypeOrNull()
            this.body = RequestBody.create(mediaType, json)
            return this
        }

        /**
         * 用JSON格式或FORM格式传递参数
         */
        open fun post(
            parameters: Map<String, Any>?,
            encoding: XZParameterEncoding = XZParameterEncoding.JSON
        ): Builder
        {
            // URLENCODED turns each value into a form field with toString, and a null map gives an
            // empty form. JSON hands the map, possibly null, to XZJsonBody.
            when (encoding) {
                XZParameterEncoding.URLENCODED -> {
                    val builder = FormBody.Builder()
                    parameters?.forEach {(key,value) ->
                        builder.add(key, value.toString())
                    }

                    this.body = builder.build()
                }
                XZParameterEncoding.JSON -> {
                    this.body = XZJsonBody(parameters)
                }
            }
            return this
        }

        /**
         * The tag is stored on the OkHttp request and read back by XZDataRequest.tag.
         */
        open fun tag(tag: Any?): Builder {
            this.okhttpBuilder.tag(tag)
            return this
        }

        /**
         * Once set, this flag cannot be turned off on this builder. It makes runOnCallbackThread
         * post blocks to the main looper.
         */
        fun callbackOnMainThread(): Builder
        {
            this.callbackOnMainThread = true
            return this
        }

        /**
         * 上传进度回调
         * 调用了callbackOnMainThread时在主线程里回调
         * @param block 进度回调
         *          totalBytesWritten 当前已经写入的字节数
         *          total 总共包含多少字节
         */
        open fun uploadProgress(block: (Long, Long) -> Unit): Builder
        {
            this.uploadProgress = block
            return this
        }

        /**
         * 下载进度回调
         * 调用了callbackOnMainThread时在主线程里回调
         * @param block 进度回调
         *          totalBytesRead 当前已经读取的字节数
         *          total 总共包含多少字节
         */
        open fun downloadProgress(block: (Long, Long) -> Unit): Builder
        {
            this.downloadProgress = block
            return this
        }


        /**
         * Copies the fields into locals so the null checks smart-cast. A set body makes the
         * request a POST, wrapped in XZProgressRequestBody only when an upload callback exists. A
         * download callback is stored on the new request, wrapped so that it runs through
         * runOnCallbackThread.
         */
        private fun build(): XZDataRequest {
            val uploadProgress   = this.uploadProgress
            val downloadProgress = this.downloadProgress
            val body             = this.body

            if (body != null) {
                if (uploadProgress == null) {
                    this.okhttpBuilder.post(body)
                }
                else {
                    val requestWrapper = XZProgressRequestBody(body,
                        { totalBytesWritten: Long, total: Long ->
                            this.runOnCallbackThread {
                                uploadProgress(totalBytesWritten, total)
                            }
                        })
                    this.okhttpBuilder.post(requestWrapper)
                }
            }

            // Every call to build makes a new Call from the same okhttpBuilder, so each response
            // method sends its own request.
            val call = this.client.newCall(this.okhttpBuilder.build())
            val result = XZDataRequest(call)

            if (downloadProgress != null) {
                result.downloadProgress = {totalBytesRead: Long, contentLength: Long ->
                    this.runOnCallbackThread{
                        downloadProgress(totalBytesRead, contentLength)
                    }
                }
            }

            return result
        }

        /**
         * A block runs inline when main-thread delivery is off or the caller is already on the
         * main thread. Otherwise it is posted to the main looper and runs later.
         */
        fun runOnCallbackThread(block: () -> Unit) {
            if (this.callbackOnMainThread && Thread.currentThread().isMainThread().not()) {
                this.handler.post {
                    block()
                }
            }
            else
                block()
        }

        //region 响应数据

        fun responseFile(
            file: File,
            responseBlock: ((XZResponse<File, Exception>) -> Unit)?
        ): XZRequest {
            // Defaults overwrite to true, so an existing file at the target path may be replaced.
            return this.responseFile(file, true, responseBlock)
        }

        fun responseFile(
            file: File,
            overwrite: Boolean,
            responseBlock: ((XZResponse<File, Exception>) -> Unit)?
        ): XZRequest {

            // The request is built and logged even if it then fails locally; the caller always
            // gets back a request object.
            val request = this.build()

            logRequest(request)

            // File already exists
            if (overwrite == false && file.exists()) {
                // Fails before any network access when overwrite is false and the target exists,
                // and still delivers the failure through the callback.
                val result = Failure<File, Exception>(FileAlreadyExistsException(file))
                val response = XZResponse(result, request, null)
                this.logResponse(response, "")
                this.runOnCallbackThread {
                    responseBlock?.invoke(response)
                }
                return request
            }

            // No network error
            if (this.isNoNetwork()) {
                this.responseNoNetwork(request, responseBlock)
                return request
            }

            // The body is first written to a temporary file, which is then renamed to the target.
            // The target is touched only after the whole body has been received.
            request.call.enqueue(
                object: XZResultCallback<File>(request) {

                    // Path of the temporary file, kept only so the log can show it.
                    private var tmpFile: String? = null

                    override fun onResultBack(response: XZResponse<File, Exception>) {
                        val tmpFile      = tmpFile
                        // Falls back to 0 when there is no response or no body; OkHttp itself
                        // reports -1 when the length is unknown.
                        val contentLength = response.response?.body?.contentLength() ?: 0L
                        val bodyString = StringBuilder().apply {
                            append("   Binary Data(${contentLength}Byte)")
                            if (tmpFile != null) {
                                append("\n[tmp path]: $tmpFile")
                            }
                            append("\n[file path]: $file")
                        }.toString()
                        this@Builder.logResponse(response, bodyString)

                        this@Builder.runOnCallbackThread {
                            responseBlock?.invoke(response)
                        }
                    }

                    override fun buildResult(
                        call: Call,
                        response: Response
                    ): XZResult<File, Exception> {
                        // The temporary file goes in the app cache directory with a unique name
                        // such as xzkit_<random>_tmp. mkdirs makes sure the directory exists
                        // before the file is created.
                        val cacheDir = XZFileManager.getCacheDir()
                        cacheDir.mkdirs()
                        val tmpFile = File.createTempFile("xzkit_", "_tmp", cacheDir)
                        this.tmpFile = tmpFile.toString()
                        try {

                        try {
                            tmpFile.createNewFile()
                        }
                        catch (e: Exception) {
                            XZLog.e(TAG, e)
                            return Failure(e)
                        }

                        // Each early return below goes through the finally block, so the temporary
                        // file is cleaned up on every path.
                        val source = response.body?.source()

                        if (source == null) {
                            return Failure(XZError(false, "Response body is empty."))
                        }

                        try {
                            // A failed write becomes a Failure holding the exception instead of
                            // escaping the callback.
                            this@Builder.writeSourseToFile(source, tmpFile)
                        }
                        catch (e: Exception)
                        {
                            XZLog.e(TAG, e)
                            return Failure(e)
                        }

                        val result = try {
                            // The overwrite flag is passed on to rename, and a false return is
                            // reported as a rename failure naming both paths.
                            tmpFile.rename(file, overwrite)
                        }
                        catch (e: Exception)
                        {
                            XZLog.e(TAG, e)
                            return Failure(e)
                        }

                        if (result) {
                            return Success(file)
                        }
                        else {
                            return Failure(XZError(false, "$tmpFile rename to $file failed."))
                        }
                        }
                        finally {
                            // Runs on every exit path, success or failure, so no temporary file is
                            // left behind by this callback.
                            tmpFile.delete()
                        }
                    }

                })
            return request
        }


        fun responseString(responseBlock: ((XZResponse<String, Exception>) -> Unit)?)
        : XZRequest
        {
            // Same order as the other response methods: build, log, check the network, then
            // enqueue.
            val request = this.build()

            this.logRequest(request)

            if (this.isNoNetwork()) {
                responseNoNetwork(request, responseBlock)
                return request
            }

            request.call.enqueue(
                object: XZResultCallback<String>(request) {

                    override fun onResultBack(response: XZResponse<String, Exception>) {
                        // On failure there is no string, so an empty body is logged.
                        val bodyString = response.result.orNull ?: ""
                        this@Builder.logResponse(response, bodyString)

                        this@Builder.runOnCallbackThread {
                            responseBlock?.invoke(response)
                        }
                    }

                    override fun buildResult(
                        call: Call,
                        response: Response
                    ): XZResult<String, Exception> {

                        // string() reads the whole body into memory. A response with no body
                        // becomes a successful empty string, not a failure.
                        val json: String? = response.body?.string()
                        return Success(json ?: "")
                    }

                })
            return request
        }


        /**
         * 收到完整响应数据后回调
         */
        fun responseByteArray (responseBlock: ((XZResponse<ByteArray, Exception>) -> Unit)?)
        : XZRequest
        {
            val request = this.build()

            this.logRequest(request)

            if (this.isNoNetwork()) {
                responseNoNetwork(request, responseBlock)
                return request
            }

            request.call.enqueue(
                object: XZResultCallback<ByteArray>(request) {

                    override fun onResultBack(response: XZResponse<ByteArray, Exception>) {
                        val contentLength = response.response?.body?.contentLength() ?: 0L

                        // Logs only the byte count, never the binary content.
                        this@Builder.logResponse(response, "   Binary Data($contentLength Byte)")

                        this@Builder.runOnCallbackThread {
                            responseBlock?.invoke(response)
                        }
                    }

                    override fun buildResult(call: Call,response: Response): XZResult<ByteArray, Exception> {
                        // A missing body becomes an empty array, so this path always produces
                        // Success.
                        val body = response.body?.bytes() ?: ByteArray(0)
                        return Success(body)
                    }

                })

            return request
        }

        /**
         * 收到完整响应数据后回调
         */
        fun responseJson(responseBlock: ((XZResponse<Any, Exception>) -> Unit)?): XZRequest {
            val request = this.build()

            this.logRequest(request)

            if (this.isNoNetwork()) {
                responseNoNetwork(request, responseBlock)
                return request
            }

            request.call.enqueue(
                object: XZResultCallback<Any>(request) {

                    // Set by buildResult so onResultBack can log the raw text next to the parsed
                    // result.
                    private var bodyString: String = ""

                    override fun onResultBack(response: XZResponse<Any, Exception>) {
                        this@Builder.logResponse(response, this.bodyString)

                        this@Builder.runOnCallbackThread {
                            responseBlock?.invoke(response)
                        }
                    }

                    override fun buildResult(call: Call, response: Response)
                    : XZResult<Any, Exception> {
                        val result: Any

                        // Unlike responseString, a missing body is treated as a failure here.
                        val json = response.body?.string()

                        if (json == null) {
                            val e = XZError(false, "Response body is empty.")
                            return Failure(e)
                        }

                        this.bodyString = json

                        try {
                            // Malformed JSON makes parseString throw; the exception is logged and
                            // returned as the Failure.
                            result = JsonParser.parseString(json)
                        }
                        catch (e: Exception) {
                            XZLog.e(TAG, e)
                            return Failure(e)
                        }

                        if (result != null) {
                            return Success(result)
                        }
                        else {
                            val e = XZError(false, "Response body is empty.")
                            return Failure(e)
                        }
                    }
                })
            return request
        }

        /**
         * 收到完整响应数据后回调
         */
        fun <T>responseModel(
            type: Type,
            responseBlock: ((XZResponse<T, Exception>) -> Unit)?
        ) : XZRequest {
            val request = this.build()

            this.logRequest(request)

            if (this.isNoNetwork()) {
                responseNoNetwork(request, responseBlock)
                return request
            }

            request.call.enqueue(
                object: XZResultCallback<T>(request) {

                    // Raw body text, kept for the log and empty until buildResult reads it.
                    private var bodyString: String = ""

                    override fun onResultBack(response: XZResponse<T, Exception>) {
                        this@Builder.logResponse(response, this.bodyString)

                        this@Builder.runOnCallbackThread {
                            responseBlock?.invoke(response)
                        }
                    }

                    override fun buildResult(call: Call, response: Response)
                    : XZResult<T, Exception> {
                        val json = response.body?.string()

                        if (json == null) {
                            val e = XZError(false, "Response body is empty.")
                            return Failure(e)
                        }

                        this.bodyString = json

                        // XZJson.parse returning null is reported with the same "empty" error as a
                        // missing body. Parse exceptions become Failure.
                        try {
                            val result =
                                XZJson.parse<T>(json, type)
                                    ?: return Failure(XZError(false, "Response body is empty."))

                            return Success(result)
                        }
                        catch (e: Exception) {
                            XZLog.e(TAG, e)
                            return Failure(e)
                        }
                    }

                })

            return request
        }

        /**
         * 同步进行响应
         */
        @Throws(IOException::class)
        fun <T>responseModelSync(type: Type): XZResult<T, Exception> {
            // Runs on the calling thread and blocks until the response arrives. Network errors
            // from execute are thrown as IOException instead of being wrapped in a Failure.
            val request = this.build()

            this.logRequest(request)

            // Unlike the async versions, there is no callback here; the no-network failure is
            // returned directly.
            if (this.isNoNetwork()) {
                val result   = Failure<T, Exception>(XZNoNetworkException())
                val response = XZResponse(result, request, null)
                this.logResponse(response, "")
                return result
            }

            val rawResponse = request.call.execute()

            var bodyString = ""

            // Only 2xx responses are parsed. Any other status closes the response and fails with
            // its code and message, for example XZHttpStatusException(404, "Not Found").
            val result: XZResult<T, Exception> = if (rawResponse.isSuccessful) {
                val json = rawResponse.body?.string()

                if (json == null) {
                    Failure(XZError(false, "Response body is empty."))
                }
                else {
                    bodyString = json

                    try {
                        val parsedResult = XZJson.parse<T>(json, type)

                        if (parsedResult == null) {
                            Failure(XZError(false, "Response body is empty."))
                        }
                        else {
                            Success(parsedResult)
                        }
                    }
                    catch (e: Exception) {
                        XZLog.e(TAG, e)
                        Failure(e)
                    }
                }

            }
            else {
                rawResponse.close()
                Failure(XZHttpStatusException(rawResponse.code, rawResponse.message))
            }

            // A call cancelled while it ran returns a "request canceled" error in place of
            // whatever was parsed, and nothing is logged.
            if (request.call.isCanceled()) {
                return Failure(XZError(false, "request canceled"))
            }

            val response = XZResponse(result, request, rawResponse)
            logResponse(response, bodyString)

            return result
        }

        /**
         * Same flow as the Type overload, but parses with the Java class behind the KClass, which
         * suits non-generic models.
         */
        fun <T : Any>responseModel(
            ofClass: KClass<T>,
            responseBlock: ((XZResponse<T, Exception>) -> Unit)?
        ) : XZRequest {
            val request = this.build()

            this.logRequest(request)

            if (this.isNoNetwork()) {
                responseNoNetwork(request, responseBlock)
                return request
            }

            request.call.enqueue(
                object: XZResultCallback<T>(request) {

                    private var bodyString: String = ""

                    override fun onResultBack(response: XZResponse<T, Exception>) {
                        this@Builder.logResponse(response, this.bodyString)

                        this@Builder.runOnCallbackThread {
                            responseBlock?.invoke(response)
                        }
                    }

                    override fun buildResult(call: Call, response: Response)
                    : XZResult<T, Exception> {
                        val json = response.body?.string()

                        if (json == null) {
                            return Failure(XZError(false, "Response body is empty."))
                        }

                        this.bodyString = json

                        try {
                            val result =
                                XZJson.parse<T>(json, ofClass.java)
                                    ?: return Failure(XZError(false, "Response body is empty."))

                            return Success(result)
                        }
                        catch (e: Exception) {
                            XZLog.e(TAG, e)
                            return Failure(e)
                        }
                    }

                })

            return request
        }

        private fun logRequest(request: XZDataRequest) {
            // The message is given as a lambda, so the debug string is built only if XZLog
            // evaluates it.
            XZLog.d(TAG) {
                """
                |发起请求>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
                |${request.debugString()}
                """.trimMargin()
            }
        }

        private fun <T, E: Exception>logResponse(
            response: XZResponse<T, E>,
            bodyString: String
        ) {
            XZLog.d(TAG) {
                """
                |请求结束<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
                |${response.debugString(bodyString)}
                """.trimMargin()
            }
        }

        /**
         * Copies the source into the file in reads of at most 16 KiB. read returns -1 at end of
         * stream. Each sink.write takes the read bytes out of the buffer, so the same buffer is
         * reused on each pass.
         */
        private fun writeSourseToFile(
            source: Source,
            file: File
        )
        {
            var sink: Sink? = null
            try {
                sink = file.sink()
                val buffer  = Buffer()
                var readResult = source.read(buffer, 16 * 1024)

                while (readResult != -1L) {
                    sink.write(buffer, readResult)
                    readResult = source.read(buffer, 16 * 1024)
                }
                sink.flush()
            }
            catch (e: Exception)
            {
                // Logs and rethrows so the caller turns the error into a Failure. The finally
                // block still closes the sink; the source is not closed here.
                XZLog.e(TAG, e)
                throw e
            }
            finally
            {
                sink?.closeQuietly()
            }
        }

        private val TAG = "XZDataRequest"

        /**
         * Only the DISCONNECTED status counts as offline; any other status lets the request go
         * ahead.
         */
        private fun isNoNetwork(): Boolean {
            return XZNetworkMonitor.instance.getStatus() is
                XZNetworkMonitor.Status.DISCONNECTED
        }

        /**
         * Makes a no-network Failure with no raw response, logs it and delivers it through the
         * same callback-thread rules as a real response.
         */
        private fun <T>responseNoNetwork(
            request: XZDataRequest,
            responseBlock: ((XZResponse<T, Exception>) -> Unit)?
        ) {
            val result = Failure<T, Exception>(XZNoNetworkException())
            val response = XZResponse(result, request, null)
            this.logResponse(response, "")
            this.runOnCallbackThread {
                responseBlock?.invoke(response)
            }
        }
        //endregion
    }

}
