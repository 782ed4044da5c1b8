/*
 * Payment event carrying payType; PayHelper posts it through EventBus with TYPE_PAY.
 */
package com.ixtavan.pay

class PaySuccessEvent(val payType: Int) {
    companion object {
        const val TYPE_PAY = 0
        const val TYPE_REDEEM = 1
    }
}
