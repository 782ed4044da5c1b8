/*
 * Shows a ViewPager of web pages under a tab strip, one page per entry of pages. When the activity
 * is created, the scene registers on EventBus and installs a PagerAdapter. Its instantiateItem
 * inflates a WebView item and calls loadPage; the tab strip is then linked and each tab gets a
 * custom view. loadPage routes the page's JS calls to this WebView, the hosting HomeActivity and
 * SpeechManager, and loads MAIN_URL with the route as its fragment. Scroll events from the pages
 * turn the pager's drag paging off or back on; the scene unregisters when its view is destroyed.
 */
package com.ixtavan.maodou.enlightenmentcourse.scene

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bytedance.scene.Scene
import com.bytedance.scene.ktx.requireFragmentActivity
import com.ixtavan.maodou.enlightenmentcourse.R
import com.ixtavan.maodou.enlightenmentcourse.databinding.HomeTabItemBinding
import com.ixtavan.maodou.enlightenmentcourse.databinding.ParentSceneViewpagerBinding
import com.ixtavan.maodou.enlightenmentcourse.databinding.ViewpagerItemWebviewBinding
import com.ixtavan.maodou.enlightenmentcourse.js.HorizontalScrollEvent
import com.ixtavan.maodou.enlightenmentcourse.js.OnScrollEvent
import com.ixtavan.maodou.enlightenmentcourse.js.WebViewJSListenerAdapter
import com.ixtavan.maodou.enlightenmentcourse.ui.HomeActivity
import com.ixtavan.maodou.enlightenmentcourse.utils.WebViewInitManager
import com.ixtavan.speech.SpeechManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The discover tab: a title, a tab strip and a pager of bundled H5 pages (discover-pages routes) with
 * the `maodou` bridge. Paging by drag is off while a page reports its own scrolling.
 */
class HomeViewPagerScene : Scene() {

    companion object {
        const val TAG = "HomeViewPagerScene"
        private const val MAIN_URL = "/mqimengweb/discover-pages/index.html"

        /**
         * The cast is unchecked because of erasure, so a T that HomeViewPagerScene does not extend
         * fails where the caller uses the result, not here.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T : Scene> newInstance(index: Int): T {
            val scene = HomeViewPagerScene()
            scene.arguments = Bundle().apply {
                putInt("index", index)
            }
            return scene as T
        }
    }

    /** Tab title and the page's hash route. */
    private val pages = listOf(
        R.string.pager_title to MainScene.PAGE_GOOD_PATH,
        R.string.pager_title_discovery to MainScene.PAGE_GUSHI_PATH
    )

    /**
     * Set in onCreateView; onActivityCreated and the EventBus handlers read it, so they must not
     * run before that.
     */
    lateinit var binding: ParentSceneViewpagerBinding
    /**
     * One manager serves every page; each call passes its own WebView, so answers go back to the
     * page that asked.
     */
    private val webViewInitManager = WebViewInitManager()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        binding = ParentSceneViewpagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registered here and unregistered in onDestroyView, so the scroll handlers run only while
        // binding.vp exists.
        EventBus.getDefault().register(this)
        binding.vp.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size

            // instantiateItem returns the page's root view as its key, so identity is enough to
            // match a view to its key.
            override fun isViewFromObject(view: View, obj: Any) = view === obj

            override fun getPageTitle(position: Int) = requireSceneContext().getString(pages[position].first)

            // Each page is built anew whenever the pager asks for it, so a page that was destroyed
            // and comes back is reloaded from its url.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = ViewpagerItemWebviewBinding.inflate(LayoutInflater.from(container.context), container, false)
                loadPage(page, pages[position].second)
                // Added by hand because inflate was told not to attach; the pager needs the view
                // in the container to show it.
                container.addView(page.root)
                return page.root
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                // The key is the page's root view, as returned by instantiateItem.
                container.removeView(obj as View)
            }
        }
        // The tab strip makes its tabs from the adapter's titles; the loop then swaps each tab's
        // look for a custom view, and ?. skips an index with no tab.
        binding.tablayout.setupWithViewPager(binding.vp)
        for (i in pages.indices) {
            val tab = HomeTabItemBinding.inflate(layoutInflater)
            tab.tabItemTextView.setText(pages[i].first)
            binding.tablayout.getTabAt(i)?.customView = tab.root
        }
    }

    private fun loadPage(page: ViewpagerItemWebviewBinding, route: String) {
        val webView = page.viewPagerItemWebview
        // The listener sends callFunctionForJS back to this page's WebView and sends permission
        // and install requests to the host activity. That activity must be a HomeActivity or the
        // cast throws.
        webViewInitManager.initView(webView, requireFragmentActivity(), object : WebViewJSListenerAdapter() {
            override fun callFunctionForJS(function: String, params: String) {
                webViewInitManager.callFunctionForJS(webView, function, params)
            }

            override fun checkInstallPermission(uri: Uri) {
                (requireFragmentActivity() as HomeActivity).checkInstallPermission(uri)
            }

            override fun getVoicePermission() {
                (requireFragmentActivity() as HomeActivity).requestPerssionForJS()
            }

            override fun nativeSpeech(speechModel: String) {
                SpeechManager.instance.speech(speechModel, webView)
            }
        })
        // For example, the first page gives MAIN_URL, then '#', then PAGE_GOOD_PATH, passed
        // through checkUrl. MAIN_URL alone is the second argument.
        val url = webViewInitManager.checkUrl("$MAIN_URL#$route")
        webViewInitManager.loadWebViewNative(url, MAIN_URL, null, webView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /** WebViewJs.handleScroll: no paging by drag while the page scrolls. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScroll(event: OnScrollEvent) {
        // isScroll true turns drag paging off; false turns it back on.
        binding.vp.isScrollble = !event.isScroll
    }

    /** WebViewJs.handleHorizontalScroll: a horizontal scroller of the page has the drag. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHorizontalScroll(event: HorizontalScrollEvent) {
        // Only turns paging off; it comes back on when an OnScrollEvent with isScroll false
        // arrives.
        binding.vp.isScrollble = false
    }
}
