/*
 * Carries an optional Int min and an optional Long max through a Parcel. Each is written as a
 * flag, 0 when absent or 1 when present, followed by the value only when present.
 */
package com.lorvizo.deviceconfigurator.entity

import android.os.Parcel
import android.os.Parcelable

class Properties(val min: Int?, val max: Long?) : Parcelable {

    /**
     * Arguments are read left to right, so each flag comes before its value; min null and max 500
     * are written and read back as 0, 1, 500L.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (min == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(min)
        }

        if (max == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(max)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Properties>{
        override fun createFromParcel(parcel: Parcel): Properties = Properties(parcel)

        override fun newArray(size: Int): Array<Properties?> = arrayOfNulls(size)

    }
}
