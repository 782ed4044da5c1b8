package com.ixtavan.maodouldiom.resource.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.ixtavan.maodouldiom.resource.bean.DynamicResource

/** 对资源信息表的增删改查 */
@Dao
interface DynamicResourceDao {

    /**
     * Room's default conflict strategy aborts, so inserting an existing primary key throws.
     */
    @Insert //插入一行数据
    fun insert(resource: DynamicResource)

    /**
     * Room matches the row by the entity's primary key only.
     */
    @Delete
    fun delete(resource: DynamicResource)

    /**
     * Matches by primary key and overwrites every column with this object's values.
     */
    @Update
    fun update(resource: DynamicResource)

    /**
     * Sets only these columns of the row with this id; the others keep their values.
     */
    @Query("UPDATE resource SET typeName = :typeName, uploadType = :uploadType, version = :version WHERE id = :id")
    fun updateUploadType(id: Int, typeName: String, uploadType: Int, version: String)

    /**
     * 根据 resource 的类型名字，访问数据库获取动态版本信息
     */
    @Query("SELECT *  FROM resource WHERE typeName = :resourceTypeName")
    fun loadResourceByTypeName(resourceTypeName: String): DynamicResource?

    @Query("SELECT *  FROM resource WHERE uid = :uid")
    fun loadResourceByUid(uid: String): Array<DynamicResource>?
}
