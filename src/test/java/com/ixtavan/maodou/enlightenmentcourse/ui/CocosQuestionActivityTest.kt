/*
 * Checks that on the phone home the bridge's openCocosQuestion starts a separate question screen.
 * The test writes an index.html into the folder that DownloadResManager gives for course 7,
 * question 101. It then calls the learn tab's bridge with JSON naming both ids. The started intent
 * must carry CocosJumpModel(7, 101) under "jumpmodel", and the opened screen's web view must load
 * the written HTML.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import android.view.View
import android.webkit.WebView
import com.ixtavan.maodou.enlightenmentcourse.R
import com.ixtavan.maodou.enlightenmentcourse.bean.CocosJumpModel
import com.ixtavan.maodou.enlightenmentcourse.js.WebViewJs
import com.ixtavan.maodou.enlightenmentcourse.manager.DownloadResManager
import com.ixtavan.maodou.enlightenmentcourse.scene.MainScene
import com.ixtavan.maodou.enlightenmentcourse.scene.TabChildScene
import host.agreeToPrivacy
import host.idleUntil
import host.launchApp
import host.nextStartedActivity
import host.open
import host.startWithASignedInUser
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** On the phone home a downloaded Cocos question opens in its own screen. */
@RunWith(RobolectricTestRunner::class)
class CocosQuestionActivityTest {

    @Test
    fun onThePhoneHomeTheQuestionOpensInItsOwnScreen() {
        val server = startWithASignedInUser()
        agreeToPrivacy(launchApp())
        val home = open<HomeActivity>(nextStartedActivity())
        val learn = (home.sceneDelegate.groupScene as MainScene).findSceneByTag<TabChildScene>(R.id.menu_learn.toString())!!
        val page = shadowOf(learn.webviewBinding.viewPagerItemWebview).getJavascriptInterface("maodou") as WebViewJs
        // Writes the question's page into its folder, creating the parent folders first so that
        // the write succeeds.
        File(DownloadResManager.getInstance().getFolderPath(7, 101), "index.html").apply { parentFile!!.mkdirs() }.writeText("<h1>Question 101</h1>")

        page.openCocosQuestion("""{"courseId": 7, "questionData": {"questionId": 101}}""")
        val intent = nextStartedActivity()
        assertEquals(CocosQuestionActivity::class.java.name, intent.component?.className)
        assertEquals(CocosJumpModel(7, 101), intent.getParcelableExtra<CocosJumpModel>("jumpmodel"))
        val question = open<CocosQuestionActivity>(intent)
        // The layout holds the SDK's web view. Its view property gives the platform WebView that
        // the shadow records loads on.
        val view = question.findViewById<View>(R.id.questionWebView) as com.tencent.smtt.sdk.WebView
        // The page is loaded as data with a base URL, so the check reads the data of the last such
        // load until it contains the written heading.
        idleUntil("the question") { shadowOf(view.view as WebView).lastLoadDataWithBaseURL?.data?.contains("Question 101") == true }
        server.stop()
    }
}
