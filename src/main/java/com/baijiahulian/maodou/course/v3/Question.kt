/*
 * Carries one question record, parsed from JSON through its Gson field names and passed between
 * Android components as a Parcelable or Serializable. writeToParcel writes the scalar fields in
 * declaration order, then each of the four content lists as a count followed by its elements. The
 * companion CREATOR reads them back in exactly that sequence. A field added or reordered must
 * change both sides together, or every later read lands on the wrong bytes.
 */
package com.baijiahulian.maodou.course.v3

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Question(@SerializedName("sortTimeStamp") var sortTimeStamp: Long = 0,
                    @SerializedName("questionId") var questionId: Int = 0,
                    @SerializedName("questionOrder") val questionOrder: Int = 0,
                    @SerializedName("positionTime") var positionTime: String = "", //演出时间线
                    @SerializedName("qTypeId") var qTypeId: Int = 0,
                    @SerializedName("qTypeName") val qTypeName: String = "",
                    @SerializedName("qname") val qname: String = "",
                    @SerializedName("qExtend") val qExtend: List<QBaseContent> = ArrayList(),
                    @SerializedName("qBody") val qBody: List<QBaseContent> = ArrayList(),
                    @SerializedName("qAnswer") val qAnswer: List<QOptionContent> = ArrayList(),
                    @SerializedName("qSelection") val qSelection: List<QOptionContent> = ArrayList()) : Serializable, Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(sortTimeStamp)
    parcel.writeInt(questionId)
    parcel.writeInt(questionOrder)
    parcel.writeString(positionTime)
    parcel.writeInt(qTypeId)
    parcel.writeString(qTypeName)
    parcel.writeString(qname)
    // Each list is prefixed with its size so the reader knows how many element records follow; two
    // qExtend items write 2 and then two QBaseContent payloads back to back.
    parcel.writeInt(qExtend.size)
    for (extend in qExtend)
      extend.writeToParcel(parcel, flags)

    parcel.writeInt(qBody.size)
    for (body in qBody)
      body.writeToParcel(parcel, flags)

    parcel.writeInt(qAnswer.size)
    for (answer in qAnswer)
      answer.writeToParcel(parcel, flags)

    parcel.writeInt(qSelection.size)
    for (selection in qSelection)
      selection.writeToParcel(parcel, flags)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<Question> {
      override fun createFromParcel(parcel: Parcel): Question {
        // Argument order mirrors the write order above; the non-null assertions hold because the
        // String fields are non-null and never written as null, but a parcel holding null there
        // would throw.
        return Question(parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                List(parcel.readInt()) {
                  QBaseContent.CREATOR.createFromParcel(parcel)
                },
                List(parcel.readInt()) {
                  QBaseContent.CREATOR.createFromParcel(parcel)
                },
                List(parcel.readInt()) {
                  QOptionContent.CREATOR.createFromParcel(parcel)
                },
                List(parcel.readInt()) {
                  QOptionContent.CREATOR.createFromParcel(parcel)
                })
      }

      override fun newArray(size: Int): Array<Question?> {
        return arrayOfNulls(size)
      }

    }
  }
}
