/*
 * Declares the Room database over the DynamicResource and ResourceType tables at schema version 1,
 * with one DAO getter for each. Room generates the implementation that DatabaseManager builds.
 */
package com.ixtavan.maodouldiom.resource.database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.ixtavan.maodouldiom.resource.bean.DynamicResource
import com.ixtavan.maodouldiom.resource.bean.ResourceType
import com.ixtavan.maodouldiom.resource.dao.DynamicResourceDao
import com.ixtavan.maodouldiom.resource.dao.ResourceTypeDao

@Database(entities = [DynamicResource::class, ResourceType::class], version = 1) //添加实体数据类，定义版本号
abstract class ResourceDatabase : RoomDatabase() {
    abstract fun dynamicResourceDao(): DynamicResourceDao
    abstract fun ResourceTypeDao(): ResourceTypeDao
}
