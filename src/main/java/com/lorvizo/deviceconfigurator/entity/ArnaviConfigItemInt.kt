/*
 * Models an Int item with optional Properties, a stored value and a pending value that
 * applyNewValue commits. Its text form is just the stored value. Parcelling writes a single marker
 * Int, so a copy rebuilt from a parcel has null values and no properties.
 */
package com.lorvizo.deviceconfigurator.entity

import android.os.Parcel
import android.os.Parcelable

class ArnaviConfigItemInt() : ArnaviConfigItem(), Parcelable {
    var properties: Properties? = null
    override var configValue: Int? = null
    override var newConfigValue: Int? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    /**
     * Copies the pending value over the stored one and then clears it, so calling this without a
     * new value sets configValue to null.
     */
    fun applyNewValue() {
        configValue = newConfigValue
        newConfigValue = null
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns the stored value only; a null value gives the text "null".
     */
    override fun toString(): String {
        return configValue.toString()
    }

    companion object CREATOR : Parcelable.Creator<ArnaviConfigItemInt> {
        override fun createFromParcel(parcel: Parcel): ArnaviConfigItemInt {
            // Only a marker is parcelled; the item state is not restored
            parcel.readInt()
            return ArnaviConfigItemInt()
        }

        override fun newArray(size: Int): Array<ArnaviConfigItemInt?> {
            return arrayOfNulls(size)
        }
    }
}
