/*
 * Holds the data for an H5 speech-evaluation request: the total evaluation time, the expected
 * answer text, the question id and the course id. Gson fills it from the JSON keys named in
 * @SerializedName, and Java serialization or the Parcelable methods below carry it between
 * components. The parcel write and read sides must use the same order: int, string, string, int.
 */
package com.ixtavan.maodou.enlightenmentcourse.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

//H5语音评测data
data class WebEvaluateSpeechModel(
        @SerializedName("totalDuration") val totalDuration: Int = 0,//评测总时长
        @SerializedName("qAnswerText") val qAnswerText: String = "",//正确答案内容
        @SerializedName("questionId") val questionId: String = "",//题目id
        @SerializedName("courseId") val courseId: Int = 0 // 课程id
):  Serializable, Parcelable {

        /**
         * Fields are written in constructor order, and createFromParcel reads them back by
         * position. Adding or reordering a field means changing both methods together.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(totalDuration)
                parcel.writeString(qAnswerText)
                parcel.writeString(questionId)
                parcel.writeInt(courseId)
        }

        /**
         * Zero means the parceled data holds no file descriptors.
         */
        override fun describeContents(): Int {
                return 0
        }

        /**
         * Android finds this object by the name CREATOR when it rebuilds instances from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<WebEvaluateSpeechModel> {
                override fun createFromParcel(parcel: Parcel): WebEvaluateSpeechModel {
                        return WebEvaluateSpeechModel(
                                parcel.readInt(),
                                parcel.readString()!!,
                                parcel.readString()!!,
                                parcel.readInt())
                }

                override fun newArray(size: Int): Array<WebEvaluateSpeechModel?> {
                        return arrayOfNulls(size)
                }
        }
}

//data: {"totalDuration":3000,"qAnswerText":"book","questionId":"3c7375bd-ce99-4fa3-b5ad-422429ef79d1","courseId":12345678}
