package com.ixtavan.common_athena.jsbridge

/**
 * The JS name of a bridge handler class; JsBridge registers each handler under it.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class JsBridgeEvent(val value: String)
