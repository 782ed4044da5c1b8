/*
 * Shows an upgrade dialog for a DynamicResource and, on confirm, either sends the user to an app
 * store (at most twice) or downloads the APK on an IO coroutine through ResourceManager. The
 * download's MD5 is checked, then the system installer is opened through a FileProvider URI. On
 * Android O and later, the unknown-sources permission is checked first, and the settings result
 * re-enters installApp. The `file` field is set when a cached copy matches or a download starts,
 * and install reads it. uploadType 2 makes the dialog non-cancelable and turns failures into
 * resetting the buttons instead of dismissing.
 */
package com.ixtavan.maodouldiom.resource.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.ixtavan.common_library.activity.BaseDialogFragment
import com.ixtavan.common_library.app.AppConfig
import com.ixtavan.common_library.ext.setOnClickListenerWithEffect
import com.ixtavan.common_library.utils.MarketTools
import com.ixtavan.common_library.utils.Md5Util
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.maodouldiom.resource.bean.DynamicResource
import com.ixtavan.maodouldiom.resource.databinding.FragmentAppUpgradeDialogBinding
import com.ixtavan.maodouldiom.resource.manager.BaseResource
import com.ixtavan.maodouldiom.resource.manager.RemoteResource
import com.ixtavan.maodouldiom.resource.manager.ResourceManager
import com.meituan.android.walle.WalleChannelReader
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MaodouAppUpgradeDialogFragment : BaseDialogFragment() {

    companion object {
        const val KEY_VERSION = "key_version"
        const val TAG = "MaodouAppUpgradeDialogFragment"
        const val REQUEST_CODE_INSTALL = 212

        /**
         * The only place KEY_VERSION is put into the arguments; creating the fragment any other
         * way makes requireArguments in initData throw.
         */
        @JvmStatic
        fun newInstance(appVersion: DynamicResource): MaodouAppUpgradeDialogFragment {
            val args = Bundle()
            args.putSerializable(KEY_VERSION, appVersion)
            val fragment = MaodouAppUpgradeDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned in onCreateView, so any access before the view exists throws.
     */
    private lateinit var mUpgradeViewBinding: FragmentAppUpgradeDialogBinding

    /**
     * Null until a matching cached APK is found or a download starts; installApp treats null as
     * nothing to install.
     */
    var file: File? = null

    /**
     * Assigned in initData during onViewCreated; the click listeners and the launcher callback
     * read it only after that.
     */
    lateinit var appVersion: DynamicResource

    private var openToAppStore = 0  //跳转应用商店次数
    private val maxOpenAppStore = 2  //最多跳转应用商店2次

    // uploadType 2 means a forced upgrade
    private val installActivityLauncher: ActivityResultLauncher<Uri> =
        registerForActivityResult(InstallActivityResultContract()) {
            // Registered in a field initializer because AndroidX requires registration before the
            // fragment is created.
            XLog.d(TAG, "installActivityLauncher $it")
            // True only when the settings screen returned RESULT_OK. Otherwise an optional upgrade
            // closes, and a forced one shows the confirm button again for a retry.
            if (it) {
                installApp()
            } else {
                if (appVersion.uploadType != 2) {
                    dismiss()
                } else {
                    resetStatus()
                }
            }
        }

    /**
     * Turns a package URI into the manage-unknown-sources settings intent; parseResult ignores the
     * returned intent and reports only RESULT_OK.
     */
    class InstallActivityResultContract : ActivityResultContract<Uri, Boolean>() {

        override fun createIntent(context: Context, input: Uri): Intent {
            // The input is the "package:" URI built in checkAndInstall, so settings opens for this
            // app's own entry.
            return Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            XLog.d(TAG, "InstallActivityResultContract parseResult $resultCode")
            return resultCode == Activity.RESULT_OK
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the dialog fragment attaches the returned root itself.
        mUpgradeViewBinding = FragmentAppUpgradeDialogBinding.inflate(inflater, container, false)
        return mUpgradeViewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the window background so only the layout's own drawing shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // initData must run first, since initView and initListener both read appVersion.
        initData()
        initView(view)
        initListener()
    }

    private fun initData() {
        // A missing entry yields null, and the non-null cast then throws.
        appVersion = requireArguments().get(KEY_VERSION) as DynamicResource
    }

    private fun initListener() {
        mUpgradeViewBinding.cancelBtn.setOnClickListenerWithEffect {
            dismiss()
            // For a forced upgrade, cancelling also closes the host activity.
            if (appVersion.uploadType == 2) {
                requireActivity().finish()
            }
        }
        mUpgradeViewBinding.confirmBtn.setOnClickListenerWithEffect {
            // The progress view replaces the confirm view only when a download coroutine was
            // launched; a store jump or an empty URL leaves confirm visible.
            if (startDownload()) {
                mUpgradeViewBinding.confirmLayout.visibility = View.GONE
                mUpgradeViewBinding.upgradleDialogInclude.downloadProgressLayout.visibility = View.VISIBLE
                mUpgradeViewBinding.upgradleDialogInclude.downloadProgressLayout.setBackgroundColor(
                    Color.TRANSPARENT
                )
            }
        }
    }

    /**
     * Returns false only when the file exists and its MD5 equals appVersion.md5; a missing file or
     * a different hash means download.
     */
    private suspend fun checkNeedDownload(filePath: String): Boolean {
        val file = File(filePath)
        if (file.exists()) {
            val fileMD5 = Md5Util.getFileMD5String(file)
            if (fileMD5 == appVersion.md5) {
                return false
            }
        }
        return true
    }

    private fun startDownload(): Boolean {
        val channel = WalleChannelReader.getChannel(AppConfig.application)
        // A null channel from the APK's Walle data becomes an empty string for MarketTools.
        val channelName = channel ?: ""
        // Short-circuit order: once two store jumps have succeeded, gotoAppStore is no longer
        // called. For example, taps one and two open the store, and tap three downloads. A store
        // that cannot be opened does not count and falls straight through to the download.
        if (openToAppStore < maxOpenAppStore && MarketTools.gotoAppStore(
                channelName,
                requireContext()
            )
        ) {
            openToAppStore++
            XLog.d(TAG, "openToAppStore $openToAppStore")
            return false
        }
        if (appVersion.url.isNullOrEmpty()) {
            XLog.d(TAG, "appVersion.url ${appVersion.url}")
            return false
        }
        // Built here and run by lifecycleScope on Dispatchers.IO, so it is cancelled with the
        // fragment's lifecycle.
        val func: suspend CoroutineScope.() -> Unit = func@{
            val remote = RemoteResource().also { resource ->
                resource.url = appVersion.url
                resource.md5 = appVersion.md5 ?: ""
                resource.needUnzip = false
                resource.version = appVersion.version
                resource.typeName = appVersion.typeName
                resource.downloadDirectory = RemoteResource.DownloadDirectory.APP
                resource.useCache = false
                val typeInfo =
                    ResourceManager.getInstance(requireContext())
                        .getResourceTypeInfo(appVersion.typeName)
                // Example: with md5 "abc", zipPath "apk" and fileName "app.apk", the path is
                // filesDir/apk/abc_app.apk, so each build hash gets its own file.
                resource.filePath =
                    requireContext().filesDir.absolutePath + File.separator + typeInfo.zipPath + File.separator + appVersion.md5 + "_" + typeInfo.fileName
            }
            // A verified copy skips the download; the install steps switch to Main because they
            // start activities and touch views.
            if (!checkNeedDownload(remote.filePath ?: "")) {
                XLog.d(TAG, "download already")
                file = File(remote.filePath!!)
                withContext(Dispatchers.Main) {
                    // canRequestPackageInstalls exists only from O, so older versions install
                    // directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        checkAndInstall()
                    } else {
                        installApp()
                    }
                }
                return@func
            }
            // Progress and resetStatus post to the UI thread themselves, so the callbacks do not
            // rely on the thread they arrive on.
            ResourceManager.getInstance(requireContext())
                .asyncGetResource(remote, object : BaseResource.ResourceListener {
                    override fun onResourceSuccess(
                        resource: BaseResource?,
                        result: BaseResource.ResourceResult?
                    ) {
                        // The dialog may be gone by the time the download ends, and requireContext
                        // would then throw.
                        if (!isAdded) return
                        // Hashes the file set in onResourceStart, which is the same path as
                        // remote.filePath.
                        val fileMD5 = Md5Util.getFileMD5String(file)
                        if (fileMD5 == appVersion.md5) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                checkAndInstall()
                            } else {
                                installApp()
                            }
                        } else {
                            XLog.d(TAG, "MD5 ERROR")
                            if (appVersion.uploadType != 2) {
                                dismiss()
                            } else {
                                resetStatus()
                            }
                        }
                    }

                    override fun onResourceFail(
                        resource: BaseResource?,
                        errorCode: Int,
                        msg: String?
                    ) {
                        // Logged before the isAdded check, so failures after the dialog closes are
                        // still recorded.
                        XLog.d(TAG, "errorCode $errorCode, msg $msg")
                        if (!isAdded) return
                        if (appVersion.uploadType != 2) {
                            dismiss()
                        } else {
                            resetStatus()
                        }
                    }

                    override fun onResourceStart(resource: BaseResource?) {
                        file = File(remote.filePath)
                    }

                    override fun onResourceProgressChanged(
                        resource: BaseResource?,
                        progress: Float
                    ) {
                        activity?.runOnUiThread {
                            // Example: a fraction of 0.375 becomes 37, truncated by toInt;
                            // activity?. skips the update once the fragment has detached.
                            mUpgradeViewBinding.upgradleDialogInclude.downloadProgressBar.setProgress(
                                (progress * 100).toInt()
                            )
                        }
                    }
                })
        }
        lifecycleScope.launch(
            Dispatchers.IO,
            block = func
        )
        // Tells the confirm handler to swap in the progress view.
        return true
    }

    public fun install() {
        // Any failure deletes the file, so the next confirm finds no cached copy and downloads
        // again.
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From N, the installer can read the content URI only with this read grant.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            // The authority string must match a FileProvider declared in the manifest, and the
            // file must lie under its configured paths, or getUriForFile throws.
            intent.setDataAndType(
                FileProvider.getUriForFile(
                    requireContext(),
                    "com.ixtavan.maodou.enlightenmentcourse.fileprovider",
                    File(file?.path)
                ),
                "application/vnd.android.package-archive"
            )
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            file?.delete()
        }
    }

    /**
     * Called only on O and later by the callers in this class.
     */
    fun checkAndInstall() {
        val pInfo = requireContext().packageManager
        val canInstall = pInfo.canRequestPackageInstalls()
        XLog.d("AppUpgradeDialogFragment", "startDownload: $canInstall")
        if (canInstall) {
            installApp()
        } else {
            // The result comes back to installActivityLauncher's callback.
            installActivityLauncher.launch(Uri.parse("package:" + requireContext().packageName))
        }
    }

    private fun install2() {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.setDataAndType(
            FileProvider.getUriForFile(
                requireContext(),
                "com.ixtavan.maodou.enlightenmentcourse.fileprovider",
                File(file?.absolutePath)
            ),
            "application/vnd.android.package-archive"
        )
        startActivity(intent)
    }

    //安装应用
    fun installApp() {
        XLog.d(TAG, "installApp ${file?.absolutePath}")
        // With no file, an optional upgrade closes, while a forced one leaves the dialog as it is.
        if (file == null) {
            if (appVersion.uploadType != 2) {
                dismiss()
            }
            return
        }
        install()
        // After the installer opens, an optional upgrade closes; a forced one restores the confirm
        // button so a user who returns without installing can try again.
        if (appVersion.uploadType != 2) {
            XLog.d("AppUpgradeDialogFragment", "不是强制升级，取消弹窗，跳转安装")
            dismiss()
        } else {
            resetStatus()
        }
    }

    private fun initView(view: View?) {
        mUpgradeViewBinding.titleTextView.text = appVersion.upgradeTitle
        // Each "|" in the content becomes a line break; for example, "a|b" shows as two lines.
        mUpgradeViewBinding.tipTextView.text = appVersion.upgradeContent?.replace("|", "\n")
        if (appVersion.uploadType == 2) {
            // Blocks back-press and outside-touch dismissal for forced upgrades.
            isCancelable = false
        }
    }

    fun resetStatus() {
        // Posted to the UI thread so download callbacks can call this from any thread;
        // requireActivity throws once the fragment has detached.
        requireActivity().runOnUiThread {
            mUpgradeViewBinding.confirmLayout.visibility = View.VISIBLE
            mUpgradeViewBinding.upgradleDialogInclude.downloadProgressLayout.visibility = View.GONE
        }
    }

    override fun needFullScreen(): Boolean {
        return true
    }
}
