/*
 * Builds WeChat share requests for web pages, images and mini programs, and sends them through the
 * Open SDK client held in ShareApplication.api. Each public entry point first checks that the
 * client exists and that WeChat is installed. The work then moves to a coroutine or a new thread,
 * which builds a media object and wraps it in a WXMediaMessage with a PNG thumbnail from
 * bmpToByteArray. The request is tagged by buildTransaction and passed to sendReq. Web page and
 * image shares then set public flags that record which scene was used; shareToWeChat clears every
 * flag before it starts.
 */
package com.baijiahulian.maodou.common_share.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.ixtavan.common_library.R
import com.ixtavan.common_library.app.AppConfigManager
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.common_library.utils.showToastOnTop
import com.baijiahulian.maodou.common_share.ShareApplication
import com.baijiahulian.maodou.common_share.wxapi.WXConstants
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import java.io.ByteArrayOutputStream
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ShareUtil {
	const val TAG = "ShareUtil"

	//是否分享到微信朋友圈
	var shareToWeChatCircle = false
	/**
	 * Set only together with shareToWeChatCircle, by image shares and timeline web page shares; of
	 * the code here, only shareToWeChat clears it.
	 */
	var shareToWeChatCircle_App = false
	var shareToWeChatCircle_RN = false
	//是否分享到微信好友
	var shareToFriend = false
	var shareToFriend_RN = false

	/**
	 * All five flags are cleared before the install check, so they read false even when WeChat is
	 * missing and nothing is sent.
	 */
	fun shareToWeChat(
		scene: Int,
		webPageUrl: String,
		title: String,
		desc: String,
		imageUrl: String
	) {
		shareToWeChatCircle = false
		shareToWeChatCircle_App = false
		shareToFriend = false
		shareToFriend_RN = false
		shareToWeChatCircle_RN = false
		if (ShareApplication.api == null || !ShareApplication.api!!.isWXAppInstalled) {
			return
		}
		// The caller returns at once and never learns whether the share was sent. IO is used
		// because weChatShare downloads the thumbnail on its own thread.
		GlobalScope.launch(Dispatchers.IO) {
			weChatShare(scene, webPageUrl, title, desc, imageUrl)
		}
	}

	/**
	 * The caller's bitmap is recycled inside the coroutine, so the caller must not draw or reuse
	 * bmp after this call.
	 */
	fun weChatShareImage(scene: Int, bmp: Bitmap) {
		if (ShareApplication.api == null || !ShareApplication.api!!.isWXAppInstalled) {
			return
		}
		GlobalScope.launch(Dispatchers.IO) {
			val wxImageObject = WXImageObject(bmp)
			val wxMediaMessage = WXMediaMessage().apply {
				mediaObject = wxImageObject
			}

			// The thumbnail is always 120x150, whatever the source's aspect ratio. bmpToByteArray
			// recycles it, because true is passed.
			val thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 150, true)
			bmp.recycle()
			wxMediaMessage.thumbData = bmpToByteArray(thumbBmp, true)

			val req = SendMessageToWX.Req()
			req.transaction = buildTransaction("img")
			req.message = wxMediaMessage
			req.scene = scene
			req.userOpenId = WXConstants.APP_ID
			if (ShareApplication.api != null) {
				ShareApplication.api!!.sendReq(req)
			}
			// These flags are set after the send attempt whatever value scene has, unlike
			// weChatShare, which checks the scene.
			shareToWeChatCircle = true
			shareToWeChatCircle_App = true
			shareToWeChatCircle_RN = true
		}
	}

	/**
	 * Opens a network stream on the calling thread, so it must be called off the main thread, as
	 * shareToWeChat does.
	 */
	internal fun weChatShare(
		scene: Int,
		webPageUrl: String,
		title: String,
		desc: String,
		imageUrl: String
	) {
		// 初始化 WXWebpageObject 对象
		val webPage = WXWebpageObject().apply {
			webpageUrl = webPageUrl
		}

		//用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
		val msg = WXMediaMessage(webPage).apply {
			this.title = title
			description = desc
			// Any failure here is caught and the message is sent without thumbData. That covers a
			// malformed URL, a network error, or a decode that returns null and makes
			// createScaledBitmap throw.
			try {
				val thumb = URL(imageUrl).openStream().use { BitmapFactory.decodeStream(it) }
				val thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 150, true)
				thumb.recycle()
				thumbData = bmpToByteArray(thumbBmp, true)
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}

		//构造一个Req
		val req = SendMessageToWX.Req().apply {
			//transaction用于唯一标识一个请求（可自定义）
			transaction = buildTransaction("webpage")
			//上文的 WXMediaMessage 对象
			message = msg
			this.scene = scene
		}
		if (ShareApplication.api != null) {
			//调用api接口，发送数据到微信
			ShareApplication.api!!.sendReq(req)
		}
		// Only the session and timeline scenes set flags; any other scene value leaves them as
		// shareToWeChat cleared them.
		when (scene) {
			SendMessageToWX.Req.WXSceneSession -> {
				shareToFriend = true
				shareToFriend_RN = true
			}
			SendMessageToWX.Req.WXSceneTimeline -> {
				shareToWeChatCircle = true
				shareToWeChatCircle_App = true
				shareToWeChatCircle_RN = true
			}
		}
	}

	fun shareMiniProgram(
		title: String,
		description: String,
		imageUrl: String,
		path: String
	) {
		XLog.d(TAG, "title:$title")
		XLog.d(TAG, "imageUrl:$imageUrl")
		XLog.d(TAG, "description:$description")
		XLog.d(TAG, "path:$path")
		// Unlike the web page and image paths, a missing client is reported to the user with a
		// toast.
		if (ShareApplication.api == null || !ShareApplication.api!!.isWXAppInstalled) {
			showToastOnTop("您还未安装微信客户端！")
			return
		}
		Thread {
			//初始化一个WXMiniProgramObject对象
			val miniProgramObj = WXMiniProgramObject().apply {
				// Fixed fallback page, set before the program id and type are chosen.
				webpageUrl = "http://www.qq.com"
				XLog.d(TAG, "AppConfigManager.environment:" + AppConfigManager.getEnvironment())
				// 3 为正式环境
				if (AppConfigManager.getEnvironment() == 3) {
					miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE  // 正式版:0，测试版:1，体验版:2
					userName = WXConstants.WX_MINI_MaoDou_PICTURE_ID     // 小程序原始id
					XLog.d(TAG, "正式环境")
				} else {
					miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE // 正式版:0，测试版:1，体验版:2
					userName = WXConstants.WX_MINI_Feihuafang_PICTURE_ID   // 小程序原始id
					XLog.d(TAG, "测试环境")
				}
				this.path = path            //小程序页面路径;对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
			}
			//用 WXMiniProgramObject 对象初始化一个 WXMediaMessage 对象，填充标题、描述
			val msg = WXMediaMessage(miniProgramObj).apply {
				this.description = description
				// An empty title is replaced by a fixed default text, so the message always
				// carries a title.
				if (!TextUtils.isEmpty(title)) {
					this.title = title
				} else {
					this.title = "帮我助力一下，也送给你120本绘本！"
				}
				try {
					//设置缩略图
					var thumb: Bitmap?
					if (!TextUtils.isEmpty(imageUrl)) {
						thumb = URL(imageUrl).openStream().use { BitmapFactory.decodeStream(it) }
					} else {
						thumb = BitmapFactory.decodeResource(ShareApplication.instance?.resources, R.drawable.bg_toast_custom)
					}
					XLog.d(TAG, "thumb.byteCount:" + thumb.byteCount)
					// This thumbnail is 500x400, larger than the 120x150 used for web page and
					// image shares.
					val thumbBmp = Bitmap.createScaledBitmap(thumb, 500, 400, true)
					thumbData = bmpToByteArray(thumbBmp, true)
					XLog.d(TAG, "msg.thumbData.size:" + thumbData.size)
					thumb.recycle()
					thumbBmp.recycle()
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}
			//构造一个Req
			val req = SendMessageToWX.Req().apply {
				transaction = buildTransaction("miniProgram")
				message = msg //封装的msg
				// Mini program shares always go to a chat session, and no share flags are set for
				// them.
				scene = SendMessageToWX.Req.WXSceneSession
			}
			if (ShareApplication.api != null) {
				ShareApplication.api!!.sendReq(req)
			}
		}.start()
	}

	/**
	 * Same flow as shareMiniProgram, with three differences. Non-release environments use the
	 * preview type and another program id. An empty title is only logged, not defaulted. The
	 * thumbnail is 250x200.
	 */
	fun shareMiniProgramForLovePoem(
		title: String,
		description: String,
		imageUrl: String,
		path: String
	) {
		XLog.d(TAG, "title:$title")
		XLog.d(TAG, "imageUrl:$imageUrl")
		XLog.d(TAG, "description:$description")
		XLog.d(TAG, "path:$path")
		if (ShareApplication.api == null || !ShareApplication.api!!.isWXAppInstalled) {
			showToastOnTop("您还未安装微信客户端！")
			return
		}
		Thread {
			//初始化一个WXMiniProgramObject对象
			val miniProgramObj = WXMiniProgramObject().apply {
				webpageUrl = "http://www.qq.com"
				XLog.d(TAG, "AppConfigManager.environment:" + AppConfigManager.getEnvironment())
				// 3 为正式环境
				if (AppConfigManager.getEnvironment() == 3) {
					miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE  // 正式版:0，测试版:1，体验版:2
					userName = WXConstants.WX_MINI_PROGRAM_ORIGINAL_ID     // 小程序原始id
					XLog.d(TAG, "正式环境")
				} else {
					miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW   //测试版:1，体验版:2  正式版:0，
					userName = WXConstants.WX_MINI_Feihuafang_ID   // 小程序原始id
					XLog.d(TAG, "测试环境")
				}
				this.path = path            //小程序页面路径;对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
			}
			//用 WXMiniProgramObject 对象初始化一个 WXMediaMessage 对象，填充标题、描述
			val msg = WXMediaMessage(miniProgramObj).apply {
				this.description = description
				if (!TextUtils.isEmpty(title)) {
					this.title = title
				} else {
					XLog.d(TAG, "title is  null")
				}
				try {
					//设置缩略图
					var thumb: Bitmap? = null
					if (!TextUtils.isEmpty(imageUrl)) {
						XLog.d(TAG, "imageUrl is not null")
						thumb = URL(imageUrl).openStream().use { BitmapFactory.decodeStream(it) }
					} else {
						XLog.d(TAG, "imageUrl is  null")
						thumb = BitmapFactory.decodeResource(ShareApplication.instance?.resources, R.drawable.bg_toast_custom)
					}
					XLog.d(TAG, "thumb:$thumb")
					XLog.d(TAG, "thumb.byteCount:" + thumb?.byteCount)

					//这里是压缩后大小
					val thumbBmp = Bitmap.createScaledBitmap(thumb, 250, 200, true)
					thumbData = bmpToByteArray(thumbBmp, true)
					XLog.d(TAG, "msg.thumbData.size:" + thumbData.size)
					thumb.recycle()
					thumbBmp.recycle()
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}
			//构造一个Req
			val req = SendMessageToWX.Req().apply {
				transaction = buildTransaction("miniProgram")
				message = msg //封装的msg
				scene = SendMessageToWX.Req.WXSceneSession
			}
			if (ShareApplication.api != null) {
				ShareApplication.api!!.sendReq(req)
			}
		}.start()
	}

	/**
	 * Appends the current epoch milliseconds to the type. For example, "img" at millisecond 12345
	 * gives "img12345", and a null type gives "12345". Two calls with the same type in the same
	 * millisecond return equal strings.
	 */
	internal fun buildTransaction(type: String?): String {
		return if (type == null) {
			System.currentTimeMillis().toString()
		} else {
			type + System.currentTimeMillis().toString()
		}
	}

	// 微信分享，需要先把bitmap转换为byte组
	internal fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
		// Compression writes every byte into the stream first, so the bitmap can be recycled
		// before toByteArray without losing data. PNG is lossless, and Android ignores the quality
		// value for it.
		val output = ByteArrayOutputStream()
		// 设置位图的压缩格式，质量为100%并放入字节数组输出流中
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
		// 如果需要回收，那就回收掉bitmap
		if (needRecycle) {
			bmp.recycle()
		}
		//将字节数组输出流转化为字节的数组
		val result = output.toByteArray()
		// Closing a ByteArrayOutputStream has no effect, so the bytes in result stay valid whether
		// or not close throws.
		try {
			// 关闭字节数组输出流
			output.close()
		} catch (e: Exception) {
			e.printStackTrace()
		}
		return result
	}
}
