/*
 * Groups sections under a description and parcels them inline. Each section is written by calling
 * its writeToParcel directly, with no class name in front. For that reason createFromParcel reads
 * each one back through ArnaviConfigSections.createFromParcel, in the same order.
 */
package com.lorvizo.deviceconfigurator.entity

import android.os.Parcel
import android.os.Parcelable

class ArnaviConfigTabs(val description: String?, val listSections: MutableList<ArnaviConfigSections>) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeInt(listSections.size)
        for(i in listSections)
            // Writes the section without writeParcelable, so the reader must call the section
            // creator directly instead of readParcelable.
            i.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<ArnaviConfigTabs> {
        override fun createFromParcel(parcel: Parcel): ArnaviConfigTabs {
            val description: String?
            val listSections = mutableListOf<ArnaviConfigSections>()
            description = parcel.readString()
            val size = parcel.readInt()
            for (i in 0 until size)
                // Each call reads exactly one section's description, count and items, leaving the
                // parcel at the start of the next section.
                listSections.add(ArnaviConfigSections.createFromParcel(parcel))
            return ArnaviConfigTabs(description, listSections)
        }

        override fun newArray(size: Int): Array<ArnaviConfigTabs?> {
            return arrayOfNulls(size)
        }
    }
}
