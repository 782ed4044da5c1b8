/*
 * Describes a coupon offered with a payment, mapped from the JSON couponInfo object by Gson and
 * carried between Android components as a Parcelable. writeToParcel flattens its seven fields into
 * the parcel and CREATOR rebuilds them in the same order, so adding or reordering a field means
 * changing both. PayOrderInfo also writes and reads this layout inline inside its own parcel, so a
 * change here shifts that layout too.
 */
package com.ixtavan.pay.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
    "couponInfo": {
        "couponAmount": 0,
        "couponDes": "string",
        "couponName": "string",
        "hasCoupon": 0
        }
 */
data class PayCouponInfo(
        @SerializedName("couponAmount") var couponAmount: Float = 0f,
        @SerializedName("couponDes") var couponDes: String = "",
        @SerializedName("couponName") var couponName: String = "",
        @SerializedName("hasCoupon") var hasCoupon: Int = 0,
        @SerializedName("startTime") val startTime: String = "",
        @SerializedName("endTime") val endTime: String = "",
        @SerializedName("id") val id: Int = 0
) : Serializable, Parcelable {

    override fun toString(): String {
        return super.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(couponAmount)
        dest.writeString(couponDes)
        dest.writeString(couponName)
        // hasCoupon is kept as an Int flag rather than a Boolean, matching the numeric JSON value.
        dest.writeInt(hasCoupon)
        dest.writeString(startTime)
        dest.writeString(endTime)
        dest.writeInt(id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PayCouponInfo> = object : Parcelable.Creator<PayCouponInfo> {
            // Argument order mirrors writeToParcel: a float, two strings, an int, two strings,
            // then an int; any null string read makes !! throw.
            override fun createFromParcel(parcel: Parcel): PayCouponInfo {
                return PayCouponInfo(
                        parcel.readFloat(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<PayCouponInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
