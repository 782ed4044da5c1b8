/*
 * The list of sessions in one course info, empty when absent.
 */
package com.baijiahulian.maodou.course.v3

import com.google.gson.annotations.SerializedName

data class CourseInfo(@SerializedName("sessionList") val sessionList: List<Session> = ArrayList())
