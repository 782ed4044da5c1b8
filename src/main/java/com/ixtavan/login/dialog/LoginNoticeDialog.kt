/*
 * Builds a non-touch-cancelable consent dialog whose body links a user service agreement, a
 * personal-information protection policy and a resource-named child agreement, each opening
 * WebViewActivity with a LoginConfigUtils URL. onCreate calls initView, which inflates the
 * binding, fills the image, title and text, and swaps the single confirm button for left/right
 * buttons. Those buttons forward clicks to btnOnClickListener, and the content length decides
 * whether refreshUI shifts the text margin.
 */
package com.ixtavan.login.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixtavan.common_library.ext.setOnClickListenerWithEffect
import com.ixtavan.common_library.utils.dp2px
import com.ixtavan.commonview.NoBaseLineUrlSpan
import com.ixtavan.commonview.OnUrlClickListener
import com.ixtavan.login.R
import com.ixtavan.login.WebViewActivity
import com.ixtavan.login.databinding.LoginNoticeDialogBinding
import com.ixtavan.login.shanyan.LoginConfigUtils
import com.blankj.utilcode.util.StringUtils

class LoginNoticeDialog : Dialog {

    /**
     * Read inside the click lambdas at click time, so it may be set after the dialog is shown;
     * while null, button taps reach no callback.
     */
    var btnOnClickListener: BtnOnClickListener? = null

    /**
     * Assigned only in initView; any access before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loginNoticeDialogBinding: LoginNoticeDialogBinding

    companion object {
        /**
         * Compared with the character count of the built content, not with a count of rendered
         * lines.
         */
        const val MUX_LINE_SIZE = 18
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, theme: Int) : super(context, theme)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        // Must come first because showBottomBtn, refreshUI and every later step read the binding.
        loginNoticeDialogBinding = LoginNoticeDialogBinding.inflate(layoutInflater)
        setContentView(loginNoticeDialogBinding.root)

        // Only outside touches are blocked; the back key still cancels, since cancelable is left
        // at the Dialog default.
        setCanceledOnTouchOutside(false)
        loginNoticeDialogBinding.commonDialogStyleOne.visibility = View.VISIBLE
        showBottomBtn()
        loginNoticeDialogBinding.topImageView.setImageResource(R.drawable.learn_review_class)
        loginNoticeDialogBinding.titleTextView.text = context.getString(R.string.warm_common_tip)
        val contentStr = createLoginNoticeContent()

        loginNoticeDialogBinding.contentTextView.text = contentStr
        // Without a movement method the link spans draw their color but taps on them never reach
        // the span's click handler.
        loginNoticeDialogBinding.contentTextView.movementMethod = LinkMovementMethod()

        loginNoticeDialogBinding.leftBtn.text = context.getString(R.string.common_cancel)
        loginNoticeDialogBinding.rightBtn.text = context.getString(R.string.common_confirm)

        // Fixed text alone is 38 characters (3 + 8 + 1 + 10 + 1 + 15), so this branch runs
        // whatever the child2 string holds.
        if (contentStr.length > MUX_LINE_SIZE) {
            refreshUI()
        }
    }

    private fun showBottomBtn() {
        loginNoticeDialogBinding.confirmBtn.visibility = View.GONE
        loginNoticeDialogBinding.leftBtn.visibility = View.VISIBLE
        loginNoticeDialogBinding.rightBtn.visibility = View.VISIBLE

        // Neither handler dismisses the dialog, so the listener must call dismiss itself if the
        // dialog should close.
        loginNoticeDialogBinding.leftBtn.setOnClickListenerWithEffect {
            btnOnClickListener?.onLeftClick(it)
        }

        loginNoticeDialogBinding.rightBtn.setOnClickListenerWithEffect {
            btnOnClickListener?.onRightClick(it)
        }
    }

    /**
     * Only RelativeLayout or ConstraintLayout params get the 6dp top margin; other param types are
     * reassigned unchanged, and reassigning requests a new layout.
     */
    private fun refreshUI() {
        val layoutParams = loginNoticeDialogBinding.contentTextView.layoutParams
        if (layoutParams is RelativeLayout.LayoutParams) {
            layoutParams.topMargin = dp2px(6f)
        } else if (layoutParams is ConstraintLayout.LayoutParams) {
            layoutParams.topMargin = dp2px(6f)
        }
        loginNoticeDialogBinding.contentTextView.layoutParams = layoutParams
    }

    /**
     * Each link span covers its whole piece from 0 to length with SPAN_EXCLUSIVE_EXCLUSIVE, so
     * plain text appended beside it in the builder does not become part of the link.
     */
    private fun createLoginNoticeContent(): SpannableStringBuilder {
        val userAgreement = SpannableString("《用户服务协议》").apply {
            val urlSpan = NoBaseLineUrlSpan(context.getColor(com.ixtavan.common_library.R.color.color_60C7F6), object : OnUrlClickListener {
                override fun onClick(view: View) {
                    context.startActivity(
                        WebViewActivity.getIntent(context, LoginConfigUtils.USE_TERMS_URL)
                    )
                }
            })
            setSpan(urlSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val privacy = SpannableString("《个人信息保护政策》").apply {
            val urlSpan = NoBaseLineUrlSpan(context.getColor(com.ixtavan.common_library.R.color.color_60C7F6), object : OnUrlClickListener {
                override fun onClick(view: View) {
                    context.startActivity(
                            WebViewActivity.getIntent(context, LoginConfigUtils.PRIVACY_POLICY_URL)
                    )
                }
            })
            setSpan(urlSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Unlike the other two labels, this one is read from a string resource, and its span opens
        // CHILD_URL.
        val chlidAgreement = SpannableString(StringUtils.getString(com.ixtavan.common_library.R.string.child2)).apply {
            val urlSpan = NoBaseLineUrlSpan(context.getColor(com.ixtavan.common_library.R.color.color_60C7F6), object : OnUrlClickListener {
                override fun onClick(view: View) {
                    context.startActivity(
                        WebViewActivity.getIntent(context, LoginConfigUtils.CHILD_URL)
                    )
                }
            })
            setSpan(urlSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Appended order gives: 我同意 + agreement + 、 + policy + 和 + child agreement + closing
        // clause; only the three middle pieces are clickable.
        val ssb = SpannableStringBuilder()
        ssb.append("我同意")
        ssb.append(userAgreement)
        ssb.append("、")
        ssb.append(privacy)

        ssb.append("和")
        ssb.append(chlidAgreement)
        ssb.append("并授权示例学堂提供数字认证服务")
        return ssb
    }

}
