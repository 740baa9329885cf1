/*
 * Models a flag item with a Boolean value, a bit number and a byte array, and keeps a pending
 * value apart from the stored one until applyNewValue commits it. Like the other items, it parcels
 * only a marker, so a rebuilt copy starts with both values false.
 */
package com.lorvizo.deviceconfigurator.entity

import android.os.Parcel
import android.os.Parcelable

class ArnaviConfigItemFlag : ArnaviConfigItem, Parcelable {
    var numberBit: Int? = null
    /**
     * Both start as false, not null, but applyNewValue sets newConfigValue to null afterwards.
     */
    override var configValue: Boolean? = false
    override var newConfigValue: Boolean? = false
    var defaultArray: ByteArray? = null


    constructor()

    /**
     * A second call in a row leaves configValue null, because the first call already cleared the
     * pending value.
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

    companion object CREATOR : Parcelable.Creator<ArnaviConfigItemFlag> {
        override fun createFromParcel(parcel: Parcel): ArnaviConfigItemFlag {
            // Only a marker is parcelled; the item state is not restored
            parcel.readInt()
            return ArnaviConfigItemFlag()
        }

        override fun newArray(size: Int): Array<ArnaviConfigItemFlag?> {
            return arrayOfNulls(size)
        }
    }
}
