/*
 * Holds process-wide app settings in a single object. It keeps the Application, the app id and the
 * environment code set by init, a debug switch, OkHttp interceptors and a main-thread Handler. The
 * application and appId getters throw until init has run, so init must be called in
 * Application.onCreate before either is read. APP_ENV starts at 3 until init replaces it. The
 * package and splash constants name other apps and their entry activities.
 */
package com.ixtavan.common_library.app

import android.app.Application
import android.os.Handler
import android.os.Looper

import okhttp3.Interceptor

object AppConfig {
    const val TAG = "KotlinMVP"
    var debug = false

    var APP_ENV = 3

    const val DOWNLOAD_POEM = "https://cdn.example/appPack/poem/poemh5.apk"
    const val DOWNLOAD_READ = "https://cdn.example/appPack/read/readh5.apk"
    const val DOWNLOAD_IDIOM = "https://cdn.example/appPack/idiom/idiomh5.apk"

    const val PACKAGE_NAME_LOVE_POEM = "com.baijiahulian.maodou"
    const val SPLASH_LOVE_POEM = "com.baijiahulian.maodou.ui.SplashActivity"

    const val PACKAGE_NAME_LOVE_READ = "com.gaotu.maodou.poetry"
    const val SPLASH_LOVE_READ = "com.baijiahulian.maodou.ui.SplashActivity"

    const val PACKAGE_NAME_LOVE_IDIOM = "com.ixtavan.maodouloveidiom"
    const val SPLASH_LOVE_IDIOM = "com.ixtavan.maodouloveidiom.ui.MainActivity"

   const val  DEVICE_ID_KEY = "device_id_key"


    private var applicationInstance: Application? = null
    /**
     * Interceptors accumulate in the order added, and duplicates are kept. getInterceptors hands
     * back this same list typed as read-only.
     */
    private val interceptorList: MutableList<Interceptor> = ArrayList()
    val application: Application
        get() {
            return applicationInstance
                    ?: throw RuntimeException("Please init in Application#onCreate first.")
        }
    private var appIdValue = ""
    val appId: String
        get() {
            // An empty value counts as not initialised, so calling init with an empty appId still
            // makes this getter throw.
            if (appIdValue.isEmpty()) {
                throw RuntimeException("Please init AppId in Application#onCreate first.")
            }
            return appIdValue
        }

    fun init(application: Application, appId: String, env: Int) {
        this.applicationInstance = application
        this.appIdValue = appId
        this.APP_ENV = env
    }

    fun openDebug() {
        debug = true
    }

    fun addInterceptor(interceptor: Interceptor) {
        interceptorList.add(interceptor)
    }

    fun getInterceptors(): List<Interceptor> {
        return interceptorList
    }

    /**
     * Created on first access and bound to the main looper, so posted work runs on the UI thread.
     */
    val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

}
