/*
 * Shows a payment-retention dialog built from the JSON config under "payRetainPop" in the config
 * MMKV store, using the same layout binding as the cancel dialog. onViewCreated wires the close
 * area and the image to a caller-supplied OnSelectListener. It then runs initView, which parses
 * the config, loads the image with Glide, plays the audio, reports a pop-up event and dismisses
 * the dialog if the config is missing. It also records when the view was set up. onResume forces
 * the close icon to 41dp square, and onDestroy releases the audio player started by initView.
 */
package com.ixtavan.pay.dialog

import android.annotation.SuppressLint
import android.graphics.Bitmap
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
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import java.util.HashMap

/**
 * 支付挽留弹窗
 */
class PayStayDetailDialogFragment : BaseDialogFragment() {


    /**
     * Inflated from the cancel dialog's layout, so both dialogs share the same views; it is
     * assigned in onCreateView and must not be read before then.
     */
    lateinit var fragmentPayStayDialogBinding: FragmentPayCancelDialogBinding
    private var onSelectListener: OnSelectListener? = null
    /**
     * Epoch milliseconds stamped at the end of onViewCreated, and 0 until then.
     */
    private var time: Long = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentPayStayDialogBinding = FragmentPayCancelDialogBinding.inflate(layoutInflater)
        return fragmentPayStayDialogBinding.root

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unlike the cancel dialog, the window background is left as is.
        dialog?.setCanceledOnTouchOutside(true)
        initListener()
        initView()
        time = System.currentTimeMillis()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops and frees the player that playMp3 in initView may have started, so audio does not
        // outlive the dialog.
        MediaUtil.releasePlayer()
    }

    private fun initView() {
        // This key differs from the one the cancel dialog reads, so the two pop-ups are configured
        // separately.
        val payPopString = MMKVManager.getConfigMMKV().decodeString("payRetainPop")
        if (!payPopString.isNullOrEmpty()) {
            val bean = Gson().fromJson(payPopString, CommonDialogModel::class.java)
            XLog.d(TAG, "bean:$bean")
            // Skips the image load when the URL is null or empty.
            if (!TextUtils.isEmpty(bean?.imageUrl)) {
                //图片
                Glide.with(this).asBitmap().load(bean?.imageUrl)
                    .into(object : CustomViewTarget<ImageView, Bitmap>(fragmentPayStayDialogBinding.bgImageView) {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                        }

                        override fun onResourceCleared(placeholder: Drawable?) {
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            XLog.d("PayCancelDialogFragment", "w : ${resource.width}  h ${resource.height}")
                            fragmentPayStayDialogBinding.bgImageView.setImageBitmap(resource)
                            //根据图片动态修改图片大小
                            val layoutParams = fragmentPayStayDialogBinding.bgImageView.layoutParams
                            // Keeps the aspect ratio at full screen width: a 1080 px screen and an
                            // 800x600 image give 1080*600/800 = 810 px of height.
                            layoutParams.height = ScreenUtils.getScreenWidth()*resource.height / resource.width
                            fragmentPayStayDialogBinding.bgImageView.layoutParams = layoutParams//设置
                        }
                    })
            } else {
                XLog.d(TAG, "bean?.imageUrl 为空")
            }

            if (!TextUtils.isEmpty(bean?.audio)) {
                // Non-null is guaranteed by the isEmpty check just above.
                MediaUtil.playMp3(bean?.audio!!, 2)
            } else {
                XLog.d(TAG, "bean?.audio 为空")
            }
            // Must run before the report below, which reads the mode back through getEntranceMode,
            // as the click report does later.
            setEntranceMode(bean!!.entrancemode)
            val hashMap = HashMap<String, Any>()
            hashMap["entrance_mode"] = getEntranceMode()
            ReportConstants.report("idiom_pop_up_window", ReportConstants.createJSONObject(hashMap))

        } else {
            XLog.d(TAG, "ConfigManager payPopMap 不包含 payBack ")
            // With no config there is nothing to show, so the dialog closes itself.
            dismiss()
        }
    }


    override fun onResume() {
        super.onResume()
        // onResume runs after onViewCreated and on every return to the foreground, so this size
        // overrides the layout's each time. At density 3, 41dp becomes 123 px.
        val layoutParams = fragmentPayStayDialogBinding.payCloseImageView.layoutParams
        layoutParams.width = SizeUtils.dp2px(41f)//dp转px
        layoutParams.height = SizeUtils.dp2px(41f)//dp转px
        fragmentPayStayDialogBinding.payCloseImageView.layoutParams = layoutParams
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        // The tap target is the container payCloseImageViewLayout, not the icon itself, and
        // closing is left to the listener.
        fragmentPayStayDialogBinding.payCloseImageViewLayout.setOnClickListenerWithoutEffect { onSelectListener?.cancel(this@PayStayDetailDialogFragment) }
        fragmentPayStayDialogBinding.bgImageView.setOnClickListenerWithoutEffect {
            // The listener is notified before the click event is reported with the stored entrance
            // mode.
            onSelectListener?.buyAtNow(this@PayStayDetailDialogFragment)
            //上报
            val hashMap = HashMap<String, Any>()
            hashMap["entrance_mode"] = getEntranceMode()
            ReportConstants.report("idiom_click_pop_up_window", ReportConstants.createJSONObject(hashMap))
        }
    }

    override fun needFullScreen(): Boolean {
        return true
    }

    /**
     * Must be called before the user taps, since taps with no listener only report.
     */
    fun setOnSelectListener(onSelectListener: OnSelectListener) {
        this.onSelectListener = onSelectListener
    }

    /**
     * Both callbacks receive this dialog so the caller can dismiss it.
     */
    interface OnSelectListener {
        fun buyAtNow(dialog: DialogFragment)
        fun cancel(dialog: DialogFragment)
    }

    companion object {
        const val TAG = "PayStayDetailDialogFragment"
        const val payBack = "payBack"
        const val PARAM_IS_XIWO = "isXiwo"
    }
}
