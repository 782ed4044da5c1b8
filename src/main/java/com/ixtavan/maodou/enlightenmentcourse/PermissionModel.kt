/*
 * Records three permission flags and makes them Parcelable so they can be passed inside a Bundle
 * or Intent.
 */
package com.ixtavan.maodou.enlightenmentcourse

import android.os.Parcel
import android.os.Parcelable

data class PermissionModel(var recordaudio: Boolean = false,
                           var camera: Boolean = false,
                           var storage: Boolean = false) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each Boolean is written as an int, 1 or 0, and createFromParcel must read them back in
        // this same order.
        parcel.writeInt(if (recordaudio) 1 else 0)
        parcel.writeInt(if (camera) 1 else 0)
        parcel.writeInt(if (storage) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PermissionModel> {
        override fun createFromParcel(parcel: Parcel): PermissionModel {
            // Reads the three ints in write order, and any nonzero value becomes true.
            return PermissionModel(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PermissionModel?> {
            return arrayOfNulls(size)
        }
    }
}
