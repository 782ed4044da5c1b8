package com.ixtavan.maodou.enlightenmentcourse.ui

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.PermissionUtils
import com.bytedance.scene.GroupSceneDelegate
import com.bytedance.scene.GroupSceneUtility
import com.ixtavan.common_library.activity.BaseActivity
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.maodou.enlightenmentcourse.R
import com.ixtavan.maodou.enlightenmentcourse.databinding.RequestPermissionLayoutBinding
import com.ixtavan.maodou.enlightenmentcourse.scene.MainScene
import com.ixtavan.maodou.enlightenmentcourse.utils.WebViewInitManager
import com.ixtavan.maodou.enlightenmentcourse.viewmodel.MainModel
import com.ixtavan.network.http.respone.LoginOutEvent
import com.ixtavan.pay.PaySuccessEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The phone home (route /app/MainActivity): layout activity_main hosting the root scene MainScene
 * (bottom tabs). Extras `pre_load_phone_status` and `url` are not read here. Holds the activity-scoped
 * MainModel that the tab scenes share.
 */
class HomeActivity : BaseActivity() {

    companion object {
        const val TAG = "HomeActivity"

        /** Set to have MainScene switch to the second-to-last tab on the next redeemSuccess. */
        var IS_TAB_CHANGE: Boolean = false
    }

    private lateinit var mainModel: MainModel

    /** Holds the root scene, MainScene (groupScene). */
    lateinit var sceneDelegate: GroupSceneDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mainModel = ViewModelProvider(this).get(MainModel::class.java)
        sceneDelegate = GroupSceneUtility.setupWithActivity(this, MainScene::class.java).toView(R.id.scene_container).build()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /** WebViewJs.downloadApp finished: install the APK (FileProvider uri). */
    fun checkInstallPermission(uri: Uri) {
        installApk(uri)
    }

    /**
     * H5 getVoicePermission: asks for RECORD_AUDIO after a notice (request_permission_layout) and
     * answers the page in front with getVoicePermissionCallback({"hasAuth":…}).
     */
    fun requestPerssionForJS() {
        if (PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
            answerVoicePermission(true)
            return
        }
        val notice = RequestPermissionLayoutBinding.inflate(layoutInflater)
        notice.surePermissionBtn.setOnClickListener {
            PermissionUtils.permission(Manifest.permission.RECORD_AUDIO)
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        (notice.root.parent as? ViewGroup)?.removeView(notice.root)
                        answerVoicePermission(true)
                    }

                    override fun onDenied() {
                        (notice.root.parent as? ViewGroup)?.removeView(notice.root)
                        answerVoicePermission(false)
                    }
                }).request()
        }
        addContentView(notice.root, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
    }

    /** The page that asked is in a shown tab: answer the shown web views. */
    private fun answerVoicePermission(hasAuth: Boolean) {
        shownWebViews(window.decorView).forEach { it.sendVoicePermissionResult(hasAuth) }
    }

    /** The web views of the shown tab; the decor's own visibility is left aside (hidden while another screen is on top). */
    private fun shownWebViews(view: View): List<WebView> = when {
        view !== window.decorView && view.visibility != View.VISIBLE -> emptyList()
        view is WebView -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { shownWebViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** WebViewJs.changeAvatar: CameraTransferActivity answers {"url": path} in extra changeAvatar, as in CommonWebViewActivity. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CommonWebViewActivity.REQUEST_CHANGE_AVATAR && resultCode == RESULT_OK) {
            val avatar = data?.getStringExtra("changeAvatar") ?: return
            shownWebViews(window.decorView).forEach { WebViewInitManager().callFunctionForJS(it, "changeAvatar", avatar) }
        }
    }

    /** Logout (WebViewJs.logout, ExceptionUtil): the login screen takes over. */
    @Subscribe
    fun onLogout(event: LoginOutEvent) {
        XLog.d(TAG, "onLogout")
        finish()
    }

    /** A purchase (PayHelper) or a redemption (WebViewJs.redeemSuccess): the tabs refresh rights. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccess(event: PaySuccessEvent) {
        XLog.d(TAG, "onPaySuccess ${event.payType}")
        if (event.payType == PaySuccessEvent.TYPE_PAY) {
            mainModel.paySuccess.value = true
        } else {
            mainModel.redeemSuccess.value = true
        }
    }
}
