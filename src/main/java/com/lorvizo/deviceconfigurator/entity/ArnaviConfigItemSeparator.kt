/*
 * Defines an item with no value of its own beyond the inherited base fields. Its parcel form is a
 * single marker Int, and the creator reads that marker and returns a new empty instance.
 */
package com.lorvizo.deviceconfigurator.entity

import android.os.Parcel
import android.os.Parcelable

class ArnaviConfigItemSeparator() : ArnaviConfigItem(), Parcelable {

    /**
     * The marker written here is what createFromParcel reads back, keeping the parcel position
     * right for anything written after it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ArnaviConfigItemSeparator> {
        override fun createFromParcel(parcel: Parcel): ArnaviConfigItemSeparator {
            // Only a marker is parcelled; the item state is not restored
            parcel.readInt()
            return ArnaviConfigItemSeparator()
        }

        override fun newArray(size: Int): Array<ArnaviConfigItemSeparator?> {
            return arrayOfNulls(size)
        }
    }
}
