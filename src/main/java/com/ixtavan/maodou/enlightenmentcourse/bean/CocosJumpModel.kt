/*
 * Carries a course id and a question id as a Parcelable. The write order and the read order must
 * match field for field.
 */
package com.ixtavan.maodou.enlightenmentcourse.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CocosJumpModel(
    @SerializedName("courseId") val courseId: Int = 0,
    @SerializedName("questionId") val questionId: Int = 0
) : Parcelable {

    /**
     * courseId is written before questionId. createFromParcel reads them back in that same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(courseId)
        parcel.writeInt(questionId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android can find the static creator field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<CocosJumpModel> {
        override fun createFromParcel(parcel: Parcel): CocosJumpModel {
            // The two reads fill the constructor by position, so (7, 3) comes back as courseId 7
            // and questionId 3. Reordering either side would swap the values.
            return CocosJumpModel(parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<CocosJumpModel?> {
            return arrayOfNulls(size)
        }
    }
}
