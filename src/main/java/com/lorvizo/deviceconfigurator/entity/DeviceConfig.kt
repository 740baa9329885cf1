/*
 * Holds configuration values keyed by integer id and passes them through a Parcel as a count
 * followed by key and byte-array pairs.
 */
package com.lorvizo.deviceconfigurator.entity

import android.os.Parcel
import android.os.Parcelable

class DeviceConfig(val mapConfig: Map<Int, ByteArray>) : Parcelable {

    /**
     * Reads the count, then that many key/array pairs into a fresh map, so a count of 0 gives an
     * empty config.
     */
    constructor(parcel: Parcel) : this(
        mutableMapOf<Int, ByteArray>().also { map ->
            repeat(parcel.readInt()) {
                map[parcel.readInt()] = parcel.createByteArray()!!
            }
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mapConfig.size)

        for (entry in mapConfig) {
            parcel.writeInt(entry.key)
            parcel.writeByteArray(entry.value)
        }
    }

    companion object CREATOR: Parcelable.Creator<DeviceConfig> {
        override fun createFromParcel(parcel: Parcel): DeviceConfig = DeviceConfig(parcel)

        override fun newArray(size: Int): Array<DeviceConfig?> = arrayOfNulls(size)
    }
}
