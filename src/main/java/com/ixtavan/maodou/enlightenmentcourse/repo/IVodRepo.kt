/*
 * Declares one suspend call that fetches an AuthBean for a video id.
 */
package com.ixtavan.maodou.enlightenmentcourse.repo

interface IVodRepo {
    suspend fun getVodAuth(aliVideoId: String): AuthBean
}
