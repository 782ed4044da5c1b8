/*
 * Holds a course id and its question resource list, filled by Gson from JSON and passed between
 * Android components as a Parcelable. writeToParcel and CREATOR must stay in step: the id, then
 * the list size, then each item written by its own writeToParcel and read back by
 * QuestionResItem.CREATOR.
 */
package com.ixtavan.maodou.enlightenmentcourse.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DownloadResourceModel(
    @SerializedName("courseId")
    val courseId: Int = 0,
    @SerializedName("questionList")
    val questionList: List<QuestionResItem> = emptyList()
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DownloadResourceModel> {
            override fun createFromParcel(parcel: Parcel): DownloadResourceModel {
                val courseId = parcel.readInt()
                // The size prefix tells the reader how many items follow. A size of 0 gives an
                // empty list and reads nothing more.
                val size = parcel.readInt()
                val questionList = ArrayList<QuestionResItem>(size)
                for (i in 0 until size) {
                    questionList.add(QuestionResItem.CREATOR.createFromParcel(parcel))
                }
                return DownloadResourceModel(courseId, questionList)
            }

            override fun newArray(size: Int): Array<DownloadResourceModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(courseId)
        // 将list转换为可序列化的形式
        parcel.writeInt(questionList.size)
        questionList.forEach { it.writeToParcel(parcel, flags) }
    }
}
