/*
 * Builds analytics event payloads, sends them to GrowingIO, and holds the event names and payload
 * key strings that callers pass in. A caller can build a JSONObject from a map with
 * createJSONObject and hand it to report. report logs the event before tracking it. The
 * one-argument report passes null, so the event is tracked with no properties.
 */
package com.ixtavan.report

import com.ixtavan.common_library.utils.XLog
import com.growingio.android.sdk.collection.GrowingIO
import org.json.JSONObject

class ReportConstants {

    companion object {

        /**
         * Copies each map entry into a new JSONObject; with org.json, a null value removes the key
         * instead of storing it, so null-valued entries are missing from the payload.
         */
        fun createJSONObject(keyAndValue: Map<String, Any?>): JSONObject {
            return JSONObject().also {
                for ((key, value) in keyAndValue) {
                    it.put(key, value)
                }
            }
        }

        /**
         * The payload is logged before it is sent; when json is null the elvis branch calls
         * track(event) with no properties.
         */
        fun report(event: String, json: JSONObject?) {
            XLog.d("Report===>", "event : $event  json : ${json?.toString()}")
            json?.let {
                GrowingIO.getInstance().track(event, json)
            } ?: GrowingIO.getInstance().track(event)

        }

        /**
         * Forwards null so the property-less track call is used.
         */
        fun report(event: String) {
            report(event, null)
        }

        /**
         * Each value is the literal event name that is sent, so renaming a constant is harmless
         * but changing its string changes what GrowingIO receives.
         */
        const val idiom_fill_age_page_next = "idiom_fill_age_page_next"
        const val idiom_fill_name_page_next = "idiom_fill_name_page_next"
        const val idiom_fill_sexual_page_start = "idiom_fill_sexual_page_start"
        const val idiom_phone_login_page_click_login = "idiom_phone_login_page_click_login"
        const val idiom_quick_login_page_click_login = "idiom_quick_login_page_click_login"
        const val idiom_quick_login_page_click_other = "idiom_quick_login_page_click_other"
        const val idiom_information_filled = "idiom_information_filled"
        const val idiom_entered_the_container = "idiom_entered_the_container"
        const val idiom_exit_details_page = "idiom_exit_details_page"
        const val idiom_talk_photograph = "idiom_talk_photograph"
        const val idiom_talk_photograph_result = "idiom_talk_photograph_result"
        const val idiom_talk_cancel_photograph = "idiom_talk_cancel_photograph"
        const val idiom_talk_cancel_photograph_result = "idiom_talk_cancel_photograph_result"
        const val idiom_click_pop_up_window = "idiom_click_pop_up_window"
        const val idiom_pop_up_window = "idiom_pop_up_window"
        const val improve_information_method = "improve_information_method"
        const val idiom_browse_fill_age_page = "idiom_browse_fill_age_page"
        const val idiom_browse_fill_name_page = "idiom_browse_fill_name_page"
        const val idiom_browse_fill_sexual_page = "idiom_browse_fill_sexual_page"
        const val condition = "condition"
        /**
         * The sent string is "entrance_mode", not the constant's name.
         */
        const val sub_event_entrance_mode = "entrance_mode"
        const val idiom_container_loaded_fail = "idiom_container_loaded_fail"
        const val idiom_container_loaded_success = "idiom_container_loaded_success"
        const val idiom_pay_fail = "idiom_pay_fail"
        const val idiom_phone_login_page_pass = "idiom_phone_login_page_pass"
        const val idiom_phone_login_page_no_pass = "idiom_phone_login_page_no_pass"
        const val idiom_browse_phone_login_page = "idiom_browse_phone_login_page"
        const val idiom_browse_quick_login_page = "idiom_browse_quick_login_page"
        const val qmhk_launch_app = "qmhk_launch_app"
        const val qmhk_pop_up_window = "qmhk_pop_up_window"
        const val qmhk_click_window = "qmhk_click_window"

        const val idiom_pop_up_cashier = "idiom_pop_up_cashier"

    }

}
