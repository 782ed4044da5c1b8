/*
 * Shows a bottom-anchored payment sheet that summarizes one order, lets the user pick one of two
 * pay types, and passes the order to ThirdPay.pay. The caller supplies the order through fragment
 * arguments. onViewCreated then calls initData to fill the price rows, and after that initListener
 * to wire the click and check handlers. The checked button in selectPayWayRg is copied into
 * payType, which the pay button reads. When the dialog closes, any registered OnDismissListener
 * learns whether it closed through the pay button.
 */
package com.ixtavan.pay.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.DialogFragment

import com.ixtavan.common_library.utils.XLog
import com.ixtavan.pay.R
import com.ixtavan.pay.bean.PayOrderInfo
import com.ixtavan.pay.databinding.FragmentPayDialogBinding
import com.ixtavan.report.ReportConstants
import com.baijiahulian.pay.sdk.third.ThirdPay
import com.baijiahulian.pay.sdk.third.ThirdPay.PayType

/**
 * The same instance handles clicks for both pay-way rows and the pay button, and onClick tells
 * them apart by comparing view references.
 */
class PayDialogFragment : DialogFragment(), View.OnClickListener {
    companion object {
        const val TAG = "PayDialogFragment"
        const val REQUEST_CODE = 1001
    }

    private var onDismissListener: OnDismissListener? = null

    private var orderNumber = 0L
    private var price = 0f
    private var payOrderInfo: PayOrderInfo = PayOrderInfo()
    /**
     * Starts as PAY_WEIXIN to match the button that initData checks, because that check happens
     * before the group listener exists.
     */
    private var payType = PayType.PAY_WEIXIN

    /**
     * Set to true only by the pay button, just before dismiss(). Any other way of closing the
     * dialog, such as touching outside it, leaves it false.
     */
    private var isGoToPayInitiative = false

    private lateinit var fragmentPayDialogBinding: FragmentPayDialogBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The title feature has to be removed before the content view is attached, so this runs
        // ahead of inflating the binding.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        fragmentPayDialogBinding = FragmentPayDialogBinding.inflate(layoutInflater)
        return fragmentPayDialogBinding.root;
    }

    override fun onStart() {
        super.onStart()
        // Clearing the decor padding and setting MATCH_PARENT width lets the sheet span the full
        // screen width, pinned to the bottom edge.
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        val window: Window? = dialog?.window
        val layoutParams = window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams?.gravity = Gravity.BOTTOM
        layoutParams?.windowAnimations = R.style.BottomDialogAnimation
        window?.attributes = layoutParams
        window?.setBackgroundDrawable(ColorDrawable())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated runs before onStart, so the background drawable set in onStart is the one
        // that stays.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCanceledOnTouchOutside(true)

        initData()
        initListener()

        ReportConstants.report("idiom_pop_up_cashier")
    }

    fun initData() {
        // getLong yields 0 when the key is absent, but the call chain needs arguments to be
        // non-null.
        orderNumber = arguments?.getLong("order_number")!!

        // A missing order_info falls back to an empty PayOrderInfo, so the rows below still
        // render, using its default values.
        val payOrderInfo = arguments?.getParcelable<PayOrderInfo>("order_info") ?: PayOrderInfo()
        this@PayDialogFragment.payOrderInfo = payOrderInfo
        price = payOrderInfo.productPrice
        XLog.d(TAG, "payOrderInfo:$payOrderInfo")

        fragmentPayDialogBinding.productName.text = payOrderInfo.productName
        // The discount shown is the list price minus the sale price, formatted to one decimal. For
        // example, productPricing 99.0 and productPrice 79.0 give "20.0". A null productPricing
        // gives "0.0".
        val productFavorableStr: String = String.format(
            "%.1f", (payOrderInfo.productPricing ?: payOrderInfo.productPrice) - payOrderInfo.productPrice
        )
        val couponAmount: Float
        // Only the value 1 enables the coupon branch; any other value hides the coupon rows.
        if (payOrderInfo.isCanUseCoupon == 1) {
            //可用优惠券,优惠券金额
            fragmentPayDialogBinding.productOriginalPrice.text = if (payOrderInfo.productPricing == null)
                payOrderInfo.productPrice.toString()
            else
                payOrderInfo.productPricing.toString()
            // A null couponInfo counts as a 0 coupon, so the total is just productPrice.
            couponAmount = payOrderInfo.couponInfo?.couponAmount ?: 0f
            XLog.d(TAG, "折扣:$couponAmount")
            fragmentPayDialogBinding.couponAccount.text =
                String.format(
                    getString(R.string.coupon_name_and_discount),
                    payOrderInfo.couponInfo?.couponName ?: "",
                    couponAmount.toString()
                )
            fragmentPayDialogBinding.productFavorable.text =
                String.format(getString(R.string.coupon_discount_money), productFavorableStr.toString())
            // The total is computed with no lower bound. For example, price 79.0 minus coupon 10.0
            // shows "69.0".
            fragmentPayDialogBinding.productTotalPrice.text =
                String.format(getString(R.string.price), (payOrderInfo.productPrice - couponAmount).toString())
        } else {
            //不可用优惠券
            fragmentPayDialogBinding.productOriginalPrice.text = if (payOrderInfo.productPricing == null)
                payOrderInfo.productPrice.toString()
            else
                payOrderInfo.productPricing.toString()
            couponAmount = 0.0f
            val productFavorableStr: String = String.format(
                "%.1f", (payOrderInfo.productPricing ?: payOrderInfo.productPrice) - payOrderInfo.productPrice
            )
            XLog.d(TAG, "折扣:$couponAmount")
            fragmentPayDialogBinding.productFavorable.text =
                String.format(getString(R.string.coupon_discount_money), productFavorableStr.toString())
            fragmentPayDialogBinding.couponAccount.text =
                String.format(getString(R.string.coupon_discount_money), 0.0.toString())
            // Hides both the coupon label and its value, so the text set just above is never
            // shown.
            fragmentPayDialogBinding.couponAccount.visibility = View.GONE
            fragmentPayDialogBinding.couponTv.visibility = View.GONE
            fragmentPayDialogBinding.productTotalPrice.text =
                String.format(getString(R.string.price), payOrderInfo.productPrice.toString())
        }
        // Checking the WeChat button here runs before initListener, so the group listener does not
        // fire and payType keeps its default.
        fragmentPayDialogBinding.selectPayWayRg.check(fragmentPayDialogBinding.wxPayWayRb.id)
    }

    private fun initListener() {
        fragmentPayDialogBinding.wxPayWayRl.setOnClickListener(this)
        // Checking either radio button directly is routed back through the group, so the group
        // listener stays the single place that updates payType.
        fragmentPayDialogBinding.wxPayWayRb.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                fragmentPayDialogBinding.selectPayWayRg.check(buttonView.id)
            }
        }

        fragmentPayDialogBinding.zfbPayWayRl.setOnClickListener(this)
        fragmentPayDialogBinding.zfbPayWayRb.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                fragmentPayDialogBinding.selectPayWayRg.check(buttonView.id)
            }
        }

        fragmentPayDialogBinding.payAtNow.setOnClickListener(this)

        // Checked ids other than the two buttons leave payType unchanged.
        fragmentPayDialogBinding.selectPayWayRg.setOnCheckedChangeListener { _, checkedId ->
            XLog.d(TAG, "checkedId: $checkedId")
            when (checkedId) {
                fragmentPayDialogBinding.wxPayWayRb.id -> {
                    payType = PayType.PAY_WEIXIN
                }
                fragmentPayDialogBinding.zfbPayWayRb.id -> {
                    payType = PayType.PAY_ALIPAY
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            fragmentPayDialogBinding.wxPayWayRl -> {
                fragmentPayDialogBinding.selectPayWayRg.check(fragmentPayDialogBinding.wxPayWayRb.id)
            }
            fragmentPayDialogBinding.zfbPayWayRl -> {
                fragmentPayDialogBinding.selectPayWayRg.check(fragmentPayDialogBinding.zfbPayWayRb.id)
            }
            fragmentPayDialogBinding.payAtNow -> {
                //do pay
                isGoToPayInitiative = true
                // Uses orderNumber and price from initData and the current payType. Note that
                // price is productPrice without any coupon deduction.
                ThirdPay.pay(activity, orderNumber, price, payType, REQUEST_CODE)
                // The flag is already set at this point, so the onDismiss triggered here reports
                // true.
                dismiss()
            }
        }
    }

    /**
     * Reports to the listener after the base dismissal. The report fires for every dismissal, not
     * only the one from the pay button.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismiss(isGoToPayInitiative)
    }

    fun setOnDismissListener(onDismissListener: OnDismissListener) {
        this.onDismissListener = onDismissListener
    }


    /**
     * Receives true only when the dialog closed because the user pressed pay.
     */
    interface OnDismissListener {
        fun onDismiss(isGoToPayInitiative: Boolean)
    }
}
