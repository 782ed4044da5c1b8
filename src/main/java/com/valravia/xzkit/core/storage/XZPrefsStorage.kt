/*
 * Implements IXZStorage directly on a private SharedPreferences file named prefsFileName, or the
 * package name when that is null, opened lazily on first access. Typed values map one to one onto
 * the matching SharedPreferences getters and setters, while objects and lists are saved as XZJson
 * strings. Each write commits with apply, so the in-memory value changes at once and reaches disk
 * in the background without reporting failure.
 */
package com.valravia.xzkit.core.storage

import android.content.Context
import android.content.SharedPreferences
import com.valravia.xzkit.core.json.XZJson
import java.lang.reflect.Type

class XZPrefsStorage(context: Context, prefsFileName: String? = null) : IXZStorage {
    private val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(prefsFileName ?: context.packageName, Context.MODE_PRIVATE)
    }

    override fun contains(key: String): Boolean = sharedPreferences.contains(key)

    /**
     * SharedPreferences throws ClassCastException when the key holds a value of another type, for
     * example reading with getInt a key written by putString.
     */
    override fun getInt(key: String, defaultValue: Int): Int = sharedPreferences.getInt(key, defaultValue)

    override fun putInt(key: String, value: Int) : Unit {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    override fun getLong(key: String, defaultValue: Long) = sharedPreferences.getLong(key, defaultValue)

    override fun putLong(key: String, value: Long) : Unit {
        sharedPreferences.edit().putLong(key, value).apply()
    }

    override fun getFloat(key: String, defaultValue: Float) = sharedPreferences.getFloat(key, defaultValue)

    override fun putFloat(key: String, value: Float) : Unit {
        sharedPreferences.edit().putFloat(key, value).apply()
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean = sharedPreferences.getBoolean(key, defaultValue)

    override fun putBoolean(key: String, value: Boolean) : Unit {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    /**
     * SharedPreferences.getString is declared nullable, so the elvis keeps this method's non-null
     * return.
     */
    override fun getString(key: String, defaultValue: String): String = sharedPreferences.getString(key, defaultValue) ?: defaultValue

    override fun putString(key: String, value: String) : Unit {
        sharedPreferences.edit().putString(key, value).apply()
    }

    override fun <T> get(key: String, type: Type): T? {
        val json = getString(key, "")
        return if (json.isEmpty()) null else {
            XZJson.parse(json, type)
        }
    }

    /**
     * A null value removes the key, so get afterwards returns null.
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
     * An absent key yields a fresh empty mutable list rather than null.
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

    override fun remove(key: String) : Unit {
        sharedPreferences.edit().remove(key).apply()
    }

    /**
     * Removes every key in this file, including any not written through this class.
     */
    override fun clear() : Unit {
        sharedPreferences.edit().clear().apply()
    }
}
