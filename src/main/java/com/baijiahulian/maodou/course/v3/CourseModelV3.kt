package com.baijiahulian.maodou.course.v3

import com.google.gson.annotations.SerializedName

/**
 * A course's course.json: its course infos, each with its sessions.
 */
data class CourseModelV3(@SerializedName("courseInfoList") val courseInfoList: List<CourseInfo> = ArrayList())
