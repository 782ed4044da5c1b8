/*
 * Builds WeChat SDK send-message requests for text, image and web-page shares, aimed at either a
 * chat session or the timeline. init must run first: it stores the app id and creates and
 * registers the IWXAPI client, which the image path later queries for the installed app's
 * supported API level. Each share method wraps a media object in a WXMediaMessage, may attach a
 * downsampled thumbnail, and returns a SendMessageToWX.Req tagged with a type-prefixed timestamp
 * transaction, without sending it.
 */
package com.valravia.xzkit.core.share

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.text.TextUtils

import com.valravia.xzkit.core.application.application
import com.valravia.xzkit.core.file.sharedUri
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.File

object XZShare {

    /**
     * 微信分享平台
     */
    enum class Platform {
        WECHAT,
        CIRCLE
    }

    private const val THUMBNAIL_SIZE = 150

    /**
     * Empty until init assigns it.
     */
    var WX_APP_ID: String = ""

    var api: IWXAPI? = null

    fun init(ctx: Context, wxAppId: String) {
        WX_APP_ID = wxAppId
        // The application context is passed so the long-lived client holds no Activity; api stays
        // null if the factory returns null.
        api = WXAPIFactory.createWXAPI(ctx.applicationContext, WX_APP_ID, true)
            ?.apply {
                registerApp(WX_APP_ID)
            }
    }


    /**
     * 分享文本
     *
     * @param text 文本内容
     * @param title 标题
     * @param description 简介
     * @param platform 分享到哪个平台
     * @return  BaseReq
     */
    fun shareText(text: String, title: String, description: String, platform: Platform): BaseReq {
        val textObj = WXTextObject(text)
        val msg = buildMediaMessage(textObj, title, description)
        // Shadows the text parameter; holds the transaction id, "text" followed by the current
        // millis.
        val text = buildTransaction("text")
        val scene = getShareScene(platform)
        return buildSendReq(msg, text, scene)
    }

    /**
     * 分享图片(path)
     *
     * @param imagePath 图片地址
     * @param title 标题
     * @param description 简介
     * @param platform 分享到哪个平台
     * @return  BaseReq
     */
    fun shareImagePath(
        imagePath: String, title: String, description: String, platform: Platform
    ): BaseReq {
        val imageObj = WXImageObject().apply {
            // Gets either a shared content URI or the raw path, depending on OS and WeChat
            // version.
            setImagePath(getImageContentUri(imagePath))
        }
        return buildMediaMessage(imageObj, title, description).apply {
                // No thumbnail is set when the file cannot be decoded.
                getThumbnail(imagePath)?.let { setThumbImage(it) }
            }.let { msg -> buildSendReq(msg, buildTransaction("image"), getShareScene(platform)) }
    }

    /**
     * 分享网页
     *
     * @param webUrl 网页地址
     * @param thumbPath 缩略图地址
     * @param title 标题
     * @param description 描述
     * @param platform 分享到哪个平台
     * @return BaseReq
     */

    fun shareWebPage(
        webUrl: String, thumbPath: String, title: String, description: String, platform: Platform
    ): BaseReq {
        // Decodes the thumbnail from the file first; a null result means the request carries no
        // thumbnail.
        return shareWebPage(webUrl, getThumbnail(thumbPath), title, description, platform)
    }

    fun shareWebPage(
        webUrl: String,
        bitmap: Bitmap?,
        title: String,
        description: String,
        platform: Platform
    ): BaseReq {
        return buildMediaMessage(WXWebpageObject(webUrl), title, description).apply {
                bitmap?.let {
                    setThumbImage(it)
                }
            }.let { msg -> buildSendReq(msg, buildTransaction("web"), getShareScene(platform)) }

    }

    private fun getImageContentUri(imagePath: String): String {
        // A content URI is used only above Android Q and when WeChat reports an API level at least
        // the threshold; otherwise the plain file path is passed through.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && checkVersionValid()) {
            File(imagePath).sharedUri().also {
                // Read access is granted to the WeChat package so it can open the URI.
                application.grantUriPermission("com.tencent.mm", it, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }.toString()
        } else {
            imagePath
        }
    }

    private fun checkVersionValid(): Boolean {
        // A null api, as before init, counts as 0, so the check fails.
        return (api?.wxAppSupportAPI ?: 0) >= 0x27000D00
    }

    private fun getShareScene(platform: Platform): Int {
        return when (platform) {
            Platform.WECHAT -> {
                SendMessageToWX.Req.WXSceneSession
            }
            Platform.CIRCLE -> {
                SendMessageToWX.Req.WXSceneTimeline
            }
            else -> {
                -1
            }
        }
    }

    /**
     * The first decode reads only the bounds; the sample size is the shorter side divided by 150,
     * e.g. 1200x900 gives 900/150 = 6, which the decoder rounds down to 4, yielding 300x225.
     * Images shorter than 300 px get 0 or 1, meaning no downsampling; an unreadable file makes the
     * second decode return null.
     */
    private fun getThumbnail(path: String): Bitmap? {
        return BitmapFactory.Options().apply {
                inJustDecodeBounds = true
                BitmapFactory.decodeFile(path, this)
                val maxSize = outWidth.coerceAtMost(outHeight)
                inJustDecodeBounds = false
                inSampleSize = maxSize / THUMBNAIL_SIZE
            }.let { BitmapFactory.decodeFile(path, it) }

    }

    private fun buildMediaMessage(
        obj: WXMediaMessage.IMediaObject, title: String, description: String
    ): WXMediaMessage {
        return WXMediaMessage().apply {
            mediaObject = obj
            this.title = title
            this.description = description
        }
    }

    private fun buildSendReq(msg: WXMediaMessage, transaction: String, scene: Int): BaseReq {
        return SendMessageToWX.Req().apply {
            message = msg
            this.transaction = transaction
            this.scene = scene
        }
    }

    /**
     * A null or empty type yields just the millis; otherwise the type prefixes them, e.g. "web"
     * plus millis.
     */
    private fun buildTransaction(type: String?): String {
        return if (TextUtils.isEmpty(type)) System.currentTimeMillis().toString()
        else type + System.currentTimeMillis()
    }
}
