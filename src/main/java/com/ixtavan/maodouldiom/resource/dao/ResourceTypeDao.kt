package com.ixtavan.maodouldiom.resource.dao

import androidx.room.Dao
import androidx.room.Query

import com.ixtavan.maodouldiom.resource.bean.ResourceType

/** 对资源类型表的查询 */
@Dao
interface ResourceTypeDao {

    /**
     * 根据 resource 的类型名字，访问数据库获取资源存放路径
     */
    @Query("SELECT path  FROM resource_type WHERE typeName = :resourceTypeName")
    fun loadResourcePath(resourceTypeName: String): String?

    @Query("SELECT fileName FROM resource_type WHERE typeName = :resourcetypename")
    fun loadResourceFileName(resourcetypename: String): String?

    @Query("SELECT * FROM resource_type where typeName = :resourcetypename")
    fun loadResourceTypeInfo(resourcetypename: String): ResourceType?

    @Query("SELECT typeName FROM resource_type")
    fun loadTypeNames(): List<String>?
}
