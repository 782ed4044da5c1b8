/*
 * Response envelope that Gson fills from the JSON keys "code", "msg", "data" and "transport". It
 * is also Parcelable, but writeToParcel writes only one int and createFromParcel returns a fresh
 * HttpResponse, so no field values survive parceling.
 */
package com.ixtavan.network.http.respone

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class HttpResponse<T>  : Serializable ,Parcelable{

    @SerializedName("code")
    var code:String = ""

    @SerializedName("msg")
    var msg = ""

    @SerializedName("data")
    var data:T? = null

    @SerializedName("transport")
    var w:CommonPopWindow? = null

    override fun describeContents(): Int {
        return  0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<HttpResponse<*>> {
        override fun createFromParcel(parcel: Parcel): HttpResponse<*> {
            // Reads the single int written by writeToParcel so the parcel position stays aligned.
            // The returned object keeps its default fields: empty code and msg, and null data and
            // w.
            parcel.readInt()
            return HttpResponse<Any>( )
        }

        override fun newArray(size: Int): Array<HttpResponse<*>?> {
            return arrayOfNulls(size)
        }
    }


}
