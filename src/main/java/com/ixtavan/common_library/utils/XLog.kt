/*
 * Sends each message to Logcat when openLog has been called, and to Logan's file log while file
 * logging is on. It also uploads the stored log files. init must run first, because openFileLog
 * builds the log directory under the context's files dir, and uploadFile sends the identity fields
 * that init stores. The level methods differ only in the Logcat call and in the number given to
 * Logan.w: v 1, d 2, i 3, w 4, e 5. Exceptions from Logan are caught and printed.
 */
package com.ixtavan.common_library.utils

import android.content.Context
import android.util.Log
import com.dianping.logan.Logan
import com.dianping.logan.LoganConfig
import com.ixtavan.common_library.app.BackendEnv
import java.io.File

object XLog {
    private const val TAG = "maodou"
    /**
     * Read only by openFileLog, which hands it to Logan.setDebug.
     */
    private var mBuildDebug: Boolean = false    //是否是开发环境

    private var mContext: Context? = null
    /**
     * Gates only the Logcat output; file logging is controlled separately by mOpenFileLog.
     */
    private var mOpenLog = false      //是否开启本地log打印
    // 上传log的url: its host is a setting, system property "xlog.upload.host", else the app's BackendEnv.apiUrl
    private val mUploadUrl: String
        get() = (System.getProperty("xlog.upload.host") ?: BackendEnv.instance.apiUrl) + "/logan/upload.json"
    /**
     * These identity values go with every uploaded file; setUserId can replace the user id after
     * init.
     */
    private var mAppId: String = ""  //该app的appId
    private var mUserId: String = ""  //用户id or phone
    private var mDeviceId: String = "" //设备唯一id deviceId
    private var mBuildVersion: String = "" //app版本
    private var mAppVersion: String = "" //app版本
    /**
     * Starts as true, so every log call attempts Logan.w even before openFileLog has initialised
     * Logan; any exception is caught there.
     */
    private var mOpenFileLog: Boolean = true //app是否开启文件log记录

    /**
     * Only stores values; no output is enabled until openLog or openFileLog is called.
     */
    fun init(context: Context, isBuildDebug: Boolean, appId: String, userId: String,
             deviceId: String, buildVersion: String, appVersion: String) {
        mContext = context
        mBuildDebug = isBuildDebug
        mAppId = appId
        mUserId = userId
        mDeviceId = deviceId
        mBuildVersion = buildVersion
        mAppVersion = appVersion
    }

    /**
     * 开启log打印
     */
    fun openLog() {
        mOpenLog = true
    }

    /**
     * 开启文件log
     */
    fun openFileLog(logCacheDays: Int) {
        mOpenFileLog = true
        val path: String = mContext?.filesDir?.absolutePath + File.separator + "logan"
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        // Without a context from init, dirPath is null and Logan.init is skipped.
        val dirPath: String? = mContext?.filesDir?.absolutePath
        if (!dirPath.isNullOrEmpty()) {
            var logCacheDays1 = logCacheDays
            // 0 selects a default of seven days, while any other value, including a negative one,
            // is passed through: openFileLog(3) keeps 3.
            if (logCacheDays1 == 0) {
                logCacheDays1 = 7
            }
            // The cache goes in filesDir and the log files go in filesDir/logan.
            Logan.init(LoganConfig.Builder()
                    .setCachePath(mContext?.filesDir?.absolutePath)
                    .setPath(file.absolutePath)
                    .setEncryptKey16("0123456789012345".toByteArray())
                    .setEncryptIV16("0123456789012345".toByteArray())
                    .setDay(logCacheDays1)
                    .setMaxFile(10).build())
            Logan.setDebug(mBuildDebug)
        }
    }


    /**
     * 参照官方，和android.util.log
     */
    fun i(tag: String, content: String) {
        // The two sinks are independent, so a message can reach either one, both or neither.
        if (mOpenLog) {
            Log.i(tag, content)
        }
        if (mOpenFileLog) {
            try {
                Logan.w("TAG: $tag, content: $content", 3)
            } catch (ignore: Exception) {
                ignore.printStackTrace()
            }
        }
    }

    /**
     * 没有TAG的日志,不要乱用,大部分使用还是上面那个
     */
    fun i(content: String) {
        // Falls back to the object's own TAG constant.
        i(TAG, content)
    }

    fun v(tag: String, content: String) {
        if (mOpenLog) {
            Log.v(tag, content)
        }
        if (mOpenFileLog) {
            try {
                Logan.w("TAG: $tag, content: $content", 1)
            } catch (ignore: Exception) {
                ignore.printStackTrace()
            }
        }
    }

    /**
     * 没有TAG的日志,不要乱用,大部分使用还是上面那个
     */
    fun v(content: String) {
        v(TAG, content)
    }

    fun d(tag: String, content: String) {
        if (mOpenLog) {
            Log.d(tag, content)
        }
        if (mOpenFileLog) {
            try {
                Logan.w("TAG: $tag, content: $content", 2)
            } catch (ignore: Exception) {
                ignore.printStackTrace()
            }
        }
    }

    /**
     * 没有TAG的日志,不要乱用,大部分使用还是上面那个
     */
    fun d(content: String) {
        d(TAG, content)
    }

    fun w(tag: String, content: String) {
        if (mOpenLog) {
            Log.w(tag, content)
        }
        if (mOpenFileLog) {
            try {
                Logan.w("TAG: $tag, content: $content", 4)
            } catch (ignore: Exception) {
                ignore.printStackTrace()
            }
        }
    }

    /**
     * 没有TAG的日志,不要乱用,大部分使用还是上面那个
     */
    fun w(content: String) {
        w(TAG, content)
    }

    fun e(tag: String, content: String) {
        if (mOpenLog) {
            Log.e(tag, content)
        }
        if (mOpenFileLog) {
            try {
                Logan.w("TAG: $tag, content: $content", 5)
            } catch (ignore: Exception) {
                ignore.printStackTrace()
            }
        }
    }

    /**
     * 没有TAG的日志,不要乱用,大部分使用还是上面那个
     */
    fun e(content: String) {
        e(TAG, content)
    }


    fun setUserId(userId: String) {
        mUserId = userId
    }

    /**
     * 上传文件
     */
    fun uploadFile() {
        // A null result uploads nothing; each entry's key is passed to Logan.s.
        val localeFiles = Logan.getAllFilesInfo()
        localeFiles?.iterator()?.let { it1 ->
            it1.forEach {
                // The URL is re-read through the getter on every iteration, so a changed system
                // property takes effect on the next file.
                var str: String = mUploadUrl
                // The result uses Log.i directly rather than XLog, so it prints whatever mOpenLog
                // is set to and is never written to the file log.
                Logan.s(str, it.key, mAppId, mUserId, mDeviceId, mBuildVersion, mAppVersion) { statusCode, data ->
                    Log.i(TAG, "statusCode: $statusCode , data: $data")
                }
            }
        }
    }
}
