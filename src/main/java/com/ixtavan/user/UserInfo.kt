/*
 * Holds a user's account profile as received in JSON through Gson key names, and lets it travel
 * between Android components as a Parcelable (it is also Serializable). writeToParcel and
 * CREATOR.createFromParcel form one hand-written pair that must stay in the same field order. The
 * two nested beans are carried in that stream behind a 0/1 presence flag.
 */
package com.ixtavan.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlinx.parcelize.parcelableCreator

/**
 * These are plain sequential codes, not bit flags: A or B combined bitwise would give 3, which is
 * the value of C, while A_B is 4.
 */
const val HOME_STYLE_A = 1
const val HOME_STYLE_B = 2
const val HOME_STYLE_C = 3
const val HOME_STYLE_A_B = 4
const val HOME_STYLE_A_C = 5
const val HOME_STYLE_B_C = 6
const val HOME_STYLE_A_B_C = 7
const val HOME_STYLE_NONE = 8
/**
 * These three codes reuse the values 1 to 3 of A, B and C, so a value alone cannot tell which
 * group it came from.
 */
const val HOME_STYLE_ORIGIN = 1
const val HOME_STYLE_NO_EXPAND = 2
const val HOME_STYLE_HAS_EXPAND = 3

/**
 * The JSON key is what binds each field: "isVisitor" fills idType and "Gender" has a capital G.
 * Renaming a property keeps the wire format, but changing an annotation value does not.
 */
data class UserInfo (
    @SerializedName(value = "nickNameReal") val nickNameReal: String = "",
    @SerializedName(value = "id")val id: Int = 0,
    @SerializedName(value = "uid")val uid: String = "",
    @SerializedName(value = "userId")val userId: String = "",
    @SerializedName(value = "userLevel")var userLevel: Int = 0, //用户等级 1.普通用户
    @SerializedName(value = "openId") val openId: String = "",
    @SerializedName(value = "unionId")val unionId: String = "",
    @SerializedName(value = "nickName")var nickName: String = "",
    @SerializedName(value = "Gender") val gender: Int = 0,//1 男 2女
    @SerializedName(value = "thirdSrc") val thirdSrc: Int = 0,//1 wx 2 mobile 3联通验证码
    @SerializedName(value = "avatarUrl") var avatarUrl: String = "",
    @SerializedName(value = "phone")var phone: String = "",
    @SerializedName(value = "year")var year: Int = 0,
    @SerializedName(value = "month") var month: Int = 0,
    @SerializedName(value = "city")val city: String = "",
    @SerializedName(value = "province") val province: String = "",
    @SerializedName(value = "country") val country: String = "",
    @SerializedName(value = "stoneVal") val stoneVal: Int = 0,//钱包容量
    @SerializedName(value = "utoken")val utoken: String = "",
    @SerializedName(value = "firstLogin")val firstLogin: Int = 0,
    @SerializedName(value = "identity")var identity: Int = 0,
    @SerializedName(value = "userTag")val userTag: Int = 0,
    @SerializedName(value = "stgy")var stgy: StagyBean? = null,//首页风格
    @SerializedName(value = "externId")var externId: String = "",
    @SerializedName(value = "externSessionId")var externSessionId: String = "",
    @SerializedName(value = "externLoginType")var externLoginType: Int = 0,
    @SerializedName(value = "courseUnlockNum")var courseUnlockNum: Int = 1,
    @SerializedName(value = "isVisitor")var idType: Int = 0,//1 表示普通用户 2表示游客用户
    @SerializedName(value = "rightInfo") var rightInfo: LoginRightInfoBean? = null,
    @SerializedName(value = "courseLevel")val courseLevel: Int = 0): Serializable , Parcelable {

    // Because the companion is named CREATOR, Kotlin exposes it as a static field of that name,
    // which is where Android's Parcel machinery looks for it.
    companion object CREATOR : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(parcel: Parcel): UserInfo {
            // Fields are read back in exactly the order writeToParcel writes them, so any field
            // added, removed or moved must change both methods together. A string written as
            // null is read back as an empty string.
            return UserInfo(
                parcel.readString().orEmpty(), parcel.readInt(), parcel.readString().orEmpty(), parcel.readString().orEmpty(),
                parcel.readInt(), parcel.readString().orEmpty(), parcel.readString().orEmpty(), parcel.readString().orEmpty(),
                parcel.readInt(), parcel.readInt(), parcel.readString().orEmpty(), parcel.readString().orEmpty(),
                parcel.readInt(), parcel.readInt(), parcel.readString().orEmpty(), parcel.readString().orEmpty(),
                parcel.readString().orEmpty(), parcel.readInt(), parcel.readString().orEmpty(), parcel.readInt(),
                parcel.readInt(), parcel.readInt(),
                // a leading 0/1 flag marks whether the nested bean follows
                if (parcel.readInt() == 0) null else parcelableCreator<StagyBean>().createFromParcel(parcel),
                parcel.readString().orEmpty(), parcel.readString().orEmpty(), parcel.readInt(), parcel.readInt(), parcel.readInt(),
                if (parcel.readInt() != 0) parcelableCreator<LoginRightInfoBean>().createFromParcel(parcel) else null,
                parcel.readInt()
            )
        }

        /**
         * Parcel calls this when it reads typed arrays. The returned slots start null and are
         * filled afterwards.
         */
        override fun newArray(size: Int): Array<UserInfo?> {
            return arrayOfNulls(size)
        }
    }

    // Zero declares that the parcel carries no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // This writes 22 scalar fields, then stgy behind its flag, then five more scalars, then
    // rightInfo behind its flag, and courseLevel last. The order is the contract createFromParcel
    // reads by.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nickNameReal)
        parcel.writeInt(id)
        parcel.writeString(uid)
        parcel.writeString(userId)
        parcel.writeInt(userLevel)
        parcel.writeString(openId)
        parcel.writeString(unionId)
        parcel.writeString(nickName)
        parcel.writeInt(gender)
        parcel.writeInt(thirdSrc)
        parcel.writeString(avatarUrl)
        parcel.writeString(phone)
        parcel.writeInt(year)
        parcel.writeInt(month)
        parcel.writeString(city)
        parcel.writeString(province)
        parcel.writeString(country)
        parcel.writeInt(stoneVal)
        parcel.writeString(utoken)
        parcel.writeInt(firstLogin)
        parcel.writeInt(identity)
        parcel.writeInt(userTag)
        // A non-null bean writes 1 followed by its own fields, and null writes only 0. Both
        // readers treat 0 as absent, whether they test it with ==0 or with !=0.
        stgy?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        parcel.writeString(externId)
        parcel.writeString(externSessionId)
        parcel.writeInt(externLoginType)
        parcel.writeInt(courseUnlockNum)
        parcel.writeInt(idType)
        // This is the same presence-flag scheme, so the nested fields sit between externId's group
        // and courseLevel in the stream.
        rightInfo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        // courseLevel is the final field. Reading must consume exactly this many values, or any
        // data parcelled after this object would be misread.
        parcel.writeInt(courseLevel)
    }
}
