/*
 * Stores strings in a DiskLruCache opened with one value per entry, under MD5 hex keys. Reads fall
 * back to the default, and writes give up, when the cache raises an IOException; remove is the
 * only method that lets the IOException through. clear empties the directory and opens a fresh
 * cache in the same place.
 */
package com.valravia.xzkit.core.storage

import com.bumptech.glide.disklrucache.DiskLruCache
import java.io.File
import java.io.IOException
import java.security.MessageDigest

/**
 * String values in a size-bounded DiskLruCache. Keys are hashed, as DiskLruCache accepts only
 * [a-z0-9_-] names.
 */
class XZDiskCache private constructor(
    private val dir: File,
    private val version: Int,
    private val maxSize: Long
) {

    /**
     * With a value count of 1, every entry has a single slot at index 0, which getString and set
     * use.
     */
    private var cache: DiskLruCache = DiskLruCache.open(dir, version, 1, maxSize)

    fun contains(key: String): Boolean {
        return try {
            cache.get(hash(key)) != null
        } catch (e: IOException) {
            false
        }
    }

    fun getString(key: String, defaultValue: String): String {
        return try {
            cache.get(hash(key))?.getString(0) ?: defaultValue
        } catch (e: IOException) {
            defaultValue
        }
    }

    fun putString(key: String, value: String) {
        try {
            // edit returns null while the same key is already being edited; in that case the put
            // is dropped.
            val editor = cache.edit(hash(key)) ?: return
            try {
                editor.set(0, value)
                editor.commit()
            } catch (e: IOException) {
                // Aborting releases the entry so that a later edit of this key is not blocked.
                editor.abortUnlessCommitted()
                throw e
            }
            cache.flush()
        } catch (e: IOException) {
            // the value is not kept
        }
    }

    @Throws(IOException::class)
    fun remove(key: String) {
        cache.remove(hash(key))
    }

    fun clear() {
        try {
            cache.delete()
        } catch (e: IOException) {
            // whatever could not be deleted stays
        }
        // delete closes the cache, so a new one is opened here. This happens even when delete
        // failed.
        cache = DiskLruCache.open(dir, version, 1, maxSize)
    }

    private fun hash(key: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(key.toByteArray())
        // MD5 gives 16 bytes, so every key becomes 32 lowercase hex characters.
        return digest.joinToString("") { "%02x".format(it) }
    }

    companion object {
        @Throws(IOException::class)
        fun open(dir: File, version: Int, maxSize: Long): XZDiskCache = XZDiskCache(dir, version, maxSize)
    }
}
