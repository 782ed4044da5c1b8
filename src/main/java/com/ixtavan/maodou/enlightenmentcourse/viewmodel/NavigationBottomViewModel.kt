/*
 * Fills a BottomNavigationView with one menu item per tab, and each item's icon is a
 * LottieDrawable whose composition loads asynchronously from an asset JSON file and an image
 * folder. pairAnimationList, pairAnimationImageList and idList are parallel lists: index i of each
 * describes the same tab, so any change must touch all three. Taps reach handleNavigationItem,
 * which plays the tapped icon, swaps the previously handled tab's icon for a fresh unplayed
 * drawable and then records the tapped item's id in mCurrentPosition. initBottomNavigationView
 * must run first, because the icons and listeners are attached to the items it adds.
 */
package com.ixtavan.maodou.enlightenmentcourse.viewmodel

import android.view.Menu
import android.view.MenuItem

import androidx.lifecycle.ViewModel

import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.ixtavan.lib.utils.XLog
import com.ixtavan.maodou.enlightenmentcourse.R
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView

/**
 * Describe:底部导航栏
 */
class NavigationBottomViewModel : ViewModel() {

    /**
     * JSON asset path and menu title per tab; the size of this list sets how many items
     * initBottomNavigationView adds.
     */
    private val pairAnimationList = mutableListOf(
        "home/discovery/data.json" to "发现",
        "home/learn/data.json" to "学习",
        "home/me/data.json" to "我的",
    )

    private val pairAnimationImageList = mutableListOf(
        "home/discovery/images/" to "发现",
        "home/learn/images/" to "学习",
        "home/me/images/" to "我的"
    )

    /**
     * Menu item id per tab; only the id (first) is read, and findPositionById maps an id back to
     * the shared list index.
     */
    private val idList = mutableListOf(
        R.id.menu_home to 0,
        R.id.menu_learn to 1,
        R.id.menu_me to 2
    )

    /**
     * Holds a menu item id, not an index: the id of the last handled tab, starting at the first
     * tab's id.
     */
    private var mCurrentPosition = idList[0].first

    fun initBottomNavigationView(bottomNav: BottomNavigationView) {
        val size = pairAnimationList.size
        val menu = bottomNav.menu
        for (i in 0 until size) {
            menu.add(
                Menu.NONE,
                idList[i].first,
                Menu.NONE,
                pairAnimationList[i].second
            )
            // Runs after add because setLottieDrawable looks the item up by idList[i].first.
            setLottieDrawable(
                menu,
                pairAnimationList,
                pairAnimationImageList[i].first,
                bottomNav,
                i
            )
        }
        initClickEvent(bottomNav)
    }

    /**
     * 删除第一项菜单
     */
    fun remvoeItem0(bottomNav: BottomNavigationView) {
        // All three lists drop index 0 together to stay aligned, e.g. [home, learn, me] becomes
        // [learn, me].
        pairAnimationList.removeAt(0)
        pairAnimationImageList.removeAt(0)
        idList.removeAt(0)
        bottomNav.menu.getItem(0)?.also {
            bottomNav.menu.removeItem(it.itemId)
        } ?: kotlin.run {
            throw IndexOutOfBoundsException()
        }
        // Points at the new first tab, e.g. R.id.menu_learn, so a later icon swap looks up an item
        // that still exists.
        mCurrentPosition = idList[0].first
    }

    /**
     * 初始化点击事件
     */
    private fun initClickEvent(navView: BottomNavigationView) {
        navView.selectedItemId = idList[0].first

        /**
         * 为每个菜单项设置点击监听
         */
        val menu = navView.menu
        val size = menu.size()
        for (i in 0 until size) {
            val item = menu.getItem(i)
            // The !! throws if no view inside navView carries the item's id.
            val itemView = navView.findViewById<BottomNavigationItemView>(item.itemId)
            // 设置禁止长按事件
            itemView!!.setOnLongClickListener { true }
            item.setOnMenuItemClickListener {
                XLog.d(TAG, "${it.itemId} ")
                handleNavigationItem(item, navView)
                // 返回 true 会导致点击事件被消费，无法收到选中监听
                return@setOnMenuItemClickListener false
            }
        }
    }

    /**
     * 选中监听
     */
    private fun getOnNavigationItemSelectedListener(lottieBottomNavView: BottomNavigationView): NavigationBarView.OnItemSelectedListener {
        // Returning true lets the view show the item as selected.
        return NavigationBarView.OnItemSelectedListener { item ->
            handleNavigationItem(item, lottieBottomNavView)
            true
        }
    }

    private fun getOnNavigationItemReselectedListener(lottieBottomNavView: BottomNavigationView): NavigationBarView.OnItemReselectedListener {
        return NavigationBarView.OnItemReselectedListener { item ->
            handleNavigationItem(item, lottieBottomNavView)
        }
    }

    /**
     * 设置lottie动画
     * @param menu 菜单
     * @param lottieAnimationList json文件路径列表
     * @param imagesFolders 文件夹名字
     * @param lottieBottomNavView 底部导航
     * @param position 序号
     */
    private fun setLottieDrawable(
        menu: Menu,
        lottieAnimationList: MutableList<Pair<String, String>>,
        imagesFolders: String,
        lottieBottomNavView: BottomNavigationView,
        position: Int
    ) {
        menu.findItem(idList[position].first).icon =
            replaceLottieDrawable(lottieAnimationList[position].first, imagesFolders, lottieBottomNavView)
    }

    /**
     * Order matters: handlePlayLottieAnimation compares the item against the previous id, so
     * mCurrentPosition is updated only after it.
     */
    fun handleNavigationItem(item: MenuItem, bottomNav: BottomNavigationView) {
        handlePlayLottieAnimation(item, bottomNav)
        mCurrentPosition = item.itemId
    }

    private fun handlePlayLottieAnimation(item: MenuItem, lottieBottomNavView: BottomNavigationView) {
        val iconDrawable = item.icon
        if (iconDrawable is LottieDrawable) {
            XLog.d(TAG, "PLAY ANIM ${item.itemId}")
            iconDrawable.playAnimation()
        }
        // Switching tabs, e.g. from learn (index 1) to me, rebuilds learn's icon from
        // home/learn/data.json so it goes back to its unplayed state; tapping the current tab only
        // replays its animation.
        if (item.itemId != mCurrentPosition) {
            // An id that is not in idList falls back to index 0.
            val imageIndex = findPositionById(mCurrentPosition)
            lottieBottomNavView.menu.findItem(mCurrentPosition).icon = replaceLottieDrawable(
                pairAnimationList[imageIndex].first,
                pairAnimationImageList[imageIndex].first,
                lottieBottomNavView
            )
        }

    }

    /**
     * 通过item id 寻找idList 位置
     */
    private fun findPositionById(id: Int): Int {
        for ((index, i) in idList.withIndex()) {
            if (i.first == id) {
                return index
            }
        }
        return 0
    }

    private fun replaceLottieDrawable(
        jsonKey: String,
        imageFolder: String,
        bottomNavigationView: BottomNavigationView
    ): LottieDrawable {
        val lottieDrawable = LottieDrawable()
        // The composition is set by the listener once loading succeeds; until then the returned
        // drawable has none.
        val task = LottieCompositionFactory.fromAsset(
            bottomNavigationView.context.applicationContext,
            jsonKey
        )

        // Lets the drawable's invalidations redraw the navigation view.
        lottieDrawable.callback = bottomNavigationView
        lottieDrawable.setImagesAssetsFolder(imageFolder)
        task.addListener { lottieDrawable.composition = it }
        return lottieDrawable
    }

    companion object {
        const val TAG = "NavigationViewModel"
    }
}
