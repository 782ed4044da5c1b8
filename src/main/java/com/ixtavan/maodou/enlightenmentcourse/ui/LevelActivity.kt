/*
 * Shows a pager of course levels with a matching row of custom tabs, and lets the user pick one
 * before going home. onCreate inflates the binding, gets the LevelViewModel and starts initData.
 * On an IO coroutine, initData makes sure a stored level exists, editing the user info to get one
 * when needed, then loads the level list and calls initView on the main thread. initView builds
 * the pager and tabs and keeps selectLevel in step with the page shown. The next button sends
 * selectLevel through switchLevel, goes home and closes the screen.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixtavan.arouter.RouterPath
import com.ixtavan.common_library.activity.BaseActivity
import com.ixtavan.common_library.ext.setOnClickListenerWithoutEffect
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.common_library.widget.FontTextView
import com.ixtavan.maodou.enlightenmentcourse.R
import com.ixtavan.maodou.enlightenmentcourse.adapter.LevelVPAdapter
import com.ixtavan.maodou.enlightenmentcourse.bean.LevelItemInfo
import com.ixtavan.maodou.enlightenmentcourse.databinding.ActivityLevelBinding
import com.ixtavan.maodou.enlightenmentcourse.databinding.LevelTabItemBinding
import com.ixtavan.maodou.enlightenmentcourse.viewmodel.LevelViewModel
import com.ixtavan.network.http.exception.ExceptionUtil
import com.ixtavan.user.UserConstants
import com.google.android.material.tabs.TabLayout
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class LevelActivity:BaseActivity() {
    companion object{
        const val TAG="LevelActivity"
    }
    /**
     * Set in onCreate before initData starts, so initView and subclasses can rely on it.
     */
    protected lateinit var levelBinding: ActivityLevelBinding
    lateinit var levelViewModel:LevelViewModel
    /**
     * Empty until initData replaces it with the fetched list, which happens before initView runs;
     * initView indexes it by page and tab position.
     */
    private var levelList: List<LevelItemInfo> = mutableListOf()
    /**
     * -1 means no level is known yet; initData fills it from UserConstants or from the edit
     * response.
     */
    private var currentLevel=-1
    /**
     * The level the next button sends; it stays -1 until initView sets it from the starting page,
     * then follows each page selection.
     */
    var selectLevel=-1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        levelBinding= ActivityLevelBinding.inflate(layoutInflater)
        setContentView(levelBinding.root)
        levelViewModel= ViewModelProvider(this)[LevelViewModel::class.java]
        initData()
    }

    private fun initData(){
        // Any exception in this block is only logged, so initView is then never reached and the
        // screen gets no pages.
        lifecycleScope.launch(Dispatchers.IO+CoroutineExceptionHandler { _, throwable ->
            XLog.d(TAG, "editUserInfo error $throwable")
        }){
           val userRightInfo= UserConstants.getUserRightInfo()
           val userInfo= UserConstants.getUserInfo()

            currentLevel=UserConstants.getUserLevel()
            // && binds tighter than ||, so the edit is skipped when a course table exists with a
            // known level, or when pageStyleType is 8; for example, isHasCtable true with level -1
            // still runs it.
            if (!(userRightInfo.isHasCtable && currentLevel != -1 || userRightInfo.pageStyleType == 8)){//有课表已就是已经选过了
                // The edit is awaited at once, so the level below is set before the level list is
                // fetched.
                val editRequestBean = async {
                    val ageStage = levelViewModel.checkAgeToAgeStage()
                    XLog.d(TAG, "ageStage $ageStage")
                    ExceptionUtil.catchBusinessException(levelViewModel.editUserInfo(userInfo.uid, userInfo.nickName, 0, 0, userInfo.year, userInfo.month, null, 0, ageStage), WeakReference(this@LevelActivity))
                }.await()
                // A missing level in the response becomes 0; it is stored and isHasCtable is set,
                // so the next run takes the skip branch because the stored level is no longer -1.
                currentLevel=editRequestBean.data?.userInfo?.courseLevel?:0
                UserConstants.setUserLevel(currentLevel)
                val rightInfo=UserConstants.getUserRightInfo()
                rightInfo.isHasCtable=true
                UserConstants.setUserRightInfo(rightInfo)
            }
            XLog.d(TAG, "currentLevel $currentLevel")
            // A null list in the response gives an empty list.
            levelList= ExceptionUtil.catchBusinessException(levelViewModel.getLevelInfo(), WeakReference(this@LevelActivity)).data?.levelList?: mutableListOf()
            // Views are touched only on the main thread.
            withContext(Dispatchers.Main){
                initView()
            }
        }
    }
    fun initView(){
        val levelVPAdapter= LevelVPAdapter(levelList,this)
        levelBinding.levelViewPager.adapter=levelVPAdapter
        levelBinding.levelViewPager.addOnPageChangeListener(object :androidx.viewpager.widget.ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                XLog.d(TAG, "onPageSelected $position")
                // The next button sends the courseLevel of the page shown.
                selectLevel=levelList[position].courseLevel
            }

        })
        levelBinding.levelTabLayout.setupWithViewPager(levelBinding.levelViewPager)
        levelBinding.levelTabLayout.setSelectedTabIndicator(0)
        for (i in 0 until levelVPAdapter.count){
            val levelTabAt=levelBinding.levelTabLayout.getTabAt(i)
            val levelTabItemBinding=LevelTabItemBinding.inflate(layoutInflater)
            levelTabAt?.customView=levelTabItemBinding.root
            // The selected-tab listener is added after this loop, so the tab of page 0, selected
            // at setup, gets the selected look here by hand.
            if (i==0){
                levelTabItemBinding.levelTabImg.layoutParams.height=resources.getDimensionPixelSize(com.ixtavan.common_library.R.dimen.dp_40)
                levelTabItemBinding.levelTabImg.setImageResource(R.drawable.level_info_bg_icon)
                levelTabItemBinding.levelTabTv.setTextColor(resources.getColor(R.color.white))
            }
            levelTabItemBinding.levelTabTv.text=levelList.get(levelTabAt?.position?:0).courseLevelName
            // On pad the sizes below override the ones above, including the 40 dp height given to
            // the first tab.
            if (RouterPath.ISPAD==1){
                levelTabItemBinding.levelTabImg.layoutParams?.let {
                    it.height=resources.getDimensionPixelSize(R.dimen.dp_24)
                }
                levelTabItemBinding.levelTabTv.textSize=12F
                levelTabItemBinding.levelTabImg.layoutParams.width=resources.getDimensionPixelSize(com.ixtavan.common_library.R.dimen.dp_28)
                levelTabItemBinding.levelTabImg.layoutParams.height=resources.getDimensionPixelSize(R.dimen.dp_24)
            }
        }
        levelBinding.levelTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{

            // Restyles the chosen tab, moves the pager to it and names its level on the next
            // button; on pad the height then drops to 24 dp and the text to 12.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val levelTabImg=tab?.customView?.findViewById<ImageView>(R.id.levelTabImg)
                levelTabImg?.setImageResource(R.drawable.level_info_bg_icon)
                val layoutParams = levelTabImg?.layoutParams
                layoutParams?.height=resources.getDimensionPixelSize(com.ixtavan.common_library.R.dimen.dp_40)
                val levelTabTv=tab?.customView?.findViewById<FontTextView>(R.id.levelTabTv)
                levelTabTv?.text=levelList.get(tab?.position?:0)?.courseLevelName
                levelTabTv?.setTextColor(resources.getColor(R.color.white))
                levelBinding.levelViewPager.currentItem=tab?.position?:0
                levelBinding.nextBtn.text=resources.getString(com.ixtavan.common_library.R.string.level_next_btn,levelList.get(tab?.position?:0)?.courseLevelName)
                if (RouterPath.ISPAD==1){
                    layoutParams?.height=resources.getDimensionPixelSize(R.dimen.dp_24)
                    levelTabTv?.textSize=12F
                }
            }

            // Undoes the selected look: no image, a taller image slot (58 dp, or 26 dp on pad) and
            // grey text.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val levelTabImg=tab?.customView?.findViewById<ImageView>(R.id.levelTabImg)
                levelTabImg?.setImageResource(0)
                val layoutParams = levelTabImg?.layoutParams
                layoutParams?.height=resources.getDimensionPixelSize(R.dimen.dp_58)
                val levelTabTv=tab?.customView?.findViewById<FontTextView>(R.id.levelTabTv)
                levelTabTv?.setTextColor(resources.getColor(com.ixtavan.common_library.R.color.color_666666))
                if (RouterPath.ISPAD==1){
                    layoutParams?.height=resources.getDimensionPixelSize(com.ixtavan.common_library.R.dimen.dp_26)
                    levelTabTv?.textSize=12F
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        // The level switch, the navigation and finish run one after another in this coroutine, so
        // finish comes only after both calls return.
        levelBinding.nextBtn.setOnClickListenerWithoutEffect {
            lifecycleScope.launch(Dispatchers.IO) {
                // A missing uid is sent as an empty string.
                levelViewModel.switchLevel(UserConstants.getUserInfo().uid ?:"",selectLevel)
                levelViewModel.gotoHome()
                finish()
            }
        }

        // If several entries share currentLevel, the last name wins; if none match, the text stays
        // as initialised.
        var currentLevelText=""
        for (i in levelList){
            if (i.courseLevel==currentLevel){
                currentLevelText=i.courseLevelName
            }
        }
        levelBinding.levelSubTitle.text=resources.getString(R.string.level_subtitle,currentLevelText)
        levelBinding.nextBtn.text=resources.getString(com.ixtavan.common_library.R.string.level_next_btn,currentLevelText)
        // The page of the stored level; with no known level (or one not in the list) the first page.
        val currentPage=levelList.indexOfFirst { it.courseLevel==currentLevel }.coerceAtLeast(0)
        // Example: levels 1, 2, 3 with currentLevel 2 give page 1 and selectLevel 2; currentLevel
        // -1 gives page 0 and selectLevel 1; an empty list gives selectLevel 0. It is set directly
        // so the button has a level even if no page change is reported.
        selectLevel=levelList.getOrNull(currentPage)?.courseLevel?:0
        // Moving to a page other than 0 lets the tab layout, linked by setupWithViewPager, restyle
        // the tabs through its listener.
        levelBinding.levelViewPager.currentItem=currentPage
        // Keeps every level page alive, so swiping back does not recreate it.
        levelBinding.levelViewPager.offscreenPageLimit=levelList.size
    }
}
