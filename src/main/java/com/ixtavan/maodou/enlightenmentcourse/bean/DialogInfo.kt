/*
 * Carries the list of pop-ups and the number of finished practice questions. It is parcelled by
 * hand, with a marker int so that a null list comes back as null. The read order in
 * createFromParcel must mirror writeToParcel field by field.
 */
package com.ixtavan.maodou.enlightenmentcourse.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DialogInfo(
    //弹框内容
    @SerializedName("popList")
    val unifiedPopList: List<CommonPopModel>? = arrayListOf(),
    //已完成练习题数量
    @SerializedName("hasFinishExpNum")
    var hasFinishExpNum: Int = 0
) : Serializable, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 0 marks a null list, 1 is followed by the size and the items
        if (unifiedPopList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(unifiedPopList.size)
            unifiedPopList.forEach {
                // Items are written back to back with no separators. Each CommonPopModel must read
                // exactly what it writes, or every later item and the count would be read from the
                // wrong position.
                it.writeToParcel(parcel, flags)
            }
        }
        // This is written last, so it can only be read after the whole list has been consumed.
        parcel.writeInt(hasFinishExpNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DialogInfo> {
        override fun createFromParcel(parcel: Parcel): DialogInfo {
            val list: ArrayList<CommonPopModel>?
            if (parcel.readInt() == 0) {
                list = null
            } else {
                val size = parcel.readInt()
                // The list is sized from the written count. For example, a size of 3 reads three
                // CommonPopModel entries in turn.
                list = ArrayList(size)
                repeat(size) {
                    list.add(CommonPopModel.CREATOR.createFromParcel(parcel))
                }
            }
            // The count is read here, after the loop, which matches its position in the write
            // order.
            return DialogInfo(list, parcel.readInt())
        }

        override fun newArray(size: Int): Array<DialogInfo?> {
            return arrayOfNulls(size)
        }
    }
}
