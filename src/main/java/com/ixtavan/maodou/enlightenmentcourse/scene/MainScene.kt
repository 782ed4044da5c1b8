/*
 * Hosts the app's bottom bar with three tab scenes and restyles the navigation view once the
 * activity exists. It switches tabs in two ways: a ChangeTabEvent posted on the default EventBus,
 * or the activity-scoped MainModel reporting redeemSuccess. The EventBus registration made in
 * onActivityCreated is removed in onDestroyView, so events only reach a scene whose view exists.
 */
package com.ixtavan.maodou.enlightenmentcourse.scene

import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.lifecycleScope
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.maodou.enlightenmentcourse.R
import com.ixtavan.maodou.enlightenmentcourse.ui.HomeActivity
import com.ixtavan.maodou.enlightenmentcourse.viewmodel.MainModel
import com.bytedance.scene.Scene
import com.bytedance.scene.ktx.activityViewModels
import com.bytedance.scene.ktx.requireFragmentActivity
import com.bytedance.scene.ui.template.BottomNavigationViewScene
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 *  bottombar主界面
 *
 */
class MainScene : BottomNavigationViewScene() {

    /**
     * Activity-scoped, so this scene sees the same MainModel instance as anything else in the
     * activity that uses that scope.
     */
    private val homeModel by activityViewModels<MainModel>()

    private var menuItemClickListener: OnMenuItemClickListener? = null

    override fun getSceneMap(): LinkedHashMap<Int, Scene> {
        // Keys are menu item ids from getMenuResId's menu. The value passed to newInstance is a
        // TAB_ constant, not the menu position; for example, the first entry gets TAB_LEARN (3).
        val map = LinkedHashMap<Int, Scene>()
        map[R.id.menu_learn] = TabChildScene.newInstance<Scene>(TAB_LEARN)
        map[R.id.menu_discovery] = HomeViewPagerScene.newInstance<Scene>(TAB_DISCOVER)
        map[R.id.menu_me] = TabChildScene.newInstance<Scene>(TAB_ME)
        return map
    }

    override fun getMenuResId(): Int {
        return R.menu.bottom_menu_1_4
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        EventBus.getDefault().register(this)
        bottomNavigationView.apply {
            setBackgroundColor(requireSceneContext().getColor(android.R.color.white))
            // Null tint makes the icons keep their own drawable colors instead of the default
            // selection tint.
            itemIconTintList = null
            itemTextColor =
                resources.getColorStateList(R.drawable.menu_item_tv_selector)
            itemIconSize = resources.getDimensionPixelSize(com.ixtavan.common_library.R.dimen.dp_25)
            itemActiveIndicatorHeight = resources.getDimensionPixelSize(com.ixtavan.common_library.R.dimen.dp_80)
            itemPaddingBottom = resources.getDimensionPixelSize(com.ixtavan.common_library.R.dimen.dp_8)
            itemRippleColor = null
            itemBackgroundResource = android.R.color.white
            labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED
            layoutParams.height = resources.getDimensionPixelSize(com.ixtavan.common_library.R.dimen.dp_56)
        }

        // The observer is bound to the activity's lifecycle rather than this scene's, so it stays
        // active until the activity is destroyed.
        homeModel.redeemSuccess.observe(requireFragmentActivity()) {
            XLog.d(TAG, "redeemSuccess $it")
            // The static flag is a one-shot switch: it is cleared before the selection is posted,
            // so it only acts once. Posting defers the change until the view's message queue runs.
            // With a three-item menu, size() - 2 is index 1.
            if (HomeActivity.IS_TAB_CHANGE) {
                HomeActivity.IS_TAB_CHANGE = false
                bottomNavigationView.post {
                    bottomNavigationView.selectedItemId =
                        bottomNavigationView.menu.getItem(bottomNavigationView.menu.size() - 2).itemId
                }
            }
            // A true value selects the same second-to-last item. If the flag was also set, the
            // selection is applied twice.
            if (it) {
                lifecycleScope.launch {
                    bottomNavigationView.selectedItemId =
                        bottomNavigationView.menu.getItem(bottomNavigationView.menu.size() - 2).itemId
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onChangeTab(event: ChangeTabEvent) {
        XLog.d(TAG, "onChangeTab ${event.index}")
        lifecycleScope.launch(Dispatchers.Main) {
            // event.index is a menu position, not a TAB_ constant; index 0 selects the first item.
            // Any value outside 0 until size() makes getItem throw.
            bottomNavigationView.selectedItemId = bottomNavigationView.menu.getItem(event.index).itemId
        }
    }

    interface OnMenuItemClickListener {
        /**点击*/
        fun onClick(item: MenuItem, nav: BottomNavigationView)
    }

    companion object {
        /**
         * These TAB_ values are arguments passed to the tab scenes and do not match positions in
         * the bottom menu.
         */
        const val TAB_DISCOVER = 0 //发现
        const val TAB_EXTERN = 1 //外部跳转
        const val TAB_ME = 2 //我的
        const val TAB_LEARN = 3 //学习
        const val TAB_MARK = 4 //识物
        const val TAG = "MainScene"
        /**
         * Each PAGE_*_PATH route pairs with the PAGE_ integer of the same name below.
         */
        const val PAGE_GOOD_PATH = "/recommendContent"
        const val PAGE_GUSHI_PATH = "/expandPoem"
        const val PAGE_IDIOM_PATH = "/expandIdiom"
        const val PAGE_READ_PATH = "/expandRead"
        const val PAGE_GOOD = 0
        const val PAGE_GUSHI = 1
        const val PAGE_IDIOM = 2
        const val PAGE_READ = 3
        const val PAGE_LEARN = "/learn"
    }
}
