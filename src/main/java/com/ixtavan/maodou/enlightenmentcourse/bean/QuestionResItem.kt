/*
 * Links a question ID to an audio URL. Gson loads the pair from JSON, and the class passes it
 * between Android components as a Parcelable that writes the int first and the string second.
 */
package com.ixtavan.maodou.enlightenmentcourse.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 题目和音频关系
 */
data class QuestionResItem constructor(
    // 题目ID
    @SerializedName(value = "questionId") val questionId: Int = 0,
    // 音频地址
    @SerializedName(value = "url") val url: String = ""
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(questionId)
        dest.writeString(url)
    }

    class Creator : Parcelable.Creator<QuestionResItem> {
        override fun createFromParcel(parcel: Parcel) =
            QuestionResItem(parcel.readInt(), parcel.readString()!!)

        override fun newArray(size: Int): Array<QuestionResItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionResItem> = Creator()
    }
}
