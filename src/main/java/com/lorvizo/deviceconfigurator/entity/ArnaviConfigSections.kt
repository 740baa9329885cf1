/*
 * Groups configuration items under a description and makes the group parcelable. writeToParcel
 * writes the description, then the item count, then each item through writeParcelable.
 * createFromParcel must read these back in exactly that order.
 */
package com.lorvizo.deviceconfigurator.entity

import android.os.Parcel
import android.os.Parcelable

class ArnaviConfigSections(val description: String?, val listConfig: List<ArnaviConfigItem>) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        // The count written here bounds the reader's loop; an empty list writes 0, and the reader
        // then adds no items.
        parcel.writeInt(listConfig.size)
        for (i in listConfig)
            // writeParcelable puts each item's class name before its data, which lets
            // readParcelable choose the matching subclass CREATOR.
            parcel.writeParcelable(i, flags)
    }

    companion object CREATOR : Parcelable.Creator<ArnaviConfigSections> {
        override fun createFromParcel(parcel: Parcel): ArnaviConfigSections {
            var description: String?
            var listConfig = mutableListOf<ArnaviConfigItem>()
            description = parcel.readString()
            val size = parcel.readInt()
            for (i in 0 until size)
                // Uses this class's class loader to look up the item subclass named in the parcel.
                listConfig.add(parcel.readParcelable(ArnaviConfigSections::class.java.classLoader))
            return ArnaviConfigSections(description, listConfig)
        }

        override fun newArray(size: Int): Array<ArnaviConfigSections?> {
            return arrayOfNulls(size)
        }
    }
}
