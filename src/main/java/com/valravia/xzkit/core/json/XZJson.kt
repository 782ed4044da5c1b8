/*
 * Parses JSON with Moshi and writes it with Gson. Moshi is built with a Kotlin adapter factory and
 * reads from strings or Okio sources. Each parse method catches any Exception, logs it via XZLog
 * and returns null or an empty list, so callers never see a parse error. Both libraries are built
 * lazily on first use, and the companion object extends the class so one shared instance serves
 * static-style calls.
 */
package com.valravia.xzkit.core.json

import com.google.gson.Gson
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.lantelor.base.log.XZLog
import okio.BufferedSource
import java.lang.reflect.Type

/**
 * JSON解析器
 * @usage
 * XZJson.parse(json, T::class.java)
 *
 */
open class XZJson {
    /**
     * Only toJson uses Gson, so it is created on the first serialization call.
     */
    private val gson: Gson by lazy {
        Gson()
    }

    private val moshi: Moshi by lazy {
        //利用反射自动根据Kotlin的data class 自动生成Adapter
        Moshi.Builder()
            .add(XZKotlinJsonAdapterFactory())
            .build()
    }

    /**
     * Output goes through Gson, not Moshi, so the Moshi adapter factory does not apply when
     * writing JSON.
     */
    fun <T> toJson(value: T): String {
        return gson.toJson(value)
    }

    /**
     * 根据Class 来进行反序列化
     */
    fun <T> parse(json: String, clazz: Class<T>): T? {
        return try {
            moshi.adapter(clazz).fromJson(json)
        } catch (e: Exception) {
            XZLog.e("XZJson", e)
            null
        }
    }

    /**
     * 根据Type 来进行反序列化
     */
    fun <T> parse(json: String, type: Type): T? {
        return try {
            // T is not checked against type, so a mismatch fails with a ClassCastException at the
            // caller, outside this try.
            moshi.adapter<T?>(type).fromJson(json)
        } catch (e: Exception) {
            XZLog.e("XZJson", e)
            null
        }
    }

    /**
     * 根据Class 来进行反序列化
     */
    fun <T> parse(json: BufferedSource, clazz: Class<T>): T? {
        return try {
            moshi.adapter(clazz).fromJson(json)
        } catch (e: Exception) {
            XZLog.e("XZJson", e)
            null
        }
    }

    fun <T> parseList(json: String, elementClazz: Class<T>): List<T> {
        // With elementClazz = User::class.java this builds List<User>, so Moshi reads a JSON array
        // of User objects.
        val type = Types.newParameterizedType(List::class.java, elementClazz)
        return try {
            // A literal JSON null makes fromJson return null, which becomes an empty list, the
            // same result as a failure.
            moshi.adapter<List<T>>(type).fromJson(json) ?: emptyList()
        } catch (e: Exception) {
            XZLog.e("XZJson", e)
            emptyList()
        }
    }

    fun <T> parseList(json: String, elementType: Type): List<T> {
        val type = Types.newParameterizedType(List::class.java, elementType)
        return try {
            moshi.adapter<List<T>>(type).fromJson(json) ?: emptyList()
        } catch (e: Exception) {
            XZLog.e("XZJson", e)
            emptyList()
        }
    }


    fun <T> parseList(json: BufferedSource, elementClazz: Class<T>): List<T> {
        val type = Types.newParameterizedType(List::class.java, elementClazz)
        return try {
            moshi.adapter<List<T>>(type).fromJson(json) ?: emptyList()
        } catch (e: Exception) {
            XZLog.e("XZJson", e)
            emptyList()
        }
    }

    // 可直接通过 XZJson.xxx 调用的共享实例
    companion object : XZJson()

}
