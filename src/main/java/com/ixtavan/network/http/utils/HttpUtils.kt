/*
 * Signs request parameters and packs them as multipart text parts. createPartMap adds CommonParams
 * to the caller's map, then calls getSign. getSign calls concatSignString to build a sorted
 * "key=value&" string, appends secretKey and takes the MD5 hex. createPartMap then wraps every
 * entry, including "sign", as a text/plain UTF-8 RequestBody. sha1Encode is a separate SHA-1 hex
 * helper that nothing else here calls.
 */
package com.ixtavan.network.http.utils

import com.ixtavan.common_library.utils.Md5Util
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.network.http.constant.CommonParams
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Arrays
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object HttpUtils{
     const val secretKey = "YOUR_SIGN_SECRET_KEY"
     const val TAG = "HttpUtils"

     @Throws(Exception::class)
     fun sha1Encode(inStr: String): String {
        var sha1: MessageDigest? = null
        try {
            sha1 = MessageDigest.getInstance("SHA")
        } catch (e: Exception) {
            println(e.toString())
            e.printStackTrace()
            // Returns an empty string instead of throwing when the "SHA" digest cannot be
            // obtained.
            return ""
        }

        val byteArray = inStr.toByteArray(charset("UTF-8"))
        val md5Bytes = sha1?.digest(byteArray) ?: return ""
        val hexValue = StringBuffer()
        for (i in md5Bytes.indices) {
            // Masking with 0xff turns the signed byte into 0..255, so byte -1 becomes 255 and
            // prints as "ff" rather than a negative number.
            val `val` = md5Bytes[i].toInt() and 0xff
            // Pads values below 16 so every byte gives exactly two hex digits; for example, 10
            // becomes "0a" and not "a".
            if (`val` < 16) {
                hexValue.append("0")
            }
            hexValue.append(Integer.toHexString(`val`))
        }
        return hexValue.toString()
    }
    /**
     * Example: {b="2", a="1"} gives "a=1&b=2&" plus secretKey before MD5, so the trailing "&" is
     * part of the signed text.
     */
    fun getSign(reqParam: Map<String, String?>):String{
        val signStr = concatSignString(reqParam)
        val originMD5 = signStr + secretKey
        XLog.d(TAG, "getSign signStr: $signStr" )
        return Md5Util.md5Hex(originMD5)
    }
    /**
     * 整理签名参数，按参数名升序排列不同参数用&连接，跳过空值
     *
     * @param map 请求参数
     */
    private fun concatSignString(map:Map<String,Any?>):String{
        val requestMap: MutableMap<String, Any> = HashMap()
        for ((key, value) in map) {
            if (value != null) {
                requestMap[key] = value
            }
        }
        val keys = requestMap.keys.toTypedArray()
        // Sorts by natural String order, which is case-sensitive, so "Z" sorts before "a".
        Arrays.sort(keys)
        val signedStr = StringBuilder()
        for (key in keys) {
            val valueStr = requestMap[key].toString()
            // Empty values are skipped here, just as nulls were dropped above, so neither appears
            // in the signature.
            if (valueStr.isNotEmpty()) {
                signedStr.append(key).append("=").append(valueStr).append("&")
            }
        }
        val signStr = signedStr.toString()
        XLog.d("ApiInterceptor", "concatSignString:sign = $signStr ")
        return signStr
    }

     fun createPartMap(map: MutableMap<String, String>): HashMap<String, RequestBody> {
        // This mutates the caller's map, and common params override caller entries that have the
        // same keys.
        map.putAll(CommonParams.toMap())
        map["sign"] = getSign(map)
        val partMap = HashMap<String, RequestBody>()
        for (entry in map.entries) {
            partMap[entry.key] = entry.value.toRequestBody("text/plain;charset=UTF-8".toMediaTypeOrNull())
        }
        return partMap
    }

}
