/*
 * Builds an in-memory ResourceDatabase, inserts one row for user 100002 and one for user 0, and
 * checks that loadResourceByUid("100002") returns only that user's row.
 */
package com.ixtavan.maodouldiom.resource.dao

import androidx.room.Room
import com.ixtavan.maodouldiom.resource.bean.DynamicResource
import com.ixtavan.maodouldiom.resource.database.ResourceDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The lookup by uid matches the rows of that user. */
@RunWith(RobolectricTestRunner::class)
class DynamicResourceDaoTest {

    @Test
    fun theLookupByUidFindsThatUsersRows() {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ResourceDatabase::class.java)
            .allowMainThreadQueries().build()
        val dao = db.dynamicResourceDao()
        dao.insert(DynamicResource(uid = "100002", typeName = "enlightenment_res"))
        dao.insert(DynamicResource(uid = "0", typeName = "enlightenment_app"))
        assertEquals(listOf("enlightenment_res"), dao.loadResourceByUid("100002")!!.map { it.typeName })
        db.close()
    }
}
