/*
 * Models an item whose Int value sits beside a map of Int keys to labels, with a pending value
 * kept apart from the stored one until applyNewValue commits it. Parcelling writes only a marker
 * Int, so any copy rebuilt from a parcel is a fresh item with null values and no list.
 */
package com.lorvizo.deviceconfigurator.entity

import android.os.Parcel
import android.os.Parcelable

class ArnaviConfigItemDictionary() : ArnaviConfigItem(), Parcelable {
    override var configValue: Int? = null
    override var newConfigValue: Int? = null
    var listItems: Map<Int, String>? = null

    /**
     * Moves the pending value into configValue and clears it; if none was set, configValue becomes
     * null.
     */
    fun applyNewValue() {
        configValue = newConfigValue
        newConfigValue = null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ArnaviConfigItemDictionary> {
        override fun createFromParcel(parcel: Parcel): ArnaviConfigItemDictionary {
            // Only a marker is parcelled; the item state is not restored
            parcel.readInt()
            return ArnaviConfigItemDictionary()
        }

        override fun newArray(size: Int): Array<ArnaviConfigItemDictionary?> {
            return arrayOfNulls(size)
        }
    }
}
