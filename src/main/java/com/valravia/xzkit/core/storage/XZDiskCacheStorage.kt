/*
 * Adapts a disk cache to the IXZStorage interface by storing every value as a string under its
 * key. Numbers and booleans are written with toString and parsed back on read. The caller's
 * default comes back when the key is absent or stored empty and, for numbers, when parsing fails.
 * Objects and lists are turned into JSON with XZJson and go through the same getString and
 * putString path, so a key written as a model can also be read as a raw string. Instances come
 * only from create, since the constructor is private and opening the cache may throw IOException.
 */
package com.valravia.xzkit.core.storage

import com.valravia.xzkit.core.json.XZJson
import com.lantelor.base.log.XZLog
import java.io.File
import java.io.IOException
import java.lang.reflect.Type

/**
 * Storage backed by a disk cache; primitive values are kept as their string form.
 */
class XZDiskCacheStorage @Throws(IOException::class) private constructor(
    dir: File,
    version: Int,
    maxSize: Long
) : IXZStorage {

    /**
     * Opened once during construction; an IOException from open propagates out of create.
     */
    private val diskCache = XZDiskCache.open(dir, version, maxSize)

    override fun contains(key: String): Boolean {
        return diskCache.contains(key)
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        // An empty read stands for a missing key, so a stored "" also yields defaultValue; for
        // example "42" gives 42, while "4x2" is logged and gives defaultValue.
        val readValue = diskCache.getString(key, "")
        return if (readValue.isEmpty()) defaultValue else try {
            readValue.toInt()
        } catch (e: NumberFormatException) {
            XZLog.e(TAG, e)
            defaultValue
        }
    }

    override fun putInt(key: String, value: Int) {
        diskCache.putString(key, value.toString())
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        val readValue = diskCache.getString(key, "")
        return if (readValue.isEmpty()) defaultValue else try {
            readValue.toLong()
        } catch (e: NumberFormatException) {
            XZLog.e(TAG, e)
            defaultValue
        }
    }

    override fun putLong(key: String, value: Long) {
        diskCache.putString(key, value.toString())
    }

    override fun getFloat(key: String, defaultValue: Float): Float {
        val readValue = diskCache.getString(key, "")
        return if (readValue.isEmpty()) defaultValue else try {
            readValue.toFloat()
        } catch (e: NumberFormatException) {
            XZLog.e(TAG, e)
            defaultValue
        }
    }

    override fun putFloat(key: String, value: Float) {
        // Float.toString writes 1.5f as "1.5", which toFloat in getFloat parses back to the same
        // value.
        diskCache.putString(key, value.toString())
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val readValue = diskCache.getString(key, "")
        return if (readValue.isEmpty()) defaultValue else try {
            readValue.toBoolean()
        } catch (e: NumberFormatException) {
            XZLog.e(TAG, e)
            defaultValue
        }
    }

    override fun putBoolean(key: String, value: Boolean) {
        diskCache.putString(key, value.toString())
    }

    override fun getString(key: String, defaultValue: String): String {
        return diskCache.getString(key, defaultValue)
    }

    override fun putString(key: String, value: String) {
        diskCache.putString(key, value)
    }

    override fun <T> get(key: String, type: Type): T? {
        val json = getString(key, "")
        return if (json.isEmpty()) null else {
            XZJson.parse(json, type)
        }
    }

    /**
     * A null value deletes the key instead of storing JSON, so a later get on the same key returns
     * null.
     */
    override fun <T> put(key: String, value: T) {
        if (value == null) {
            remove(key)
        } else {
            putString(key, XZJson.toJson(value))
        }
    }

    override fun <T> getModel(key: String, clazz: Class<T>): T? {
        val json = getString(key, "")
        return if (json.isEmpty()) null else {
            XZJson.parse(json, clazz)
        }
    }

    override fun <T> putModel(key: String, value: T) {
        if (value == null) {
            remove(key)
        } else {
            putString(key, XZJson.toJson(value))
        }
    }

    /**
     * A missing or empty entry yields a fresh empty mutable list, never null.
     */
    override fun <T> getModelList(key: String, elementClazz: Class<T>): List<T> {
        val json = getString(key, "")
        return if (json.isEmpty()) {
            mutableListOf()
        } else {
            XZJson.parseList(json, elementClazz)
        }
    }

    override fun <T> putModelList(key: String, list: List<T>) {
        putString(key, XZJson.toJson(list))
    }

    /**
     * An IOException from the cache is logged at debug level and swallowed, so callers cannot tell
     * whether the key was actually removed.
     */
    override fun remove(key: String) {
        try {
            diskCache.remove(key)
        } catch (e: IOException) {
            XZLog.d(TAG) {
                "catch exception when remove DiskCache key, e: ${e.localizedMessage}"
            }
        }
    }

    override fun clear() {
        diskCache.clear()
    }

    companion object {
        private const val TAG = "XZDiskCacheStorage"

        @Throws(IOException::class)
        fun create(dir: File, version: Int, maxSize: Long): XZDiskCacheStorage =
            XZDiskCacheStorage(dir, version, maxSize)
    }
}
