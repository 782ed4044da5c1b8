/*
 * Feeds a ViewPager with one page per level, inflating every page view up front and handing back
 * that same cached view whenever the pager asks for a position. instantiateItem loads the first
 * desc entry into the page's ImageView and, when RouterPath.ISPAD is 1, centres and resizes the
 * page. destroyItem only detaches the view, so it is reused later. getPageTitle returns the level
 * name.
 */
package com.ixtavan.maodou.enlightenmentcourse.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter

import com.ixtavan.arouter.RouterPath
import com.ixtavan.maodou.enlightenmentcourse.R
import com.ixtavan.maodou.enlightenmentcourse.bean.LevelItemInfo
import com.ixtavan.maodou.enlightenmentcourse.databinding.LevelPagerItemBinding
import com.bumptech.glide.Glide

// 关卡选择页面
class LevelVPAdapter(private var levelList: List<LevelItemInfo>, private var context: Context) : PagerAdapter() {
    /**
     * One inflated root per level, index-aligned with levelList and filled once in init.
     */
    private val levelListViews = mutableListOf<ViewGroup>()


    init {
        levelList.forEach {
            // Inflated without a parent, so the root carries no layout params until a container
            // adds it.
            val levelPagerItemBinding = LevelPagerItemBinding.inflate(LayoutInflater.from(context))
            val viewPagerItemRootLayout = levelPagerItemBinding.root
            levelListViews.add(viewPagerItemRootLayout)
        }
    }


    override fun getCount(): Int {
        return levelList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Pages are keyed by their own view, because instantiateItem returns the view itself.
        return view == `object`
    }

    /**
     * 这里添加view
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val viewPagerItemRootLayout = levelListViews[position]
        val venueImageView = viewPagerItemRootLayout.findViewById<ImageView>(R.id.levelViewPagerItem)!!
        var levelItemInfo = levelList[position]
        var venueLevelDesc = levelItemInfo.levelContent.desc
        // Skips image loading when desc is empty, which avoids an index error on element 0.
        if (venueLevelDesc.isNotEmpty()) {
            Glide.with(context).asBitmap().load(venueLevelDesc[0]).into(venueImageView)
        }

        if (RouterPath.ISPAD == 1) {
            var layoutParams = viewPagerItemRootLayout.findViewById<View>(R.id.levelPagerItemRootLayout)!!.layoutParams
            // Params can be null on a view that has not been attached, and a ConstraintLayout
            // params object of 164 by 175 dp is built for that case.
            if (layoutParams == null) {
                layoutParams = ConstraintLayout.LayoutParams(
                        context.resources.getDimensionPixelSize(com.ixtavan.common_library.R.dimen.dp_164), context.resources.getDimensionPixelSize(com.ixtavan.common_library.R.dimen.dp_175))
            }
            (layoutParams as ConstraintLayout.LayoutParams).topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            // Constraining all four sides to the parent centres the page, and the cast assumes
            // ConstraintLayout params.
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.width = context.resources.getDimensionPixelSize(com.ixtavan.common_library.R.dimen.dp_164)
            layoutParams.height = context.resources.getDimensionPixelSize(com.ixtavan.common_library.R.dimen.dp_175)
        }
        // A view with a parent cannot be added again, so destroyItem must have detached this
        // cached view first.
        container.addView(viewPagerItemRootLayout)
        return viewPagerItemRootLayout
    }


    /**
     * 销毁回调
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Only detaches the view, which stays in levelListViews for the next instantiateItem at
        // this position.
        container.removeView(levelListViews[position])
    }

    /**
     * 获取标题
     */
    override fun getPageTitle(position: Int): CharSequence? {
        val levelItemInfo = levelList[position]
        return levelItemInfo.courseLevelName
    }

}
