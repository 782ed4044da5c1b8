/*
 * These are String helpers for emoji and mobile-number checks, dotted version comparison, Base64,
 * and MD5 hex digests. Both MD5 functions log failures through XZLog and return null instead of
 * throwing. byteArrayToHexString, built on the shared hexDigits table, emits two lowercase digits
 * per byte.
 */
package com.valravia.xzkit.extensions.kotlinstdlib

import android.util.Base64

import com.lantelor.base.log.XZLog

import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.regex.Pattern

fun String.containEmoji(): Boolean {
    // Matches code points U+1F000 to U+1F7FF, written as surrogate pairs, plus U+2600 to U+27FF.
    // find() succeeds on the first such character anywhere in the string.
    val emoji = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]"
    val pattern = Pattern.compile(emoji, Pattern.UNICODE_CASE or Pattern.CASE_INSENSITIVE)
    return pattern.matcher(this).find()
}

fun String.isValidMobileNumber(): Boolean {
    // Pattern.matches must match the whole string, so this accepts exactly 11 digits starting with
    // 1.
    val regex = "^1[0-9]{10}"//不严谨的表达式
    return Pattern.matches(regex, this)
}


/**
 * Returns 1 if the receiver is the higher version, -1 if lower, and 0 if equal. Missing or
 * non-numeric parts count as 0, so "1.0" equals "1", and "1.2" vs "1.10" gives -1 because 2 < 10.
 */
fun String.compareVersion(version: String): Int {
    if (this == version) return 0

    val thresholdVersion = this.split(".")
    val currentVersion = version.split(".")

    val versionMaxLength = thresholdVersion.size.coerceAtLeast(currentVersion.size)

    (0..versionMaxLength).forEach {
        val thresholdVersionPart = if (thresholdVersion.size > it) (thresholdVersion[it].toIntOrNull() ?: 0) else 0
        val currentVersionPart = if (currentVersion.size > it) (currentVersion[it].toIntOrNull() ?: 0) else 0
        when (thresholdVersionPart.compareTo(currentVersionPart)) {
            1 -> return 1
            -1 -> return -1
            0 -> {
                if (it == versionMaxLength) {
                    return 0
                }
            }
        }
    }

    return 0
}

fun String.base64Encode(): String {
    // Both directions use UTF-8 bytes. NO_WRAP keeps the encoded text on a single line.
    val bytes = this.toByteArray()
    return Base64.encodeToString(bytes, Base64.NO_WRAP)
}

fun String.base64Decode(): String {
    return String(Base64.decode(this, Base64.NO_WRAP))
}

private val hexDigits = arrayOf("0", "1", "2", "3", "4", "5",
        "6", "7", "8", "9", "a", "b", "c", "d", "e", "f")


fun byteArrayToHexString(b: ByteArray): String {
    val resultSb = StringBuffer()
    for (aB in b) {
        resultSb.append(byteToHexString(aB))
    }
    return resultSb.toString()
}

private fun byteToHexString(b: Byte): String {
    // Bytes are signed, so negative values are shifted into 0..255. For example, -1 becomes 255
    // and gives "ff".
    var n = b.toInt()
    if (n < 0)
        n += 256
    val d1 = n / 16
    val d2 = n % 16
    return hexDigits[d1] + hexDigits[d2]
}

fun String.md5Encode32(): String? {
    var resultString: String? = null
    try {
        val md = MessageDigest.getInstance("MD5")
        val digest = md.digest(toByteArray(Charset.forName("utf-8")))
        // resultString stays null if getInstance or digest throws, so callers must handle null.
        resultString = byteArrayToHexString(digest)

    } catch (ex: Exception) {
        XZLog.e("StringExtensions") { "catch exception when get md5, e = ${ex.localizedMessage}" }
    }

    return resultString
}

/**
 * Md5 Encoder.
 *
 * @return a md5 string of message that digested by md5
 */
fun String.md5(): String? {
    var encrypt: String? = null
    try {
        val md = MessageDigest.getInstance("MD5")
        // The exception path never assigns encrypt, so a failure returns null.
        val digest = md.digest(toByteArray())
        // BigInteger(1, ...) reads the digest as positive; toString(16) drops leading zeros, so
        // they are put back to give 32 characters.
        return BigInteger(1, digest).toString(16).padStart(32, '0')
    } catch (ex: Exception) {
        XZLog.e("StringExtensions") { "catch exception when get md5, e = ${ex.localizedMessage}" }
    }

    return encrypt
}
