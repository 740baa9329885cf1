/*
 * Holds Gson-mapped JSON fields, including an optional nested Setting, and flattens them into an
 * Android Parcel and back. Each nullable Int and the nested Setting is written as a 0/1 flag
 * followed by its value, while strings are written directly. createFromParcel reads the same
 * eleven fields in the same order, so a change to one side must be mirrored in the other.
 */
package com.lorvizo.deviceconfigurator.di.net.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SettingView(
    @SerializedName("alias")
    val alias: String?,
    @SerializedName("bit")
    val bit: Int?,
    @SerializedName("defaultValue")
    val defaultValue: String?,
    @SerializedName("max")
    val max: Int?,
    @SerializedName("min")
    val min: Int?,
    @SerializedName("setting")
    val setting: Setting?,
    @SerializedName("step")
    val step: Int?,
    @SerializedName("textAfter")
    val textAfter: String?,
    @SerializedName("textBefore")
    val textBefore: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("widget")
    val widget: String?
) :Parcelable{
    /**
     * For example, alias "a", bit null and max 10 write "a", then 0, then defaultValue, then 1 and
     * 10, and then the flag for min.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(alias)
        if (bit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(bit)
        }
        parcel.writeString(defaultValue)
        if (max == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(max)
        }
        if (min == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(min)
        }
        // The nested Setting is written inline by its own writeToParcel, with no class name, so
        // the reader rebuilds it by calling Setting.createFromParcel directly.
        if (setting == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            setting.writeToParcel(parcel, flags)
        }
        if (step == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(step)
        }
        // These four strings are read back in this same order; swapping two of them would quietly
        // exchange their values.
        parcel.writeString(textAfter)
        parcel.writeString(textBefore)
        parcel.writeString(type)
        parcel.writeString(widget)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SettingView> {
        // Nullable values are preceded by a flag: 0 means null, otherwise the value follows
        override fun createFromParcel(parcel: Parcel): SettingView {
            // Arguments are evaluated from left to right, so each flag read comes before the read
            // of its value, which keeps the reads in step with writeToParcel.
            return SettingView(
                parcel.readString(),
                if (parcel.readInt()!=0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt()!=0) parcel.readInt() else null,
                if (parcel.readInt()!=0) parcel.readInt() else null,
                if (parcel.readInt()!=0) Setting.createFromParcel(parcel) else null,
                if (parcel.readInt()!=0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SettingView?> {
            return arrayOfNulls(size)
        }
    }
}
