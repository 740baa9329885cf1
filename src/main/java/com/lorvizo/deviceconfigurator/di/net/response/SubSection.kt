/*
 * Gson maps the id, name and settingViewAliasList keys to these nullable properties, and absent
 * keys stay null.
 */
package com.lorvizo.deviceconfigurator.di.net.response

import com.google.gson.annotations.SerializedName

data class SubSection(
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("settingViewAliasList")
    val settingViewAliasList: List<String>?
)
