/*
 * Models a String item with a stored value and a pending value that applyNewValue commits, and its
 * text form is the stored value. Only a marker Int is parcelled, so a rebuilt copy has both values
 * null.
 */
package com.lorvizo.deviceconfigurator.entity

import android.os.Parcel
import android.os.Parcelable

class ArnaviConfigItemString() : ArnaviConfigItem(), Parcelable {
    override var configValue: String? = null
    override var newConfigValue: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    /**
     * Overwrites the stored value with the pending one and clears the pending one; with no pending
     * value, configValue ends up null.
     */
    fun applyNewValue() {
        configValue = newConfigValue
        newConfigValue = null
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null value prints as the text "null", not as an empty string.
     */
    override fun toString(): String {
        return configValue.toString()
    }

    companion object CREATOR : Parcelable.Creator<ArnaviConfigItemString> {
        override fun createFromParcel(parcel: Parcel): ArnaviConfigItemString {
            // Only a marker is parcelled; the item state is not restored
            parcel.readInt()
            return ArnaviConfigItemString()
        }

        override fun newArray(size: Int): Array<ArnaviConfigItemString?> {
            return arrayOfNulls(size)
        }
    }
}
