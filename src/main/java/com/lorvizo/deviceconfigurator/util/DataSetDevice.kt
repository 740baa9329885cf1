/*
 * Carries one device setting as an id plus an optional integer and an optional string, and
 * flattens it into a Parcel so it can pass between Android components.
 */
package com.lorvizo.deviceconfigurator.util

import android.os.Parcel
import android.os.Parcelable

class DataSetDevice(
    var id: Int = 0,
    var valueInt: Int?,
    var valueString: String?,

) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes the id, the presence flag, the optional int and then the string. createFromParcel
     * must read in exactly this order, or every later field shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // Presence flag, followed by the value only when it is set
        val valueInt = valueInt
        if (valueInt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(valueInt)
        }
        parcel.writeString(valueString)
    }

    companion object {
        @JvmField
        val CREATOR =  object : Parcelable.Creator<DataSetDevice> {
            override fun createFromParcel(parcel: Parcel) =
                DataSetDevice(
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                )

            override fun newArray(size: Int) = arrayOfNulls<DataSetDevice?>(size)
        }
    }
}
