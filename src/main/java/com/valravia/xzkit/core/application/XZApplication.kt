/*
 * Stores itself as the shared Application on creation so that getApplication can return it without
 * the reflection lookup.
 */
package com.valravia.xzkit.core.application

import android.app.Application

open class XZApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        initApplication(this)
    }
}
