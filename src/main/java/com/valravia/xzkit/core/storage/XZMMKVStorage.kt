/*
 * Implements IXZStorage on an MMKV instance named after prefsFileName or, when that is null, the
 * package name. The instance is opened lazily on first use. At that moment the SharedPreferences
 * file with the same name is imported once, and a flag key records that the import happened. Every
 * operation goes through a nullable reference, so if MMKV returns no instance, reads give the
 * default, false, null or an empty list, and writes do nothing. Objects and lists are stored as
 * XZJson strings through getString and putString.
 */
package com.valravia.xzkit.core.storage

import android.content.Context
import com.valravia.xzkit.core.json.XZJson
import com.tencent.mmkv.MMKV
import java.lang.reflect.Type

class XZMMKVStorage(context: Context, prefsFileName: String? = null) : IXZStorage {
    private val mmkv: MMKV? by lazy {
        MMKV.mmkvWithID(prefsFileName ?: context.packageName).also {
            // One-time import of the existing SharedPreferences data into MMKV
            if (it != null && !it.getBoolean(IS_MIGRATED_TO_MMKV, false)) {
                it.importFromSharedPreferences(
                    context.getSharedPreferences(
                        prefsFileName ?: context.packageName,
                        Context.MODE_PRIVATE
                    )
                )
                // Written only after the import, so if the import throws, the flag stays unset and
                // a later open imports again; the flag shares the key space with caller data.
                it.putBoolean(IS_MIGRATED_TO_MMKV, true)
            }
        }
    }

    override fun contains(key: String): Boolean = mmkv?.containsKey(key) ?: false

    override fun getInt(key: String, defaultValue: Int): Int = mmkv?.getInt(key, defaultValue) ?: defaultValue

    override fun putInt(key: String, value: Int) {
        mmkv?.putInt(key, value)
    }

    override fun getLong(key: String, defaultValue: Long) = mmkv?.getLong(key, defaultValue) ?: defaultValue

    override fun putLong(key: String, value: Long) {
        mmkv?.putLong(key, value)
    }

    override fun getFloat(key: String, defaultValue: Float) = mmkv?.getFloat(key, defaultValue) ?: defaultValue

    override fun putFloat(key: String, value: Float) {
        mmkv?.putFloat(key, value)
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean = mmkv?.getBoolean(key, defaultValue) ?: defaultValue

    override fun putBoolean(key: String, value: Boolean) {
        mmkv?.putBoolean(key, value)
    }

    /**
     * The elvis covers a null from MMKV's getString as well as a missing instance, keeping this
     * method's non-null return.
     */
    override fun getString(key: String, defaultValue: String): String = mmkv?.getString(key, defaultValue) ?: defaultValue

    override fun putString(key: String, value: String) {
        mmkv?.putString(key, value)
    }

    override fun <T> get(key: String, type: Type): T? {
        val json = getString(key, "")
        return if (json.isEmpty()) null else {
            XZJson.parse(json, type)
        }
    }

    /**
     * Null deletes the key, so a following get or getModel returns null.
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
     * Missing or empty entries give a new empty mutable list.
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
     * Does nothing when the MMKV instance is null.
     */
    override fun remove(key: String) {
        mmkv?.removeValueForKey(key)
    }

    /**
     * clearAll also removes the migration flag, so it is set again to keep a later instance from
     * importing the SharedPreferences file again.
     */
    override fun clear() {
        mmkv?.clearAll()
        mmkv?.putBoolean(IS_MIGRATED_TO_MMKV, true)
    }

    companion object {
        private const val IS_MIGRATED_TO_MMKV = "is_migrated_to_mmkv"
    }
}
