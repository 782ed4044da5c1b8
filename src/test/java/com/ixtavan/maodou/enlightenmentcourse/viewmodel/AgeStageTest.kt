/*
 * stageOfAChildBorn stores a user born the given years back and months forward from now, then asks
 * a new LevelViewModel for its stage. Four years this month gives 4, one month short gives 3, and
 * this month gives 1.
 */
package com.ixtavan.maodou.enlightenmentcourse.viewmodel

import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.user.UserInfo
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The age stage the level screen sends, from the stored birthday (month 1 to 12). */
@RunWith(RobolectricTestRunner::class)
class AgeStageTest {

    private fun stageOfAChildBorn(yearsAgo: Int, monthsLater: Int): Int {
        val birth = Calendar.getInstance().apply {
            add(Calendar.YEAR, -yearsAgo)
            add(Calendar.MONTH, monthsLater)
        }
        // Calendar months count from 0, so one is added to store 1 to 12.
        MMKVManager.getUserMMKV().encode(
            "mmkv_userinfo",
            UserInfo(uid = "100001", year = birth[Calendar.YEAR], month = birth[Calendar.MONTH] + 1)
        )
        return LevelViewModel().checkAgeToAgeStage()
    }

    @Test
    fun aBirthdayCountsFromItsMonth() {
        assertEquals(4, stageOfAChildBorn(4, 0))
        assertEquals(3, stageOfAChildBorn(4, 1))
        assertEquals(1, stageOfAChildBorn(0, 0))
    }
}
