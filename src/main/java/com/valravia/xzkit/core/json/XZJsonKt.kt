/*
 * Captures a full generic Type such as List<User> through a Gson TypeToken subclass.
 */
@file:JvmName("XZJsonKt")

package com.valravia.xzkit.core.json

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

inline fun <reified T> genericType(): Type = object : TypeToken<T>() {}.type
