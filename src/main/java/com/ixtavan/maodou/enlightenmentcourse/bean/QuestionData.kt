/*
 * Carries a question ID and a question-type ID. Gson reads them from JSON, and the class writes
 * them into Android Parcels as two ints in a fixed order.
 */
package com.ixtavan.maodou.enlightenmentcourse.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class QuestionData constructor(
    // 题目ID
    @SerializedName(value = "questionId") val questionId: Int = 0,
    // 题型ID
    @SerializedName(value = "qTypeId") val qTypeId: Int = 0
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(questionId)
        dest.writeInt(qTypeId)
    }

    class Creator : Parcelable.Creator<QuestionData> {
        /**
         * Reads questionId and then qTypeId, the same order writeToParcel writes them. If either
         * side changed its order, the two values would swap.
         */
        override fun createFromParcel(parcel: Parcel) =
            QuestionData(parcel.readInt(), parcel.readInt())

        override fun newArray(size: Int): Array<QuestionData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionData> = Creator()
    }
}
