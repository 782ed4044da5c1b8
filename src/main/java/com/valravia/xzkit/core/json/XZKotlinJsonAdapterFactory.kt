package com.valravia.xzkit.core.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Moshi adapters for Kotlin classes by reflection (constructor defaults, @Json names), as
 * moshi-kotlin's KotlinJsonAdapterFactory builds them.
 */
class XZKotlinJsonAdapterFactory : JsonAdapter.Factory by KotlinJsonAdapterFactory()
