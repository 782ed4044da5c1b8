/*
 * Holds the host Application in a lazily created, synchronized singleton so other code can reach
 * it once init has been called.
 */
package com.ixtavan.maodouldiom.resource.common

import android.app.Application

/**
 * 在动态资源更新，获取静态资源路径等功能中，与宿主app交互的单例。
 *
 */
class ResApp private constructor() {

    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { ResApp() }
    }

    /**
     * Stays null until init runs.
     */
    var application: Application? = null

    /**
     * 初始化方法内传递宿主 application
     * @param app 宿主 application，用于访问文件目录，获取全局context等，可使用 getFilesDir，getContext 等方法
     */
    fun init(app: Application) {
        this.application = app
    }

}
