/*
 * Holds one widget record parsed by Gson from the JSON keys named in the annotations; every field
 * is nullable, and settingList stays untyped.
 */
package com.lorvizo.deviceconfigurator.di.net.response

import com.google.gson.annotations.SerializedName

data class Widget(
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("settingList") val settingList: Any?,
    @field:SerializedName("subSectionId") val subSectionId: String?,
    @field:SerializedName("type") val type: String?
)
