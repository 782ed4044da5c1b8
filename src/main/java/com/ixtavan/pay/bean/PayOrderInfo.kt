/*
 * Represents a product payment request: product name, price and id, the nested OrderInfo
 * identifiers, a callback string and coupon data in PayCouponInfo, as decoded from JSON by Gson.
 * To pass it between Android components, it is written to a single Parcel with nested objects
 * flattened inline rather than as separate parcelables. The reader must therefore consume every
 * value in exactly the write order. Nullable fields are preceded by an Int presence flag.
 */
package com.ixtavan.pay.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/*
    "productName": "string",
    "productPrice": 0,
    "productId": "string",
    "couponAccount": 0,
    "orderInfo": {
        "orderNo": "string",
        "payOrderNumber": "string",
        "userKey": "string",
        "utoken": "string"
    },
    "productPricing": 0,
    "payCallBack": "string",
    "isCanUseCoupon": 0,
    "couponInfo": {
        "couponAmount": 0,
        "couponDes": "string",
        "couponName": "string",
        "hasCoupon": 0
    }
 */


data class PayOrderInfo(
        @SerializedName("productName") var productName: String = "",
        @SerializedName("productPrice") var productPrice: Float = 0f,
        @SerializedName("productId") var productId: String = "",
        @SerializedName("couponAccount") var couponAccount: Int? = 0,
        @SerializedName("orderInfo") var orderInfo: OrderInfo = OrderInfo(),
        @SerializedName("productPricing") var productPricing: Float? = null,
        @SerializedName("payCallBack") var payCallBack: String = "",
        @SerializedName("isCanUseCoupon") var isCanUseCoupon: Int = 0,
        @SerializedName("couponInfo") var couponInfo: PayCouponInfo = PayCouponInfo()) : Serializable, Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(productName)
        dest.writeFloat(productPrice)
        dest.writeString(productId)
        // A 0 flag alone marks null; otherwise 1 is followed by the value, e.g. couponAccount = 3
        // writes 1 then 3, while null writes just 0.
        if (couponAccount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(couponAccount!!)
        }
        // Appends OrderInfo's four strings directly, with no type header, so the reader must call
        // OrderInfo.CREATOR at this same point.
        orderInfo.writeToParcel(dest, flags)
        if (productPricing == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(productPricing!!)
        }
        dest.writeString(payCallBack)
        dest.writeInt(isCanUseCoupon)
        (couponInfo ?: PayCouponInfo()).writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PayOrderInfo> = object : Parcelable.Creator<PayOrderInfo> {
            override fun createFromParcel(parcel: Parcel): PayOrderInfo {
                return PayOrderInfo(
                        parcel.readString()!!,
                        parcel.readFloat(),
                        parcel.readString()!!,
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        OrderInfo.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcel.readFloat(),
                        parcel.readString()!!,
                        parcel.readInt(),
                        PayCouponInfo.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<PayOrderInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
