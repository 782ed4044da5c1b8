/*
 * A key-value store contract. Each primitive and string type has a getter that takes a default
 * value and a matching put. get takes a java.lang.reflect.Type, so parameterized types such as a
 * list of strings can be described, while getModel takes a plain Class. Both may return null,
 * whereas getModelList always returns a non-null list.
 */
package com.valravia.xzkit.core.storage

import java.lang.reflect.Type

/**
 * Key-value store; models and lists are kept as JSON.
 */
interface IXZStorage {
    fun contains(key: String): Boolean

    fun getInt(key: String, defaultValue: Int): Int
    fun putInt(key: String, value: Int)

    fun getLong(key: String, defaultValue: Long): Long
    fun putLong(key: String, value: Long)

    fun getFloat(key: String, defaultValue: Float): Float
    fun putFloat(key: String, value: Float)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun putBoolean(key: String, value: Boolean)

    fun getString(key: String, defaultValue: String): String
    fun putString(key: String, value: String)

    fun <T> get(key: String, type: Type): T?
    fun <T> put(key: String, value: T)

    fun <T> getModel(key: String, clazz: Class<T>): T?
    fun <T> putModel(key: String, value: T)

    fun <T> getModelList(key: String, elementClazz: Class<T>): List<T>
    fun <T> putModelList(key: String, list: List<T>)

    fun remove(key: String)
    fun clear()
}
