/*
 * Groups a session's questions with its identifiers, type and SessionBody, for Gson parsing and
 * for passing through a Parcel. writeToParcel puts the question list first as a count plus nested
 * Question records, then the scalar fields, the SessionBody and opusId, and CREATOR reads them in
 * the same order.
 */
package com.baijiahulian.maodou.course.v3

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Session(@SerializedName("questionList") val questionList: List<Question> = ArrayList(),
                   @SerializedName("sessionId") var sessionId: Int = 0,
                   @SerializedName("sessionOrder") val sessionOrder: Int = 0,
                   @SerializedName("sessionType") var sessionType: Int = 0,
                   @SerializedName("sessionTypeName") val sessionTypeName: String = "",
                   @SerializedName("sessionBody") val sessionBody: SessionBody = SessionBody(),
                   @SerializedName("opusid") var opusId: Int = 0) : Serializable, Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Questions are written inline, so a session with three questions writes 3 followed by three
    // full Question records before sessionId.
    parcel.writeInt(questionList.size)
    for (question in questionList)
      question.writeToParcel(parcel, flags)

    parcel.writeInt(sessionId)
    parcel.writeInt(sessionOrder)
    parcel.writeInt(sessionType)
    parcel.writeString(sessionTypeName)
    sessionBody.writeToParcel(parcel, flags)
    parcel.writeInt(opusId)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<Session> {
      override fun createFromParcel(parcel: Parcel): Session {
        // The question list must be fully consumed before sessionId is read, and SessionBody must
        // read back exactly what its writeToParcel wrote.
        return Session(List(parcel.readInt()) {
          Question.CREATOR.createFromParcel(parcel)
        },
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                SessionBody.CREATOR.createFromParcel(parcel),
                parcel.readInt())
      }

      override fun newArray(size: Int): Array<Session?> {
        return arrayOfNulls(size)
      }

    }
  }
}
