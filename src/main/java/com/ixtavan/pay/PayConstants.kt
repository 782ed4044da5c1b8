/*
 * Holds string keys for passing values between screens. PayHelper uses ORDER_NUMBER and ORDER_INFO
 * as the argument keys when it routes to the pay dialog.
 */
package com.ixtavan.pay

/**
 * 支付相关常量
 */
class PayConstants {

    class BundleKey {
        companion object{
            const val POEM_DATA ="poem_data"
            const val IMG_ID = "imgId"
            const val SESSION = "session"
            const val RECORD_SINGLE = "record_single"
            const val RECORD_AGAIN = "record_again"
            const val HAS_WORKS = "has_works"
            const val QUESTION_NUMBER = "question_number"
            const val FROM = "from"
            const val PRICE = "price"
            const val PAY_SUCCESS = "pay_success"
            const val PERMISSION = "permission"
            const val ORDER_NUMBER = "order_number"
            const val ORDER_INFO = "order_info"
        }
    }
}
