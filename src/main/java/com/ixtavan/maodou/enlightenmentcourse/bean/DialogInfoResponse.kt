/*
 * Wraps a DialogInfo payload in HttpResponse and adds a time value. Only that time takes part in
 * parcelling.
 */
package com.ixtavan.maodou.enlightenmentcourse.bean

import android.os.Parcel
import android.os.Parcelable
import com.ixtavan.network.http.respone.HttpResponse
import com.google.gson.annotations.SerializedName

data class DialogInfoResponse(
    @SerializedName("time") val time: Long = 0
) : HttpResponse<DialogInfo>() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only time is written, which matches createFromParcel: it reads one long and passes it to
        // the constructor.
        parcel.writeLong(time)
    }

    companion object CREATOR : Parcelable.Creator<DialogInfoResponse> {
        override fun createFromParcel(parcel: Parcel): DialogInfoResponse {
            return DialogInfoResponse(parcel.readLong())
        }

        override fun newArray(size: Int): Array<DialogInfoResponse?> {
            return arrayOfNulls(size)
        }
    }
}
