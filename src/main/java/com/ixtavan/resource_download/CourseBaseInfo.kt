/*
 * Holds one course's id, download URL, zip path, name and version; every field has a default and
 * it is Serializable.
 */
package com.ixtavan.resource_download

import java.io.Serializable

data class CourseBaseInfo(val id:Int = 0, val url:String = "", val zipPath: String = "", val name: String = "", val version: Long = 0) :
    Serializable {
}
