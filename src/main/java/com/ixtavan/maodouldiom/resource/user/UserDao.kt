/*
 * Room DAO for writing User rows. Update and delete find their rows by the uid primary key.
 */
package com.ixtavan.maodouldiom.resource.user

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Update

@Dao
interface UserDao {
    @Insert
    fun insertUser(user: User)

    @Update
    fun updateUser(user: User)

    @Delete
    fun delete(user: User)
}
