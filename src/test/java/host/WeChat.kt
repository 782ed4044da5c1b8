package host

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * WeChat's app in the device, as the WeChat SDK's install check sees it: the package com.tencent.mm,
 * signed with the certificate that the SDK compares (read from the SDK's own class), naming the
 * activity that takes pay requests. The app itself is not here: what the SDK sends it is only started.
 */
fun installWeChat() {
    val sdk = WXAPIFactory::class.java.getResourceAsStream("WXApiImplComm.class")!!.readBytes()
    val certificate = Regex("308202eb[0-9a-f]+").find(String(sdk, Charsets.ISO_8859_1))!!.value
    val app = ApplicationInfo().apply {
        packageName = "com.tencent.mm"
        metaData = Bundle().apply {
            putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity")
        }
    }
    shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
        packageName = app.packageName
        applicationInfo = app
        signatures = arrayOf(Signature(certificate))
    })
}
