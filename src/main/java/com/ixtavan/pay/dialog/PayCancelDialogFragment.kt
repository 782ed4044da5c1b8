/*
 * Shows a full-screen dialog again after a payment is cancelled, built from a JSON config stored
 * under "payRetainAgainPop" in the config MMKV store. onViewCreated makes the window background
 * transparent and wires the close icon and the image taps to a caller-supplied OnSelectListener.
 * Then initView parses the config into a CommonDialogModel, loads its image with Glide, plays its
 * audio and reports a pop-up event tagged with the entrance mode. If the config string is null or
 * empty, the dialog dismisses itself. The caller sets the listener and decides, through it,
 * whether to close the dialog.
 */
package com.ixtavan.pay.dialog

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.ixtavan.common_library.CommonDialogModel
import com.ixtavan.common_library.activity.BaseDialogFragment
import com.ixtavan.common_library.ext.setOnClickListenerWithoutEffect
import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.common_library.utils.MediaUtil
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.pay.databinding.FragmentPayCancelDialogBinding
import com.ixtavan.report.ReportConstants
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import java.util.HashMap

/**
 * 支付 --> 取消了 --> 再次推出
 */
class PayCancelDialogFragment : BaseDialogFragment() {

    /**
     * Assigned in onCreateView and read in onViewCreated, the click handlers and the Glide
     * callback, so nothing may touch it before onCreateView runs.
     */
    lateinit var fragmentPayCancelDialogBinding: FragmentPayCancelDialogBinding
    private var onSelectListener: OnSelectListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the fragment's own layoutInflater and no parent, and the returned root
        // becomes the dialog's content.
        fragmentPayCancelDialogBinding = FragmentPayCancelDialogBinding.inflate(layoutInflater)
        return fragmentPayCancelDialogBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window background stops the dialog's default frame from showing around the
        // image.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCanceledOnTouchOutside(true)
        // Listeners are registered before initView, which may dismiss the dialog right away when
        // no config is stored.
        initListener()
        initView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private fun initView() {
        // Returns null when the key was never written, which falls through to the dismiss branch
        // below.
        val payPopString = MMKVManager.getConfigMMKV().decodeString("payRetainAgainPop")
        if (!payPopString.isNullOrEmpty()) {
            // Gson can return null here, for example for the literal JSON null, which is why the
            // fields below are read with safe calls.
            val bean = Gson().fromJson(payPopString, CommonDialogModel::class.java)
            XLog.d(TAG, "bean:$bean")
            // TextUtils.isEmpty treats both null and "" as empty, so no image load starts without
            // a URL.
            if (!TextUtils.isEmpty(bean?.imageUrl)) {
                //图片
                Glide.with(this)
                    .asBitmap()
                    .load(bean?.imageUrl)
                    .into(object : CustomViewTarget<ImageView, Bitmap>(fragmentPayCancelDialogBinding.bgImageView) {
                        // Load failures and clears are ignored, so the view keeps whatever it
                        // already showed.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                        }

                        override fun onResourceCleared(placeholder: Drawable?) {
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            XLog.d(TAG, "w : ${resource.width}  h ${resource.height}")
                            fragmentPayCancelDialogBinding.bgImageView.setImageBitmap(resource)
                            //根据图片动态修改图片大小
                            val layoutParams = fragmentPayCancelDialogBinding.bgImageView.layoutParams
                            // Scales the height so the image keeps its aspect ratio at full screen
                            // width: a 1080 px wide screen and a 750x1000 image give 1080*1000/750
                            // = 1440 px. The multiplication comes before the division to keep
                            // integer precision.
                            layoutParams.height =
                                (ScreenUtils.getScreenWidth() * resource.height / resource.width)
                            fragmentPayCancelDialogBinding.bgImageView.layoutParams = layoutParams//设置
                        }
                    })
            } else {
                XLog.d(TAG, "bean?.imageUrl 为空")
            }

            if (!TextUtils.isEmpty(bean?.audio)) {
                // The isEmpty check above guarantees a non-null audio value, so the non-null
                // assertion holds here.
                MediaUtil.playMp3(bean?.audio!!, 2)
            } else {
                XLog.d(TAG, "bean?.audio 为空")
            }
            // The entrance mode is stored in the base class before the report reads it back, and
            // the click report in initListener reads the same value later.
            setEntranceMode(bean!!.entrancemode)
            val hashMap = HashMap<String, Any>()
            hashMap["entrance_mode"] = getEntranceMode()
            ReportConstants.report("idiom_pop_up_window", ReportConstants.createJSONObject(hashMap))
        } else {
            XLog.d(TAG, "ConfigManager payPopMap 不包含 payBack ")
            dismiss()
        }
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
       // The close tap only forwards to the listener with this dialog; dismissing is up to the
       // caller.
       fragmentPayCancelDialogBinding.payCloseImageView.setOnClickListenerWithoutEffect {
            onSelectListener?.cancel(this@PayCancelDialogFragment)
        }
        // Tapping the image counts as a buy action: the listener is called first, then the click
        // event is reported with the stored entrance mode.
        fragmentPayCancelDialogBinding.bgImageView.setOnClickListenerWithoutEffect {
            onSelectListener?.buyAtNow(this@PayCancelDialogFragment)
            //上报
            val hashMap = HashMap<String, Any>()
            hashMap["entrance_mode"] = getEntranceMode()
            ReportConstants.report("idiom_click_pop_up_window", ReportConstants.createJSONObject(hashMap))
        }
    }

    override fun needFullScreen(): Boolean {
        return true
    }

    fun setOnSelectListener(onSelectListener: OnSelectListener) {
        this.onSelectListener = onSelectListener
    }

    /**
     * Both callbacks receive the dialog so the caller can dismiss it or act on it.
     */
    interface OnSelectListener {
        fun buyAtNow(dialog: DialogFragment)
        fun cancel(dialog: DialogFragment)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        const val TAG = "PayCancelDialogFragment"
        const val payBeg = "payBeg"

    }
}
