/*
 * Shows a non-fullscreen dialog with the privacy notice, in which three bracketed titles are
 * tappable spans that each open WebViewActivity on a URL from LoginConfigUtils. The binding is
 * inflated in onCreate, returned from onCreateView and filled in onViewCreated, so these steps
 * rely on that lifecycle order. Agreeing stores a "private_protocol" flag in the user MMKV store,
 * dismisses the dialog and notifies agreeProtocolListener with true. Exiting dismisses the dialog,
 * finishes the host activity and notifies the listener with false.
 */
package com.ixtavan.login

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixtavan.common_library.activity.BaseDialogFragment
import com.ixtavan.common_library.ext.setOnClickListenerWithEffect
import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.common_library.utils.dp2px
import com.ixtavan.commonview.NoBaseLineUrlSpan
import com.ixtavan.commonview.OnUrlClickListener
import com.ixtavan.login.databinding.FragmentPrivateProtocolBinding
import com.ixtavan.login.shanyan.LoginConfigUtils

class PrivateProtocolDialogFragment : BaseDialogFragment() {

    companion object {
        const val TAG = "PrivateProtocolDialogFragment"
    }

    /**
     * Receives true from the agree button and false from the exit button, in both cases after
     * dismiss() has been called.
     */
    interface AgreeProtocolListener {
        fun agree(yes: Boolean)
    }

    override fun needFullScreen(): Boolean = false
    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var fragmentBinding: FragmentPrivateProtocolBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent so that onCreateView only has to return the root.
        fragmentBinding = FragmentPrivateProtocolBinding.inflate(layoutInflater)
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Clears the window's default background so only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return fragmentBinding.root
    }

    /**
     * Nullable: if it is never set, both buttons still dismiss the dialog and exit still finishes
     * the activity, but nobody is notified.
     */
    var agreeProtocolListener: AgreeProtocolListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The span covers the whole string, from 0 to length, so the entire bracketed title is
        // clickable; a tap starts WebViewActivity with the terms URL.
        val linkSpan1 = SpannableString("《用户服务协议》").apply {
            setSpan(
                NoBaseLineUrlSpan(
                    requireActivity().getColor(com.ixtavan.common_library.R.color.color_60C7F6),
                    object : OnUrlClickListener {
                        override fun onClick(view: View) {
                            startActivity(
                                WebViewActivity.getIntent(
                                    requireActivity(), LoginConfigUtils.USE_TERMS_URL
                                )
                            )
                        }
                    }),
                0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val linkSpan2 = SpannableString("《个人信息保护政策》").apply {
            setSpan(
                NoBaseLineUrlSpan(
                    requireActivity().getColor(com.ixtavan.common_library.R.color.color_60C7F6),
                    object : OnUrlClickListener {
                        override fun onClick(view: View) {
                            startActivity(
                                WebViewActivity.getIntent(
                                    requireActivity(), LoginConfigUtils.PRIVACY_POLICY_URL
                                )
                            )
                        }
                    }),
                0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Unlike the two literal titles above, this title is read from a string resource; its span
        // also covers the full text.
        val linkSpan3 = SpannableString(requireActivity().getString(com.ixtavan.common_library.R.string.child2)).apply {
            setSpan(
                NoBaseLineUrlSpan(
                    requireActivity().getColor(com.ixtavan.common_library.R.color.color_60C7F6),
                    object : OnUrlClickListener {
                        override fun onClick(view: View) {
                            startActivity(
                                WebViewActivity.getIntent(
                                    requireActivity(), LoginConfigUtils.CHILD_URL
                                )
                            )
                        }
                    }),
                0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Joins a welcome line, the three link spans with their separators, and three numbered
        // points; appending a SpannableString keeps its span in the builder.
        fragmentBinding.privateProtocolTv.text = SpannableStringBuilder().apply {
            append("欢迎您来到毛豆启蒙好课！\n")
            append("\n请您仔细阅读")
            append(linkSpan1)
            append(" 、")
            append(linkSpan2)
            append("和")
            append(linkSpan3)
            append("，我们将严格按照政策内容保护好您的个人信息，感谢您的信任。\n")
            append("\n1、为了提供更好的服务，我们将收集您的设备信息、操作日志、学习情况等信息，用于账户注册、学习诊断、客服与售后等服务。\n")
            append("\n2、在您使用录音、作品等功能时，我们会获取您的麦克风、相册等权限信息。\n")
            append("\n3、未经您的授权，我们不会与任何第三方共享或提供您的信息。")
        }
        // Without LinkMovementMethod the TextView would not pass taps on to the URL spans.
        fragmentBinding.privateProtocolTv.movementMethod = LinkMovementMethod()
        fragmentBinding.agreeBtn.setOnClickListenerWithEffect {
            // The flag is written before dismissing and before calling the listener, so it is
            // already stored when the listener runs.
            MMKVManager.userMMKV.encode("private_protocol", true)
            dismiss()
            agreeProtocolListener?.agree(true)
        }
        fragmentBinding.exitBtn.setOnClickListenerWithEffect {
            dismiss()
            // Closes the host activity as well, not just the dialog.
            requireActivity().finish()
            agreeProtocolListener?.agree(false)
        }
    }

    /**
     * Measures the text with a StaticLayout that is 375dp wide with 14dp text. It subtracts the
     * 155dp visible height to get the scrollable range, then returns early if no dialog exists.
     */
    private fun handleScrollBar() {
        if (dialog == null) {
            return
        }
        val textStr = fragmentBinding.privateProtocolTv.text
        val textWidth = dp2px(375f)
        val textPaint = TextPaint()
        textPaint.textSize = dp2px(14f).toFloat()
        val staticLayout = StaticLayout.Builder.obtain(
            textStr,
            0,
            textStr.toString().length - 1,
            textPaint,
            textWidth
        ).build()
        val textHeight = staticLayout.height
        XLog.d(TAG, "canScrollHeight:$textHeight")
        // Text height beyond the visible part of the scroll view
        val canScrollHeight = textHeight.toFloat() - dp2px(155f)
        // Scales scrollY onto 95dp of bar travel; for example, at density 1 with a text height of
        // 1155px, canScrollHeight is 1000, so scrollY 500 gives translationY 500 × 95 / 1000 =
        // 47.5px.
        fragmentBinding.privateProtocolScroll.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            XLog.d(TAG, "scrollY:$scrollY oldScrollY:$oldScrollY")
            // Map the scroll position onto the scroll bar's 95dp travel
            fragmentBinding.scrollBar.translationY = (scrollY * (dp2px(95f) / canScrollHeight))
        }
    }
}
