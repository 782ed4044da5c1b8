/*
 * Drives the learn tab's web page through its JavaScript interface, as the page's script would,
 * against a test server and a WeChat app installed by the host helpers. With the app present, each
 * share type must start WeChat's activity with the right scene, title, link and a non-empty
 * thumbnail. A jump must hand the mini program's ids and path to WeChat. After the package is
 * removed, sharing starts nothing and the jump ends in a toast.
 */
package com.baijiahulian.maodou.common_share.utils

import com.ixtavan.maodou.enlightenmentcourse.R
import com.ixtavan.maodou.enlightenmentcourse.js.WebViewJs
import com.ixtavan.maodou.enlightenmentcourse.scene.MainScene
import com.ixtavan.maodou.enlightenmentcourse.scene.TabChildScene
import com.ixtavan.maodou.enlightenmentcourse.ui.HomeActivity
import host.WeChat
import host.agreeToPrivacy
import host.idleUntil
import host.latestToastText
import host.launchApp
import host.nextStartedActivity
import host.open
import host.startWithASignedInUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The home page shares a report to WeChat and opens a mini program, with WeChat in the device and without it
 * (the thumbnail is a real PNG: WeChat refuses a message whose thumbnail it can't take).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WeChatShareTest {

    @Test
    fun thePageSharesToAFriendAndToMomentsAndOpensAMiniProgramOnlyWithWeChat() {
        // These properties supply the app id and mini program id, and the launch check below
        // expects them as the first two values.
        System.setProperty("wechat.app_id", "wx0123456789abcdef")
        System.setProperty("wechat.mini.original_id", "gh_0123456789ab")
        val server = startWithASignedInUser()
        WeChat.install()
        agreeToPrivacy(launchApp())
        val home = open<HomeActivity>(nextStartedActivity())
        // The learn tab's scene is found by its menu id, used as a string tag.
        val learn = (home.sceneDelegate.groupScene as MainScene).findSceneByTag<TabChildScene>(R.id.menu_learn.toString())!!
        // Calling the "maodou" interface object directly runs the same methods the page's script
        // would call.
        val page = shadowOf(learn.webviewBinding.viewPagerItemWebview).getJavascriptInterface("maodou") as WebViewJs
        // imgUrl points at a PNG served by the test server; the other fields are fixed text.
        fun share(type: Int) = page.shareReport(
            """{"type": $type, "shareInfo": {"desc": "本周读了5本", "link": "https://example.com/report", "title": "学习报告",
                "imgUrl": "${server.url()}/files/pop.png", "schemeUrl": ""}}"""
        )
        val jump = """{"jumpType": 2, "mpId": "1", "mpPath": "pages/index/index"}"""

        for (type in 1..2) {
            share(type)
            val sent = nextStartedActivity()
            assertEquals("com.tencent.mm", sent.component?.packageName)
            // scene 0: a friend; 1: moments
            assertEquals(type - 1, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1))
            assertEquals("学习报告", sent.getStringExtra("_wxobject_title"))
            assertEquals("https://example.com/report", sent.getStringExtra("_wxwebpageobject_webpageUrl"))
            assertTrue(sent.getByteArrayExtra("_wxobject_thumbdata")!!.isNotEmpty())
        }
        page.jumpPage(jump)
        // The launch is not recorded at once, so the test idles until WeChat has received it.
        idleUntil("the mini program's launch") { WeChat.handed.any { it.first == "/launchWXMiniprogram" } }
        // Only the first four values are compared: the two ids from the properties, the path, and
        // "0".
        assertEquals(
            listOf("wx0123456789abcdef", "gh_0123456789ab", "pages/index/index", "0"),
            WeChat.handed.first { it.first == "/launchWXMiniprogram" }.second.take(4)
        )

        // Removing the package makes WeChat look uninstalled to the app.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).removePackage("com.tencent.mm")
        share(1)
        // No activity is started for this share at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        page.jumpPage(jump)
        // The jump is expected to show the toast saying WeChat is not installed.
        idleUntil("the toast") { latestToastText() == "您还未安装微信客户端！" }
        server.stop()
    }
}
