/*
 * Holds one setting's JSON fields, which Gson fills by the SerializedName keys, and flattens them
 * into an Android Parcel and back. writeToParcel and createFromParcel must handle the four fields
 * in the same order, because the Parcel stores no field names; SettingView nests a Setting inside
 * its own parcel using both methods.
 */
package com.lorvizo.deviceconfigurator.di.net.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Setting(
    @SerializedName("defaultValue")
    val defaultValue: String?,
    @SerializedName("length")
    val length: Int?,
    @SerializedName("number")
    val number: Int?,
    @SerializedName("type")
    val type: String?
): Parcelable {
    /**
     * A length of 8 is written as the ints 1 then 8, and a null length as a single 0; strings need
     * no flag because Parcel records a null string itself.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(defaultValue)
        if (length == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(length)
        }
        if (number == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(number)
        }
        parcel.writeString(type)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Setting> {
        // Nullable ints are preceded by a flag: 0 means null, otherwise the value follows
        override fun createFromParcel(parcel: Parcel): Setting {
            // Kotlin evaluates arguments from left to right, so each flag is read before its
            // value, matching the write order.
            return Setting(
                parcel.readString(),
                if (parcel.readInt()!=0) parcel.readInt() else null,
                if (parcel.readInt()!=0) parcel.readInt() else null,
                parcel.readString())
        }

        override fun newArray(size: Int): Array<Setting?> {
            return arrayOfNulls(size)
        }
    }
}
