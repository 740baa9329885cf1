/*
 * Carries one tab's id and optional description between Android components as a Parcelable.
 * writeToParcel writes the description and then the id, and CREATOR reads them back in that same
 * order, so the two must change together.
 */
package com.lorvizo.deviceconfigurator.entity.ui

import android.os.Parcel
import android.os.Parcelable

class ArnaviConfigTabsUI(
        val description: String?,
        val id: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(description)
        out.writeString(id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ArnaviConfigTabsUI> = object :
                Parcelable.Creator<ArnaviConfigTabsUI> {
            override fun createFromParcel(parcel: Parcel) =
                    ArnaviConfigTabsUI(parcel.readString(), parcel.readString())

            override fun newArray(size: Int) = arrayOfNulls<ArnaviConfigTabsUI>(size)

        }
    }
}
