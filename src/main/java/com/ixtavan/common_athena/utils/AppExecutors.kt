/*
 * Gives callers one executor for each kind of work: a single thread for disk, a pool of three
 * threads for network, and the main looper for UI. The no-arg constructor builds these defaults,
 * and the lazy companion instance shares one set across the app.
 */
package com.ixtavan.common_athena.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Global executor pools for the whole application.
 */
class AppExecutors(
        private val diskIO: Executor,
        private val networkIO: Executor,
        private val mainThread: Executor
) {

    constructor() : this(
            Executors.newSingleThreadExecutor(),
            Executors.newFixedThreadPool(3),
            MainThreadExecutor())

    fun diskIO(): Executor {
        return diskIO
    }

    fun networkIO(): Executor {
        return networkIO
    }

    fun mainThread(): Executor {
        return mainThread
    }

    private class MainThreadExecutor : Executor {
        private val mainThreadHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            // Posts instead of running inline, so a caller already on the main thread still gets
            // the command queued for later.
            mainThreadHandler.post(command)
        }
    }

    companion object {

        @JvmStatic
        val instance: AppExecutors by lazy { AppExecutors() }
    }

}
