/*
 * Private constants: the Kotlin Metadata annotation class and a distinct Any() sentinel object.
 */
@file:JvmName("XZKotlinJsonAdaperKt")

package com.valravia.xzkit.core.json

import kotlin.Metadata

private val KOTLIN_METADATA = Metadata::class.java

private val ABSENT_VALUE = Any()
