/*
 * Holds the order identifiers and user credentials of a payment, filled from JSON by Gson through
 * the serialized names and passed between Android components as a Parcelable; writeToParcel and
 * CREATOR must handle the four strings in the same order.
 */
package com.ixtavan.pay.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrderInfo(
        @SerializedName("orderNo") var orderNo: String = "",
        @SerializedName("payOrderNumber") var payOrderNumber: String = "",
        @SerializedName("userKey") var userKey: String = "",
        @SerializedName("utoken") var uToken: String = ""
) : Serializable, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the four strings in constructor order: orderNo, payOrderNumber, userKey, uToken.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(orderNo)
        dest.writeString(payOrderNumber)
        dest.writeString(userKey)
        dest.writeString(uToken)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderInfo> = object : Parcelable.Creator<OrderInfo> {
            override fun createFromParcel(parcel: Parcel): OrderInfo {
                // Reads the strings back in write order; a null string in the parcel makes !!
                // throw NullPointerException.
                return OrderInfo(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<OrderInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
