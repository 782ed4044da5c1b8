/*
 * Pairs a course id with its question data and writes the pair to a Parcel by hand, putting the id
 * first and then the fields of QuestionData.
 */
package com.ixtavan.maodou.enlightenmentcourse.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CourseBean(
    @SerializedName("courseId")
    val courseId: Int = 0,
    @SerializedName("questionData")
    val questionData: QuestionData = QuestionData(),
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(courseId)
        // QuestionData writes its own fields straight after the id, so createFromParcel must read
        // them in the same order.
        questionData.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseBean> {
        override fun createFromParcel(parcel: Parcel): CourseBean {
            // Arguments are evaluated left to right, so the int id is read before QuestionData
            // reads its part of the parcel.
            return CourseBean(parcel.readInt(), QuestionData.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<CourseBean?> {
            return arrayOfNulls(size)
        }
    }
}
