/*
 * Room entity for a stored user, keyed by uid. Its other columns hold a numeric user id, a token
 * and a phone number.
 */
package com.ixtavan.maodouldiom.resource.user

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class User(
    @PrimaryKey
    var uid: String = "",
    @ColumnInfo(name = "userId")
    var userId: Int = 0,
    @ColumnInfo(name = "token")
    var token: String = "",
    @ColumnInfo(name = "phone")
    var phone: String = ""
)
