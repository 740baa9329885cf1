/*
 * Gson maps the items, settingId and settingView keys here, and any missing key leaves its
 * property null.
 */
package com.lorvizo.deviceconfigurator.di.net.response

import com.google.gson.annotations.SerializedName

data class SettingDictionary(
    @SerializedName("items")
    val items: List<Item>?,
    @SerializedName("settingId")
    val settingId: Int?,
    @SerializedName("settingView")
    val settingView: String?
)
