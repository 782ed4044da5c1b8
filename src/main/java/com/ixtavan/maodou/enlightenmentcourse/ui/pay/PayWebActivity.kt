/*
 * Hosts a web page in a WebView and connects it to native payment dialogs. onCreate registers for
 * EventBus, reads the intent extras, then initView configures the WebView, exposes a WebViewJs
 * bridge as "maodou", adds query parameters to the URL and loads it. The page asks for payment
 * through the bridge, which calls showPayDialog. Results come back through onActivityResult
 * (request 1001) or payFinished, and both call the page function named by
 * payOrderInfo.payCallBack. hasBuySuccess, isFullScreen and payOrderInfo are shared between these
 * paths and the back-navigation logic.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui.pay

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.ixtavan.arouter.RouterPath
import com.ixtavan.common_library.Constants
import com.ixtavan.common_library.activity.BaseActivity
import com.ixtavan.common_library.ext.setOnClickListenerWithoutEffect
import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.common_library.utils.MediaUtil
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.maodou.enlightenmentcourse.CocosEvent
import com.ixtavan.maodou.enlightenmentcourse.app.MainApplication
import com.ixtavan.maodou.enlightenmentcourse.js.WebViewJSListenerAdapter
import com.ixtavan.maodou.enlightenmentcourse.js.WebViewJs
import com.ixtavan.pay.bean.PayOrderInfo
import com.ixtavan.pay.databinding.ActivityPayBinding
import com.ixtavan.pay.dialog.PayCancelDialogFragment
import com.ixtavan.pay.dialog.PayDialogFragment
import com.ixtavan.pay.dialog.PayStayDetailDialogFragment
import com.ixtavan.report.ReportConstants
import com.ixtavan.user.UserConstants
import com.ixtavan.user.UserInfo
import com.meituan.android.walle.WalleChannelReader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

class PayWebActivity : BaseActivity() {

    companion object {
        private const val TAG = "PayWebActivity"
    }

    private lateinit var binding: ActivityPayBinding

    /**
     * Set in onShowCustomView and called by fullScreen when leaving full screen, so the WebView
     * learns that its custom view was hidden.
     */
    private var callback: WebChromeClient.CustomViewCallback? = null
    private var maodouWebViewJs: WebViewJs? = null
    /**
     * Flipped only inside fullScreen(); onHideCustomView and onBackPressed read it to decide
     * whether to toggle back.
     */
    private var isFullScreen = false
    /**
     * Starts as the intent extra and gains query parameters in initView, so isPayPage and
     * isStudyReportPage test the final loaded URL.
     */
    private var url = ""

    // 是否购买成功
    private var hasBuySuccess = false

    var methodsIsOk = false

    private var needBackBtn = true

    // 支付订单信息
    private var payOrderInfo: PayOrderInfo = PayOrderInfo()

    /**
     * EventBus is registered first so closeWebView can be delivered. parseIntent must run before
     * initView, because initView builds the loaded URL from url.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册EventBus，接收CocosEvent
        EventBus.getDefault().register(this)
        binding = ActivityPayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        parseIntent()
        initView()
        initListener()
        //自定义打点
        if (isPayPage()) {
            ReportConstants.report("idiom_entered_the_container")
        }
    }

    private fun isPayPage(): Boolean {
        // Case-insensitive substring test of Constants.html_pay against the current url field.
        return url.contains(Constants.html_pay, true)
    }

    private fun isStudyReportPage(): Boolean {
        return url.contains(Constants.html_study_report, true)
    }

    override fun onPause() {
        super.onPause()
        MediaUtil.releasePlayer()
        // The null callback discards the script's result; the page is only told it is paused.
        binding.webView?.evaluateJavascript("javascript:window.callbackMap.onPagePause()", null)
    }


    //收到type为1的CocosEvent时关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeWebView(event: CocosEvent) {
        // Only event type 1 closes the screen; every other type is ignored.
        if (event.type == 1) {
            finish()
        }
    }

    /**
     * super.finish runs first. The WebView is still alive at this point, so the pay page can still
     * receive closePage before onDestroy.
     */
    override fun finish() {
        super.finish()
        if (isPayPage()) {
            binding.webView?.evaluateJavascript("javascript:window.callbackMap.closePage()", null)
        } else {
            isStudyReportPage()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        XLog.d(TAG, "onActivityResult: $requestCode, $resultCode, $data")
        // resultCode -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED. Any result other than
        // -1, 1 or 0 is ignored.
        if (requestCode == 1001) {//支付回调
            when (resultCode) {
                -1 -> {//-1支付成功
                    XLog.d(TAG, "支付成功")
                    hasBuySuccess = true
                    // Builds a call by name. If payCallBack is "onPay", this evaluates
                    // window.callbackMap.onPay({"result":"success"}).
                    binding.webView?.evaluateJavascript("javascript:window.callbackMap." + payOrderInfo.payCallBack + "({\"result\":\"success\"})", null)
                    //支付成功，重新拉取用户信息
                    maodouWebViewJs?.handleIdiomMessage("{\"func\":\"refreshUserInfo\"}")
                }
                1 -> {//1支付失败
                    XLog.d(TAG, "支付失败")
                    binding.webView?.evaluateJavascript("javascript:window.callbackMap." + payOrderInfo.payCallBack + "({\"result\":\"fail\"})", null)
                }
                0 -> {//0用户取消支付
                    XLog.d(TAG, "用户取消")
                    // A cancel does not notify the page. It shows the retention dialog or
                    // finishes, depending on config.
                    showPayCancelDialog()
                }
            }
        }
    }


    private fun parseIntent() {
        // A missing extra becomes an empty string, and initView then skips every parameter append.
        url = intent.getStringExtra("url") ?: ""
        //是否需要显示返回按钮，默认true
        needBackBtn = intent.getBooleanExtra("needBackBtn", true)
        XLog.d(TAG, "url:$url")

    }

    private fun initView() {
        binding.webView?.settings?.let { setting ->
            setting.cacheMode = WebSettings.LOAD_NO_CACHE
            setting.javaScriptEnabled = true
            setting.domStorageEnabled = true
            setting.useWideViewPort = true
            setting.loadWithOverviewMode = true
            binding.webView?.settings?.allowFileAccess = true
            binding.webView?.settings?.mediaPlaybackRequiresUserGesture = false
        }

        binding.webView?.settings?.allowFileAccessFromFileURLs = true
        binding.webView?.settings?.allowUniversalAccessFromFileURLs = true
        // Setting any WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to another app.
        binding.webView?.webViewClient = object : WebViewClient() {}
        binding.webView?.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, titleStr: String?) {
                super.onReceivedTitle(view, titleStr)
                XLog.d(TAG, "onReceivedTitle: $titleStr")
                // Falls back to a fixed title when the page title is null or empty.
                if (titleStr.isNullOrEmpty()) {
                    binding.webTitle?.text = "毛豆启蒙好课"
                } else {
                    binding.webTitle?.text = titleStr
                }
            }

            override fun onHideCustomView() {
                super.onHideCustomView()
                XLog.d(TAG, "onHideCustomView 退出全屏")
                // fullScreen toggles state, so it is called only while in full screen to avoid
                // re-entering landscape.
                if (isFullScreen) fullScreen()
            }

            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                super.onShowCustomView(view, callback)
                XLog.d(TAG, "onShowCustomView 进入全屏:$view")
                // isFullScreen is false on entry, so this call switches to landscape and shows
                // videoContainer before the view is added.
                fullScreen()
                this@PayWebActivity.callback = callback
                // 将视频画面添加到界面上
                binding.videoContainer?.addView(view)
            }
        }
        // The activity is passed through a WeakReference. Only showPayDialog and onPayFinished are
        // overridden on the adapter.
        maodouWebViewJs = WebViewJs(WeakReference(this), object : WebViewJSListenerAdapter() {
            override fun showPayDialog(payOrderInfo: PayOrderInfo) = this@PayWebActivity.showPayDialog(payOrderInfo)
            override fun onPayFinished(state: Int) = payFinished(state)
        })
        // Page script reaches the bridge as window.maodou.
        binding.webView?.addJavascriptInterface(maodouWebViewJs!!, "maodou")
        XLog.d(TAG, "拼接appVersion之前 url:$url")
        // Each parameter is appended only when url is non-empty and the key text appears nowhere
        // in it, even inside another word. Appends always use "&". For example, "…/p?a=1" becomes
        // "…/p?a=1&appVersion=…&channel=…&isSH=0&uid=…&isVisitor=…".
        if (!TextUtils.isEmpty(url) && !url.contains("appVersion")) {
            url = "$url&appVersion=1.04.04"
        }

        // channel is null when there is no application instance, and the template then writes the
        // text "null".
        val channel = MainApplication.instance?.let { WalleChannelReader.getChannel(it) }
        if (!TextUtils.isEmpty(url) && !url.contains("channel")) {
            url = "$url&channel=$channel"
        }
        if (!TextUtils.isEmpty(url) && !url.contains("isSH")) {
            url = "$url&isSH=0"
        }
        // When no user is stored, userInfo is null and both uid and isVisitor are written as
        // "null".
        val userInfo = MMKVManager.userMMKV.decodeParcelable("mmkv_userinfo", UserInfo::class.java)
        if (!TextUtils.isEmpty(url) && !url.contains("uid")) {
            url = "$url&uid=${userInfo?.uid}"
        }
        if (!TextUtils.isEmpty(url) && !url.contains("isVisitor")) {
            url = "$url&isVisitor=${userInfo?.idType}"
        }

        XLog.d(TAG, "拼接appVersion之后 url:$url")
        // Removes every space from the assembled URL, including any inside parameter values.
        url = url.replace(" ", "")
        binding.webView?.loadUrl(url)
    }


    //全屏监听
    private fun fullScreen() {
        // Toggles in place. Entering forces landscape and shows the container; leaving forces
        // portrait, notifies the WebView and removes the video view.
        if (!isFullScreen) {
            //强制横屏
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            isFullScreen = true
            XLog.d(TAG, "横屏")
            binding.videoContainer?.visibility = View.VISIBLE
        } else {
            //强制竖屏
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            isFullScreen = false
            XLog.d(TAG, "竖屏")
            callback?.onCustomViewHidden()
            binding.videoContainer?.removeAllViews()
            binding.videoContainer?.visibility = View.GONE
        }
    }

    /**
     * 保存订单信息，获取订单号然后显示支付对话框
     */
    fun showPayDialog(payOrderInfo: PayOrderInfo) {
        // The block runs on the main dispatcher and only while resumed, so a request that arrives
        // while paused waits instead of showing a dialog over a stopped screen.
        lifecycleScope.launchWhenResumed {

            // Stored before the dialog opens, so later results use this order's payCallBack.
            this@PayWebActivity.payOrderInfo = payOrderInfo
            // payOrderNumber must be a decimal string, because toLong throws on anything else.
            val orderNumber = payOrderInfo.orderInfo.payOrderNumber.toLong()
            // For a fragment route, ARouter's navigation returns a new fragment instance, which is
            // cast to the dialog type.
            val dialog = ARouter.getInstance().build("/pay/PayDialogFragment")
                .withSerializable("order_number", orderNumber)
                .withSerializable("order_info", payOrderInfo)
                .navigation() as PayDialogFragment
            val supportFragmentManager = supportFragmentManager
            dialog.show(supportFragmentManager, "PayDialogFragment")

        }
    }

    private fun initListener() {
        binding.closeBtn?.setOnClickListenerWithoutEffect {
            onBackPressed()
        }
        binding.goBackBtn?.setOnClickListenerWithoutEffect {
            onBackPressed()
        }

    }

    /**
     * Back handling has a fixed priority: leave full screen, then step back in web history, then
     * report the exit and decide between closing and a retention dialog.
     */
    override fun onBackPressed() {
        if (isFullScreen) {
            fullScreen()
        } else {
            //判断是否可以回退
            if (binding.webView?.canGoBack() == true) {
                binding.webView?.goBack()
            } else {
                ReportConstants.report("idiom_exit_details_page")
                doPayStayDetail()
            }
        }
    }

    /**
     *  点击关闭按钮或者点击系统返回键
     */
    private fun doPayStayDetail() {
        //购买成功了，回到首页
        if (hasBuySuccess) {
            // After a purchase, the home route is opened in a new task; this method returns
            // without finishing this screen.
            ARouter.getInstance()
                .build(RouterPath.homePath)
                .withString("url", UserConstants.getUserHomePageUrl())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation()
            return
        }
        XLog.d(TAG, "webView.url:${binding.webView?.url}")
        //有可能支付页面内有跳转到其他页面，这样就用webview的返回url
        val currentUrl = if (isPayPage()) {
            url
        } else {
            binding.webView?.url
        }
        XLog.d(TAG, "currentUrl:$currentUrl")
        if (!TextUtils.isEmpty(currentUrl) && isPayPage()) {
            // 支付页面的滞留弹窗
            showPayStayDetailDialog()
        } else {
            finish()
        }
    }

    /**
     * 显示支付暂离详情对话框
     */
    private fun showPayStayDetailDialog() {
        // The config key payRetainPop gates the dialog. If it is absent or holds the literal text
        // "null", the screen just finishes.
        val popStr = MMKVManager.configMMKV.decodeString("payRetainPop")
        if (popStr == null || popStr == "null") {
            // not has
            finish()
        } else {
            // has
            val payStayDetailDialogFragment = ARouter.getInstance().build("/pay/PayStayDetailDialogFragment")
                .navigation(this) as PayStayDetailDialogFragment
            // buyAtNow asks the page to create an order and keeps the screen open; cancel closes
            // both the dialog and the screen.
            payStayDetailDialogFragment.setOnSelectListener(object : PayStayDetailDialogFragment.OnSelectListener {
                override fun buyAtNow(dialog: DialogFragment) {
                    XLog.d(TAG, "payStayDetailDialogFragment buyAtNow")
                    binding.webView?.evaluateJavascript("javascript:window.callbackMap.notifyCreateOrder()", null)
                    dialog.dismiss()
                }

                override fun cancel(dialog: DialogFragment) {
                    XLog.d(TAG, "payStayDetailDialogFragment cancel")
                    dialog.dismiss()
                    finish()
                }
            })
            val supportFragmentManager = supportFragmentManager
            payStayDetailDialogFragment.show(supportFragmentManager, "PayStayDetailDialogFragment")
        }
    }

    /**
     * 用户取消支付后，显示挽留对话框
     */
    private fun showPayCancelDialog() {
        // Uses payRetainAgainPop. Unlike the stay dialog, cancel here only dismisses and leaves
        // the page open.
        val popStr = MMKVManager.configMMKV.decodeString("payRetainAgainPop")
        if (popStr == null || popStr == "null") {
            // not has
            finish()
        } else {
            // has
            val payCancelDialogFragment = ARouter.getInstance().build("/pay/PayCancelDialogFragment")
                .navigation(this) as PayCancelDialogFragment
            val supportFragmentManager = supportFragmentManager
            payCancelDialogFragment.show(supportFragmentManager, "payCancelDialogFragment")
            payCancelDialogFragment.setOnSelectListener(object : PayCancelDialogFragment.OnSelectListener {
                override fun buyAtNow(dialog: DialogFragment) {
                    //通知web生成订单
                    binding.webView?.evaluateJavascript("javascript:window.callbackMap.notifyCreateOrder()", null)
                    dialog.dismiss()
                }

                override fun cancel(dialog: DialogFragment) {
                    dialog.dismiss()
                }
            })
        }
    }

    //支付完成进行的操作
    fun payFinished(state: Int) {
        XLog.d(TAG, "state : $state")
        // The work is posted to the UI thread because the WebView and dialogs must be touched
        // there. State 2 repeats the RESULT_OK path; any other state shows the cancel dialog.
        runOnUiThread {
            //2表示支付成功
            if (state == 2) {
                hasBuySuccess = true
                binding.webView?.evaluateJavascript("javascript:window.callbackMap." + payOrderInfo.payCallBack + "({\"result\":\"success\"})", null)
                //支付成功，重新拉取用户信息
                maodouWebViewJs?.handleIdiomMessage("{\"func\":\"refreshUserInfo\"}")
            } else {
                showPayCancelDialog()
            }
        }
    }

}
