/*
 * Makes a Sensor subtype parcelable without carrying any state. Writing puts a single int 1, and
 * reading consumes that int and discards it, so each rebuilt object is a default FuelSensor.
 */
package com.lorvizo.deviceconfigurator.entity

import android.os.Parcel
import android.os.Parcelable

class FuelSensor() : Sensor(), Parcelable {
    constructor(parcel: Parcel) : this() {
        parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FuelSensor> {
        override fun createFromParcel(parcel: Parcel): FuelSensor {
            return FuelSensor(parcel)
        }

        override fun newArray(size: Int): Array<FuelSensor?> {
            return arrayOfNulls(size)
        }
    }
}
