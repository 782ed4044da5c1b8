/*
 * Shows a customer-service web page in a WebView and signs the user into it with a freshly fetched
 * token. On view setup it wires the close button, file downloads and the JS bridge. It then
 * fetches the token off the main thread, builds the authorize URL from the stored user profile and
 * the VIP tier passed in the intent, and loads that URL on the main thread. When the page asks for
 * files, its ValueCallback is kept in a field until onActivityResult answers it with URIs, or with
 * null when the request is cancelled or fails. A back press is sent to the page through the bridge
 * when the current URL is registered in one of two lists; otherwise the WebView goes back
 * natively.
 */
package com.ixtavan.common_athena.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.ixtavan.arouter.RouterPath
import com.ixtavan.common_athena.config.HostConfig
import com.ixtavan.common_athena.jsbridge.JsBridge
import com.ixtavan.common_athena.utils.FileUtil
import com.ixtavan.common_athena.utils.KeyboardManager
import com.ixtavan.common_athena.viewmodel.AthenaTokenBean
import com.ixtavan.common_library.app.BackendEnv
import com.ixtavan.common_library.ext.setOnClickListenerWithEffect
import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.common_library.utils.FileProviderUtils
import com.ixtavan.common_library.utils.KeyBoardUtil
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.common_library.utils.showToastOnTop
import com.ixtavan.network.http.respone.LoginOutEvent
import com.ixtavan.user.UserInfo
import com.blankj.utilcode.util.SizeUtils
import com.tbruyelle.rxpermissions3.RxPermissions
import java.io.File
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Relies on the inherited webView, url, startLoadUrl, authTokenViewModel and
 * activityWebAthenaBinding members of WebBrowserActivity.
 */
open class AthenaWebViewActivity: WebBrowserActivity(), View.OnClickListener {
    companion object{
        private const val TAG = "AthenaWebViewActivity"
        private const val CHOOSE_FILE_ACCEPT_IMAGE = "image/*"
        private const val CHOOSE_FILE_ACCEPT_VIDEO = "video/*"
        /**
         * Values for chooseFile's chooseType. Types 1 to 3 come from plain accept types and 4 and
         * 5 from capture requests. The default, 0, opens a chooser for any file type.
         */
        private const val CHOOSE_FILE_TYPE_DEFAULT = 0
        private const val CHOOSE_FILE_TYPE_IMAGE = 1
        private const val CHOOSE_FILE_TYPE_VIDEO_SELECT = 2
        private const val CHOOSE_FILE_TYPE_IMAGE_AND_VIDEO = 3
        private const val CHOOSE_FILE_TYPE_CAMERA = 4
        private const val CHOOSE_FILE_TYPE_VIDEO = 5
        /**
         * These request codes tell camera results apart from picker results in onActivityResult.
         * Results go to jsBridge first, so its codes must differ from these.
         */
        private const val REQUEST_TAKE_PHOTO = 1050
        private const val REQUEST_FILE_CHOOSER = 1002
        const val  SHOULDBOOSTLIGHT = "shouldBoostLight"
        /**
         * pageBackByNative treats this value as a normal step back and any other value as finish.
         */
        const val  CLICK_BACK_TYPE_BACK = 0

        enum class PayType{
            ALI_PAY,
            WX_PAY
        }
    }
    /**
     * Holds the WebView's file-chooser callback from onShowFileChooser until a result or cancel
     * answers it. It is set back to null after each answer so the same callback is never invoked
     * again.
     */
    private var mUploadCallbackAboveL: ValueCallback<Array<Uri>>? = null
    private var photoSaveFile: File? = null//保存的图片
    /**
     * The REQUEST_TAKE_PHOTO branch ignores the returned intent and hands this URI to the page
     * instead.
     */
    private var photoUri: Uri? = null//拍照后的Uri
    /**
     * onBackPressed checks these public lists against the current page URL, and pageBackByNative
     * removes that URL from both lists.
     */
    val handleBackEventByH5Urls by lazy { ArrayList<String>()}
    val handleJsBridgeBackEventByH5Urls by lazy { ArrayList<String>()}
    /**
     * Read from the SHOULDBOOSTLIGHT extra in getIntentData; defaults to false.
     */
    private var shouldBoostLight = false
    private var defalutLight = 255.0f

    private var jsBridge: JsBridge = JsBridge.default

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity. onDestroy
     * clears its queue so the delayed log upload does not run after destroy.
     */
    private var mainHandler = Handler()

    /**
     * Root layout height captured after layout. The keyboard listener shrinks the layout from this
     * value and restores it when the keyboard hides.
     */
    internal var contentHeight = 0
    // 0：普通用户 2：终身卡，3：年卡
    private var rightInfoIsVip: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injects routed extras before the intent is read below.
        ARouter.getInstance().inject(this)
        // A missing extra gives 0, which getRealUrl treats as a regular user.
        rightInfoIsVip = intent.getIntExtra("rightInfoIsVip", 0)
    }
    /**
     * requestToken returns at once and loads the page later from a coroutine, so the WebView and
     * bridge are set up before any page can load.
     */
    override fun initView() {
        super.initView()
        initWebView()
        initJsBridge()
        requestToken()
        initListener()
        sendLog()

    }

    private fun initListener() {
        activityWebAthenaBinding.closeBtn.setOnClickListenerWithEffect(this)
    }

    /**
     * Uploads the log file 20 seconds after view setup, unless onDestroy clears the handler first.
     */
    private fun sendLog() {
        mainHandler.postDelayed({
            XLog.uploadFile()
        }, 20000)
    }

    /**
     * Runs on the IO dispatcher. An empty UserInfo is the fallback when none is stored, so a
     * missing uid is sent as an empty string.
     */
    private fun requestToken() {
        lifecycleScope.launch(Dispatchers.IO){
        val user = MMKVManager.getUserMMKV().decodeParcelable<UserInfo>("mmkv_userinfo", UserInfo::class.java, UserInfo())
            val result = authTokenViewModel.getAthenaAuthToken(user?.uid ?: "", 5, 5)

            // Either code is handled as a logout. The stored user and token are cleared, the login
            // screen opens, this activity finishes and a LoginOutEvent is posted, and no page is
            // loaded.
            if (result?.code == "U0001" || result?.code == "E0004") {
                XLog.d("AuthCodeApiRepository", "logout is called")
                MMKVManager.getUserMMKV().encode("mmkv_userinfo", UserInfo())
                MMKVManager.token = ""
                ARouter.getInstance().build(RouterPath.loginPath).navigation()
                finish()
                EventBus.getDefault().post(LoginOutEvent())
                return@launch
            }

            val token = result?.data as AthenaTokenBean?
            XLog.d(TAG, "接口返回token:${if (token?.imToken != null) "***" else null}")
            // With a null result or null data the coroutine ends here, and the WebView stays
            // without a page.
            token ?: return@launch
            // url is assigned on the IO thread, and loading is then switched to Main because the
            // WebView must be used on the UI thread.
            url = getRealUrl(token.imToken, user)

            withContext(Dispatchers.Main){
                if (!TextUtils.isEmpty(url)) startLoadUrl(url!!)
                // Posting defers keyboard setup until the WebView has processed its queued work,
                // so the root layout has a measured height.
                webView.post {
                    handleH5KeyBoard()
                }
            }
        }
    }

    private fun handleH5KeyBoard() {
        webView.post {
            // In onShow the root height becomes contentHeight minus recordHeight, for example 2000
            // - 800 = 1200 px; onHide puts back 2000.
            val tempDifference: Int = SizeUtils.dp2px(44f)
            contentHeight = activityWebAthenaBinding.rootLayout.height
            KeyboardManager.assistActivity(this, tempDifference, 0, contentHeight, object : KeyboardManager.OnSoftKeyboardListener {
                override fun onShow(recordHeight: Int) {
                    activityWebAthenaBinding.rootLayout.layoutParams.height = contentHeight - recordHeight
                }

                override fun onHide() {
                    activityWebAthenaBinding.rootLayout.layoutParams.height = contentHeight
                }
            }, true)
        }
    }

    /**
     * Picks the vendor host by exact match on the backend API URL, and any unmatched URL falls
     * back to the production vendor host. Query parameters are then appended in a fixed order.
     */
    private fun getRealUrl(token: String?, user: UserInfo?): String {
        val host = BackendEnv.instance.apiUrl

        // A when statement takes the first branch whose value equals host.
        val im_vendor_host = when (host) {
            "https://api.example" -> {
                XLog.d(TAG, "线上环境")
                HostConfig.PRODUCT.im_vendor
            }
            "https://test-api.example" -> {
                XLog.d(TAG, "TEST 环境")
                HostConfig.DEV.im_vendor
            }
            "https://test-api.example" -> {
                XLog.d(TAG, "BETA 环境")
                HostConfig.BETA.im_vendor
            }
            else -> {
                XLog.d(TAG, "其他环境")
                HostConfig.PRODUCT.im_vendor
            }
        }
        XLog.d(TAG, "im_vendor_host:$im_vendor_host")
        val authToken = "authToken=${token}"
        val avatar = "&avatar=${Uri.encode(user?.avatarUrl)}"
        // Only the avatar, nickname, homepage and extend are URL-encoded; mobile and userId go in raw, and a
        // null field appears as the text "null".
        val displayName = "&displayName=${URLEncoder.encode(user?.nickName, "utf-8")}"
        val mobile = "&mobile=${user?.phone}"
        val userName = "&userName=${URLEncoder.encode(user?.nickName, "utf-8")}"
        val homepage = "&homepage=App${Uri.encode("毛豆启蒙好课首页", "utf-8")}"
        val customerId = "&customerId=${user?.userId}"

        // Maps the intent tier to the labels listed above rightInfoIsVip: 2 gives the lifetime
        // card and 3 the annual card. Any other value, including the default 0, gives a regular
        // user.
        val membershipBenefits = when(rightInfoIsVip){
            2 -> "终身卡"
            3 -> "年卡"
            else -> "普通用户"
        }

        // The JSON is built by string templates, so a label containing a quote would break it. The
        // whole object is URL-encoded only once, in resultUrl.
        val extend = "{\"会员权益\":\"${membershipBenefits}\"}"
        XLog.d(TAG, "extend:${extend}")

        // With token "abc" the URL starts "<vendor host>/auth/authorize?authToken=abc&from=…", and
        // the extend and titlebarLess parameters come last.
        val resultUrl = "$im_vendor_host/auth/authorize?$authToken&from=feihua_qimeng_app&kefuNumber=100000310$avatar$displayName$mobile$userName$homepage$customerId&extend=${URLEncoder.encode(extend, "utf-8")}&titlebarLess=1"
        // Masks the token in the log by replacing the exact "authToken=<token>" substring.
        XLog.d(TAG, "resultUrl:${resultUrl.replace(authToken, "authToken=***")}")
        return resultUrl
    }
    override fun getIntentData() {
        super.getIntentData()
        // Read after the base class has handled its own extras.
        shouldBoostLight = intent.getBooleanExtra(SHOULDBOOSTLIGHT, false)
    }

    /**
     * Uses the shared default bridge instance and binds it to this activity and WebView; onDestroy
     * releases it.
     */
    private fun initJsBridge() {
        jsBridge = JsBridge.default
        jsBridge.registerJsBridgeEvents(this, webView)
    }
    /**
     * ACTION_DIAL only opens the dialer and does not place the call. The argument is parsed as
     * given, so it needs a scheme such as "tel:".
     */
    private fun callPhone(phoneNumber: String) {
        try {
            XLog.d(TAG, "callPhone phoneNumber=$phoneNumber")
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse(phoneNumber)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun initWebView() {
        try {
            // Accepts third-party cookies for this WebView; any exception is logged and ignored.
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptThirdPartyCookies(webView, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Downloads are handed to another app through ACTION_VIEW. If no app can handle the link,
        // the exception is caught and nothing happens.
        webView.setDownloadListener(DownloadListener { url, _, _, _, _ ->
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                startActivity(intent)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        })

    }

    override fun getWebChromeClient(): WebChromeClient {
        return JockeyWebChromeClient()
    }

    /**
     * Returning true from onShowFileChooser commits the activity to answer filePathCallback later.
     * Returning true from onConsoleMessage marks page console messages as handled.
     */
    inner class JockeyWebChromeClient: WebBrowserActivity.BaseWebChromeClient(){
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams
        ): Boolean {
            XLog.d(TAG, "onShowFileChooser")
            mUploadCallbackAboveL = filePathCallback
            chooseFile(fileChooserParams)
            return true
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            return true
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }
    }

    private fun chooseFile(fileChooserParams: WebChromeClient.FileChooserParams?) {
        var chooseType = 0
        if (fileChooserParams?.isCaptureEnabled == true) {//拍照或者录视频
            // the first matching accept type decides
            for (it in fileChooserParams.acceptTypes ?: arrayOf()) {
                XLog.d(TAG, "acceptTypes.forEach=$it")
                if (it == CHOOSE_FILE_ACCEPT_IMAGE) {
                    chooseType = CHOOSE_FILE_TYPE_CAMERA
                    break
                } else if (it == CHOOSE_FILE_ACCEPT_VIDEO) {
                    chooseType = CHOOSE_FILE_TYPE_VIDEO
                    break
                }
            }
        } else {
            fileChooserParams?.acceptTypes?.forEach {
                XLog.d(TAG, "acceptTypes.forEach=$it")
                if (it == CHOOSE_FILE_ACCEPT_IMAGE) {
                    chooseType = if (chooseType == CHOOSE_FILE_TYPE_VIDEO_SELECT) {
                        CHOOSE_FILE_TYPE_IMAGE_AND_VIDEO
                    } else {
                        CHOOSE_FILE_TYPE_IMAGE
                    }
                } else if (it == CHOOSE_FILE_ACCEPT_VIDEO) {
                    chooseType = if (chooseType == CHOOSE_FILE_TYPE_IMAGE) {
                        CHOOSE_FILE_TYPE_IMAGE_AND_VIDEO
                    } else {
                        CHOOSE_FILE_TYPE_VIDEO_SELECT
                    }
                }
            }
        }
        XLog.d(TAG, "chooseFile: chooseType=$chooseType")
        // Every picker branch uses ACTION_GET_CONTENT on openable items with multiple selection
        // allowed, and all results come back under REQUEST_FILE_CHOOSER.
        when (chooseType) {

            //相册图片
            CHOOSE_FILE_TYPE_IMAGE -> {
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.type = CHOOSE_FILE_ACCEPT_IMAGE
                i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                startActivityForResult(Intent.createChooser(i, "Image Chooser"), REQUEST_FILE_CHOOSER)
            }

            //相册视频
            CHOOSE_FILE_TYPE_VIDEO_SELECT -> {
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.type = CHOOSE_FILE_ACCEPT_VIDEO
                i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                startActivityForResult(Intent.createChooser(i, "Video Chooser"), REQUEST_FILE_CHOOSER)
            }

            //拍照
            CHOOSE_FILE_TYPE_CAMERA -> {
                takePhoto(CHOOSE_FILE_TYPE_CAMERA)
            }


            //录视频
            CHOOSE_FILE_TYPE_VIDEO -> {
                takePhoto(CHOOSE_FILE_TYPE_VIDEO)
            }

            //相册视频和图片
            CHOOSE_FILE_TYPE_IMAGE_AND_VIDEO -> {
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.type = "*/*"
                i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                startActivityForResult(Intent.createChooser(i, "Image Chooser"), REQUEST_FILE_CHOOSER)
            }

            else -> {
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.type = "*/*"
                i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER)
            }
        }
    }
    private fun takePhoto(chooseType: Int) {
        // The subscriber gets true only if all three permissions are granted. A denial shows a
        // toast and cancels the pending callback so the page's chooser is released.
        RxPermissions(this).request(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe { granted ->
            if (granted) {
                val intent = Intent()
                if (chooseType == CHOOSE_FILE_TYPE_CAMERA) {
                    intent.action = "android.media.action.IMAGE_CAPTURE"//启动摄像头
                    //创建照片的存储位置和名称
                    photoSaveFile = FileUtil.create("${Environment.getExternalStorageDirectory().path
                    }/DCIM/camera/IMG_${System.currentTimeMillis()}.jpg")
                } else {
                    intent.action = "android.media.action.VIDEO_CAPTURE"//启动录像机
                    photoSaveFile = FileUtil.create("${Environment.getExternalStorageDirectory().path
                    }/DCIM/camera/VIDEO_${System.currentTimeMillis()}.mp4")

                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                // The capture app writes into this URI, and the same value is returned to the page
                // after RESULT_OK.
                photoUri = FileProviderUtils.uriFromFile(this, photoSaveFile)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                startActivityForResult(intent, REQUEST_TAKE_PHOTO)
            } else {
                showToastOnTop("权限被禁")
                cancelFilePathCallback()
            }
        }
    }
    /**
     * The close button follows the same back routing as the system back key.
     */
    override fun onClick(v: View?) {
        if(v == activityWebAthenaBinding.closeBtn){
            onBackPressed()
        }
    }
    /**
     * Callback when an activity returns a result to us.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // The bridge gets the first chance at every result. A non-OK result answers the pending
        // callback with null. For camera results a fresh intent carrying photoUri stands in for
        // the returned one.
        super.onActivityResult(requestCode, resultCode, intent)
        XLog.d(TAG, "onActivityResult: requestCode=$requestCode, resultCode=$resultCode, data is null=${intent==null}")
        if (jsBridge.onActivityResult(requestCode, resultCode, intent)) {
            return
        }
        if (resultCode != Activity.RESULT_OK) {
            cancelFilePathCallback()
            return
        }
        when (requestCode) {
            REQUEST_FILE_CHOOSER -> {
                if (mUploadCallbackAboveL == null) return
                mUploadCallbackAboveL ?: return
                onActivityResultAboveL(intent)
            }
            REQUEST_TAKE_PHOTO -> {
                if (mUploadCallbackAboveL == null) return
                mUploadCallbackAboveL ?: return
                val intent = Intent()
                intent.data = photoUri
                onActivityResultAboveL(intent)
            }
        }
    }
    /**
     * Selected items from clipData fill the array, but a non-null dataString then replaces it with
     * a single URI. For example, 3 clip items plus a dataString yield 1 result, and a null intent
     * yields an empty array.
     */
    private fun onActivityResultAboveL(data: Intent?) {
        if (mUploadCallbackAboveL == null) return
        var results: Array<Uri> = arrayOf()
        data?.let {
            if (it.clipData != null) {
                val numFiles = it.clipData!!.itemCount
                results = Array(numFiles){ i -> it.clipData!!.getItemAt(i).uri }
            }
            if( it.dataString != null )  {
                val uri = Uri.parse(it.dataString)
                results = arrayOf(uri)
            }
        }
        mUploadCallbackAboveL?.onReceiveValue(results)
        mUploadCallbackAboveL = null
    }
    /**
     * Passing null tells the WebView the chooser was cancelled; if no callback is pending, nothing
     * happens.
     */
    private fun cancelFilePathCallback() {
        mUploadCallbackAboveL?.apply {
            onReceiveValue(null)
            mUploadCallbackAboveL = null
        }
    }
    override fun onDestroy() {
        // Releases the bridge and drops pending handler messages, such as the log upload, before
        // the base class tears down.
        jsBridge.release()
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
    /**
     * The keyboard is hidden first. For URLs in the bridge list the page gets "getPageBack" with
     * {"BackType":0} and stays open, and URLs in neither list go back natively.
     */
    override fun onBackPressed() {
        XLog.d(TAG, "onBackPressed is called")
        KeyBoardUtil.hideKeyBoard(this, webView)
        if(handleJsBridgeBackEventByH5Urls.contains(webView.url)){
            val data = JSONObject()
            data.put("BackType", CLICK_BACK_TYPE_BACK)
            webView.callHandler("getPageBack", data)
        }else if(handleBackEventByH5Urls.contains(webView.url)){
            val map = HashMap<String, Int>()
            map["BackType"] = CLICK_BACK_TYPE_BACK

        }else{
            pageBackByNative(CLICK_BACK_TYPE_BACK)
        }
    }

    /**
     * Back type 0 removes the current URL from both lists and then runs the base back behaviour;
     * any other value finishes the activity.
     */
    fun pageBackByNative(backType: Int) {
        XLog.d(TAG, "pageBackByNative:$backType")

        when(backType){
            CLICK_BACK_TYPE_BACK->{
                val url = webView.url
                handleBackEventByH5Urls.remove(url)
                handleJsBridgeBackEventByH5Urls.remove(webView.url)
                super.onBackPressed()
            }
            else->{
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onPause() {
        super.onPause()

    }

}
