/*
 * Checks a server for newer versions of the app and of each locally registered resource type, then
 * downloads, unpacks and records the resources. checkUpgradeInfo builds a query from the
 * DatabaseManager rows and sends it on an IO coroutine. It sets the app's own entry apart and
 * stores the others in uploadInfoList, then either reports an app upgrade to the listener or calls
 * upgradeResource. upgradeResource downloads each entry through ResourceManager and counts
 * outstanding results, and checkDownloadStatus turns those counts into listener callbacks. Forced
 * entries are unpacked at once, while uploadType 1 entries are unpacked later by
 * checkSilentUpgrade; both paths store version.json data in the MMKV instance "ResVersionInfo",
 * keyed by type name.
 */
package com.ixtavan.maodouldiom.resource.manager

import android.app.Activity
import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.common_library.utils.FileWRUtils
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.maodouldiom.resource.api.ResourceInfo
import com.ixtavan.maodouldiom.resource.bean.DynamicResource
import com.ixtavan.maodouldiom.resource.common.ResApp
import com.ixtavan.maodouldiom.resource.database.DatabaseManager
import com.ixtavan.maodouldiom.resource.file.FileUtils
import com.ixtavan.maodouldiom.resource.repo.ResourceAppParams
import com.ixtavan.maodouldiom.resource.repo.ResourceQueryParams
import com.ixtavan.maodouldiom.resource.repo.ResourceRepo
import com.ixtavan.resource_download.utils.unZipTo
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import java.io.File
import java.lang.ref.WeakReference
import java.util.ConcurrentModificationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/*
* 检测资源与 App 是否需要升级，依赖于 DatabaseManager
* */
class DynamicResourceManager private constructor(){

    companion object{
        const val TAG = "DynamicResourceManager"
        /**
         * MMKV key in configMMKV that holds the time in milliseconds when the optional app-upgrade
         * prompt was last shown.
         */
        const val SHOW_UPLOAD_TIME = "showUploadTime"
        const val TAG2 = "DynamicResourceManager"

        /**
         * Built once, on first access, under a lock; with the private constructor this is the only
         * instance, so every caller shares uploadInfoList and the listener.
         */
        val app: DynamicResourceManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DynamicResourceManager()
        }
    }

    private val repo = ResourceRepo()
    /**
     * Held weakly so the manager does not keep the listener alive; once it is collected, every
     * callback is skipped through ?.get()?.
     */
    private var downloadListener:WeakReference<DynamicResourceUpgradeListener>? = null
    /**
     * Refilled by both check methods on an IO coroutine and read by upgradeResource; it is a plain
     * list with no synchronization of its own.
     */
    private val uploadInfoList = mutableListOf<DynamicResource>()
    /**
     * Replaces any earlier listener, so only one receives callbacks.
     */
    fun setDownloadListener(listener:DynamicResourceUpgradeListener){
        downloadListener = WeakReference(listener)
    }

    /**
     * The request runs in a GlobalScope launch that returns at once.
     */
    suspend fun checkUpgradeInfo(channel:String?,appVersionName:String?) {
        val q = ResourceQueryParams()
        val list = DatabaseManager.instance.getTypeNames()

        for (typeName in list) {
            val dynamicResource = DatabaseManager.instance.getInfoByTypeName(typeName)
            // The app entry sends the installed version name instead of the stored one; a null
            // appVersionName becomes the string "null" through toString().
            val version = if(dynamicResource?.typeName == "enlightenment_app"){
                appVersionName.toString()
            }else{
                // With no stored row, or a row without a version, "0" is sent for that type.
                dynamicResource?.version ?: "0"
            }
            val resourceAppParams = ResourceAppParams(typeName, version, channel)
            q.apps.add(resourceAppParams)
            XLog.d(TAG,"typeName ==> $typeName  dynamicResource ==> $dynamicResource  channel ==> $channel")
        }

        // Catches exceptions thrown inside the launched request, such as failures in
        // repo.getResouceUploadInfo, then shows a toast and reports onNetError.
        val exceptionHandler = CoroutineExceptionHandler { coroutineContext, exception ->
            XLog.d(TAG, "checkUpgradeInfo exception : ${exception.stackTraceToString()}")
            ToastUtils.showLong("网络异常，请检查网络哦~")
            downloadListener?.get()?.onNetError()
        }

        // The database reads above finish before this point, but the suspend function does not
        // wait for the request.
        GlobalScope.launch(Dispatchers.IO+exceptionHandler) {
            val uploadResponse = repo.getResouceUploadInfo(q)
            // Only code "0" counts as success; every other code goes to onNetError.
            if (uploadResponse.code == "0") {
                XLog.d(TAG, "upload info : ${uploadResponse.data}")
                if (uploadResponse.data == null) {
                    // A success with no data reports that no forced resource is pending, with a
                    // count of 0.
                    downloadListener?.get()?.onAllForceFinshed(0)
                    return@launch
                }
                // Drops entries left from an earlier check before refilling, so upgradeResource
                // only sees this response.
                uploadInfoList.clear()
                /*取出 App 自身的升级信息，其余资源放入待升级列表*/
                var dynamicResource = DynamicResource()
                (uploadResponse.data as ResourceInfo?)?.list?.forEach {
                    if (it.typeName == "enlightenment_app") {
                        dynamicResource = it
                    } else {
                        uploadInfoList.add(it)
                    }
                }

                /*uploadType 为 2 时 App 需要强制更新*/
                if (dynamicResource.uploadType == 2) {
                    // A forced app upgrade only notifies the listener; resource upgrades are not
                    // started from this branch.
                    downloadListener?.get()?.onAppUpgrade(dynamicResource)
                    XLog.d(TAG, "show upload dialog " + dynamicResource.uploadType)
                } else if (dynamicResource.uploadType == 1) {
                    // A key that has never been written reads as 0, so the first optional prompt
                    // is always shown.
                    val lastShowUploadTime = MMKVManager.configMMKV.decodeLong(SHOW_UPLOAD_TIME)
                    val timeInterval = System.currentTimeMillis() - lastShowUploadTime
                    // 1000*60*60*24 is 86,400,000 in Int, and multiplying by 3L gives the Long
                    // 259,200,000 ms, which is three days.
                    val threedays = 1000 * 60 * 60 * 24 * 3L
                    // If the prompt was last shown two days ago, the interval is about
                    // 172,800,000, below the limit, so the prompt is skipped and resources are
                    // upgraded instead.
                    if (timeInterval >= threedays) {
                        MMKVManager.configMMKV.encode(SHOW_UPLOAD_TIME, System.currentTimeMillis())
                        downloadListener?.get()?.onAppUpgrade(dynamicResource)
                        XLog.d(TAG, "show upload dialog " + dynamicResource.uploadType)
                    } else {
                        XLog.d(TAG, "don't show upload dialog because time isn't allow")
                        upgradeResource()
                    }
                } else {
                    upgradeResource()
                }
            } else {
                // A business error ends the check as a failed request does.
                downloadListener?.get()?.onNetError()
            }
        }
    }

    /**
     * Locks on the manager instance, the same lock the three-argument setVersionInfo uses.
     */
    @Synchronized
    fun upgradeResource() {
        // Counts outstanding results: skipped entries (uploadType 0), refused non-https entries and
        // every success or failure decrement it, and reaching 0 reports onDownFinshed.
        var totalUpgradeSize = uploadInfoList.size
        // Maps each forced type name to its own 0–100 progress.
        val currentUpgradeProgress = ConcurrentHashMap<String, Int>()
        XLog.d(TAG, "uploadResource $totalUpgradeSize, $uploadInfoList")
        // Type names of forced entries whose result has not arrived yet; success, failure and
        // refusal remove them.
        val hasForceUpload = mutableListOf<String?>()

        // These locals are captured by the callback objects below, so the callbacks' changes land
        // in the same variables.
        var hasForceUploadType = false
        var totalMax = 0
        var forceUpgradeCount = 0
        var hasForceFailed = false
        for (i in 0 until uploadInfoList.size) {
            val it = uploadInfoList[i]
            if (it.uploadType == 2) {
                hasForceUpload.add(it.typeName)
                // Each forced entry adds 100, and onDownStart fires once per forced entry with the
                // running total, so two forced entries give 100 and then 200.
                totalMax += 100
                hasForceUploadType = true
                forceUpgradeCount++
                val max = totalMax
                downloadListener?.get()?.onDownStart(max)
            } else if (it.uploadType == 0) {
                // uploadType 0 entries need no download and count as resolved at once.
                totalUpgradeSize--
                continue
            }
            val remoteResource = RemoteResource()
            remoteResource.url = it.url
            remoteResource.needUnzip = false
            remoteResource.version = it.version
            remoteResource.typeName = it.typeName
            // A missing md5 is sent as an empty string.
            remoteResource.md5 = it.md5 ?: ""
            remoteResource.downloadDirectory = RemoteResource.DownloadDirectory.DOCUMENT
            remoteResource.useCache = false
            val resourceTypeInfo = ResourceManager.getInstance(ResApp.instance.application).getResourceTypeInfo(it.typeName)
            val resourceFetcherInfo = DatabaseManager.instance.getInfoByTypeName(it.typeName)
            // Uses the local row's id, or 0 if there is none; the callbacks pass resource?.id back
            // to uploadUploadTypeAsync.
            remoteResource.id = resourceFetcherInfo?.id ?: 0
            // If application is null, string concatenation puts "null" at the start of the path.
            remoteResource.filePath =
                ResApp.instance.application?.filesDir?.absolutePath + File.separator + resourceTypeInfo.zipPath + File.separator + resourceTypeInfo.fileName
            if (it.url.startsWith("http") && it.url.startsWith("https")) {
                ResourceManager.getInstance(ResApp.instance.application).asyncGetResource(remoteResource, object : BaseResource.ResourceListener {

                    override fun onResourceStart(resource: BaseResource?) {
                        XLog.d(TAG, "onResourceStart " + resource?.typeName)
                    }

                    override fun onResourceSuccess(resource: BaseResource?, result: BaseResource.ResourceResult?) {
                        XLog.d(TAG, "onResourceSuccess " + resource?.typeName)
                        val resourceTypeInfo = DatabaseManager.instance.getResourceTypeInfoByTypeName(it.typeName)
                        // This path is filesDir plus fileName only, without the zipPath segment
                        // used for filePath above.
                        val filename = ResApp.instance.application?.filesDir?.absolutePath + File.separator + resourceTypeInfo.fileName
                        totalUpgradeSize--
                        if (hasForceUpload.contains(resource?.typeName)) {
                            hasForceUpload.remove(resource?.typeName)
                            val unzipFile = File(FileUtils.removeFileNameExtension(filename))
                            val unzipFilePath = unzipFile.absolutePath
                            if (unzipFile.exists() && unzipFile.isDirectory) {
                                FileUtils.deleteDir(unzipFile.absolutePath)
                            }
                            val zipFile = File(filename)
                            unZipTo(zipFile, unzipFilePath)
                            DatabaseManager.instance.uploadUploadTypeAsync(resource?.id ?: 0, it.typeName, 0, it.version)
                            val zipfile = File(filename)

                            if (zipfile.exists()) {
                                zipfile.delete()
                            }

                            setVersionInfo(resource?.typeName ?: "", unzipFilePath)
                        } else {
                            // A non-forced type only records the server's uploadType and version;
                            // checkSilentUpgrade unpacks uploadType 1 later.
                            DatabaseManager.instance.uploadUploadTypeAsync(resource?.id ?: 0, it.typeName, it.uploadType, it.version)
                        }
                        checkDownloadStatus(totalUpgradeSize, hasForceUpload, hasForceUploadType, hasForceFailed)
                        // Clearing the flag once no forced type is pending stops
                        // checkDownloadStatus from reporting onAllForceFinshed(0) a second time.
                        if (hasForceUpload.isEmpty()) hasForceUploadType = false
                    }

                    override fun onResourceProgressChanged(resource: BaseResource?, progress: Float) {
                        try {
                            // Progress 0.0–1.0 becomes 0–100 per forced type, then all types are summed:
                            // 0.5 and 1.0 give 150.
                            if (it.uploadType == 2) {
                                // Only forced types add to the map; other types forward the
                                // unchanged total.
                                currentUpgradeProgress[resource?.typeName ?: ""] = (progress * 100).toInt()
                            }
                            val totalProgress: Int = currentUpgradeProgress.values.sum()
                            downloadListener?.get()?.onResourceProgressChanged(resource, totalProgress)
                        } catch (e: ConcurrentModificationException) {
                            e.printStackTrace()
                        }
                    }

                    override fun onResourceFail(resource: BaseResource?, errorCode: Int, msg: String?) {
                        // A failure counts toward completion like a success, and a forced failure
                        // makes onDownFinshed report true.
                        totalUpgradeSize--
                        if (hasForceUpload.contains(resource?.typeName)) {
                            hasForceUpload.remove(resource?.typeName)
                            hasForceFailed = true
                        }
                        checkDownloadStatus(totalUpgradeSize, hasForceUpload, hasForceUploadType, hasForceFailed)
                        if (hasForceUpload.isEmpty()) hasForceUploadType = false
                    }
                })
            } else {
                // An entry refused here counts as resolved at once, and a forced one marks the run
                // as failed. false is passed for hasForceUploadType, so this call can only report
                // onDownFinshed.
                totalUpgradeSize--
                if (hasForceUpload.remove(it.typeName)) hasForceFailed = true
                checkDownloadStatus(totalUpgradeSize, hasForceUpload, false, hasForceFailed)
            }
        }

        // After the loop, an empty list means no forced entry is still pending, and the number of
        // forced entries queued is reported.
        if (hasForceUpload.isEmpty()) {
            XLog.d(TAG, "don't have force upload, so initData")
            downloadListener?.get()?.onAllForceFinshed(forceUpgradeCount)
        }
    }

    @Synchronized
    fun setVersionInfo(appid: String, unzipFilePath: String, version: Int) {
        // Expects version.json directly inside the unpacked folder.
        val versionPath = unzipFilePath + File.separator + "version.json"
        val versionFile = File(versionPath)
        if (versionFile.exists()) {
            val json = FileWRUtils.readExternal(versionPath)
            // The file is parsed as ResourceAppParams and its appId is replaced by the type name
            // before it is stored as JSON; without the file, an empty string is stored.
            val resourceDownloadInfo = Gson().fromJson(json, ResourceAppParams::class.java)
            if(resourceDownloadInfo != null){
                resourceDownloadInfo.appId = appid
                val gson = Gson().toJson(resourceDownloadInfo)
                val versonMMKV = MMKV.mmkvWithID("ResVersionInfo")
                if(gson != null){
                    versonMMKV.encode(appid, gson)
                }else{
                    versonMMKV.encode(appid, "")
                }
                XLog.d(TAG, "use hot resource : $gson")
            }else{
                XLog.d(TAG, "use hot but obj is null")
            }
        }else{
            val versonMMKV = MMKV.mmkvWithID("ResVersionInfo")
            versonMMKV.encode(appid, "")
        }
        // -1 skips the database update; any other value sets the row to uploadType 0 with that
        // version.
        if (version != -1) {
            val resourceTypeInfo = ResourceManager.getInstance(ResApp.instance.application).getResourceTypeInfo(appid)
            XLog.d(TAG, "update " + appid + " version to " + version)
            DatabaseManager.instance.uploadUploadTypeAsync(resourceTypeInfo.typeId, appid, 0, version.toString())
        }
    }


    /**
     * Acts only when version.json exists and holds a non-empty version. It then sets the row to
     * uploadType 0 and stores the file's raw JSON without rewriting appId; without the file, MMKV
     * is left as it was.
     */
    fun setVersionInfo(appid: String, unzipFilePath: String) {
        val versionPath = unzipFilePath + File.separator + "version.json"
        val versionFile = File(versionPath)
        if (versionFile.exists()) {
            val json = FileWRUtils.readExternal(versionPath)
            val resourceDownloadInfo = Gson().fromJson(json, ResourceAppParams::class.java)
            XLog.d(TAG, "use hot resource " + resourceDownloadInfo)
            if (resourceDownloadInfo != null && resourceDownloadInfo.version.isNotEmpty()) {
                val resourceTypeInfo = ResourceManager.getInstance(ResApp.instance.application).getResourceTypeInfo(appid)
                XLog.d(TAG, "update " + appid + " version to " + resourceDownloadInfo)
                DatabaseManager.instance.uploadUploadTypeAsync(resourceTypeInfo.typeId, appid, 0, resourceDownloadInfo.version)
                val versonMMKV = MMKV.mmkvWithID("ResVersionInfo")
                versonMMKV.encode(appid, json)
            }
        } else {
            XLog.d(TAG, "use hot resource don;t have version.json")
        }

    }

    /**
     * Gson returns null for an empty string, so a type with nothing stored gives a new default
     * ResourceAppParams.
     */
    fun getVersionInfo(appid:String) : ResourceAppParams {
        val defaultStr = ""
        val versonMMKV = MMKV.mmkvWithID("ResVersionInfo")
        val resultStr = versonMMKV.decodeString(appid, defaultStr)
        return Gson().fromJson(resultStr?:"", ResourceAppParams::class.java)
            ?: ResourceAppParams()
    }

    /**
     * The two reports are independent. With three entries of which one is forced, the forced
     * success leaves a count of 2 and reports onAllForceFinshed(0); the last result brings the
     * count to 0 and reports onDownFinshed.
     */
    fun checkDownloadStatus(
        totalUpgradeSize: Int, hasForceUpload: MutableList<String?>, hasForceUploadType: Boolean, hasForceFailed: Boolean
    ) {
        if (hasForceUpload.isEmpty() && hasForceUploadType) {
            downloadListener?.get()?.onAllForceFinshed(0)
        }
        if (totalUpgradeSize == 0) {
            downloadListener?.get()?.onDownFinshed(hasForceFailed)
        }
    }

    // 静默更新逻辑
    suspend fun checkSilentUpgrade() {
        // Type names with no stored row are left out.
        val list = DatabaseManager.instance.getTypeNames()
        val serverResourceList = mutableListOf<DynamicResource>()
        list.forEach {
            val resourceTypeInfo = DatabaseManager.instance.getInfoByTypeName(it)
            if (resourceTypeInfo != null) {
                serverResourceList.add(resourceTypeInfo)
            }
        }
        for (i in 0 until serverResourceList.size) {
            val it = serverResourceList[i]
            // The app entry is never unpacked here.
            if (it.typeName == "enlightenment_app") {
                continue
            }
            // Unpacks the zip that upgradeResource downloaded for an uploadType 1 row, sets the
            // row to 0 synchronously with its version, then applies version.json.
            if (it.uploadType == 1) {
                val resourceTypeInfo = DatabaseManager.instance.getResourceTypeInfoByTypeName(it.typeName)
                var filename = ResApp.instance.application?.applicationContext?.filesDir?.absolutePath + File.separator + resourceTypeInfo.fileName
                val unzipFile = File(FileUtils.removeFileNameExtension(filename))
                val unzipFilePath = unzipFile.absolutePath
                if (unzipFile.exists() && unzipFile.isDirectory) {
                    FileUtils.deleteDir(unzipFile.absolutePath)
                }
                unZipTo(File(filename), unzipFilePath)
                DatabaseManager.instance.uploadUploadTypeSync(it.id, it.typeName, 0, it.version)
                setVersionInfo(it.typeName ?: "", unzipFilePath)
            }
        }

    }

    /**
     * Asks only about the app entry, but still clears and refills uploadInfoList with any other
     * entries returned. uploadType 1 prompts every time, without the three-day limit. No upgrade
     * reports onAllForceFinshed(0) and starts no resource download, and errors report onNetError
     * without a toast.
     */
    suspend fun checkAppUpgrade(channel:String?,appVersionName:String?,act:Activity?) {
        val q = ResourceQueryParams()
        val resourceAppParams = ResourceAppParams("enlightenment_app", appVersionName.toString(), channel)
        q.apps.add(resourceAppParams)

        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            XLog.d(TAG, "checkAppUpgrade exception : ${exception.stackTraceToString()}")
            downloadListener?.get()?.onNetError()
        }

        GlobalScope.launch(Dispatchers.IO + exceptionHandler) {
            val uploadResponse = repo.getResouceUploadInfo(q)
            if (uploadResponse.code == "0") {
                com.ixtavan.common_library.utils.XLog.d(TAG, "upload info : ${uploadResponse.data}")
                if (uploadResponse.data == null) {
                    downloadListener?.get()?.onAllForceFinshed(0)
                    return@launch
                }
                uploadInfoList.clear()
                /*取出 App 自身的升级信息，其余资源放入待升级列表*/
                var dynamicResource = DynamicResource()
                (uploadResponse.data as ResourceInfo?)?.list?.forEach {
                    if (it.typeName == "enlightenment_app") {
                        dynamicResource = it
                    } else {
                        uploadInfoList.add(it)
                    }
                }

                /*uploadType 为 2 时 App 需要强制更新*/
                if (dynamicResource.uploadType == 2) {
                    downloadListener?.get()?.onAppUpgrade(dynamicResource)
                    com.ixtavan.common_library.utils.XLog.d(TAG, "show upload dialog " + dynamicResource.uploadType)
                } else if (dynamicResource.uploadType == 1) {
                    downloadListener?.get()?.onAppUpgrade(dynamicResource)
                    com.ixtavan.common_library.utils.XLog.d(TAG, "show upload dialog " + dynamicResource.uploadType)
                } else {
                    //不需要更新时通知监听结束
                    downloadListener?.get()?.onAllForceFinshed(0)
                    return@launch
                }
            } else {
                downloadListener?.get()?.onNetError()
            }
        }
    }

    /**
     * The check methods call these from Dispatchers.IO threads, so an implementation that touches
     * the UI must switch threads itself.
     */
    interface DynamicResourceUpgradeListener{
        /**
         * 强制更新的资源已全部处理完
         */
        fun onAllForceFinshed(upgradeResCount:Int)
        /**
         * Running total of 100 per forced entry queued so far.
         */
        fun onDownStart(maxProgress:Int)
        /**
         * progress is the sum of all forced types' 0–100 values.
         */
        fun onResourceProgressChanged(resource: BaseResource?, progress: Int)
        /**
         * true if any forced entry failed or was refused.
         */
        fun onDownFinshed(hasForceFailed: Boolean)
        fun onAppUpgrade(appInfo: DynamicResource?)
        fun onNetError()
    }
}
