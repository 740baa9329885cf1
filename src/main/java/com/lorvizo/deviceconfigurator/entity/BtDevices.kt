/*
 * Bundles a BluetoothDevice with its MAC string, optional name, paired and online flags and a
 * signal number, and lets it travel through a Parcel. writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.lorvizo.deviceconfigurator.entity

import android.bluetooth.BluetoothDevice
import android.os.Parcel
import android.os.Parcelable

class BtDevices(var mac: String,
                var name: String?,
                var device: BluetoothDevice,
                var isPaired: Boolean = false,
                var isOnline: Boolean = false,
                var signal: Int = 0
) : Parcelable {

    enum class TYPE {
        Fuel,
        Other,
        Firmware,
        Thermometer
    }

    /**
     * This field is not written to the parcel, so a copy rebuilt by CREATOR starts with an empty
     * string here.
     */
    var data = ""

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readParcelable(BtDevices::class.java.classLoader)!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt()) {
    }

    /**
     * Hashes by MAC alone, so two objects with the same address but different names or flags give
     * the same hash.
     */
    override fun hashCode(): Int {
        return mac.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mac)
        parcel.writeString(name)
        parcel.writeParcelable(device, flags)
        parcel.writeInt(if (isPaired) 1 else 0)
        parcel.writeInt(if (isOnline) 1 else 0)
        parcel.writeInt(signal)
    }

    companion object CREATOR : Parcelable.Creator<BtDevices> {
        override fun createFromParcel(parcel: Parcel): BtDevices {
            return BtDevices(parcel)
        }

        override fun newArray(size: Int): Array<BtDevices?> {
            return arrayOfNulls(size)
        }
    }
}
