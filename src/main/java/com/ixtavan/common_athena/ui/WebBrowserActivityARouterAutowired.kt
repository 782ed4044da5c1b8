/*
 * Assigns WebBrowserActivity.url from the intent's "url" extra when ARouter's inject runs. It
 * keeps the current value when there are no extras or no such key.
 */
package com.ixtavan.common_athena.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WebBrowserActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    @Suppress("deprecation")
    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any target that is not a WebBrowserActivity.
        val substitute = target as WebBrowserActivity

        substitute.url = if (substitute.intent.extras == null) substitute.url
        else substitute.intent.extras!!.getString("url", substitute.url)

    }
}
