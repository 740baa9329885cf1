/*
 * Gson model pairing a name with a number; either may be null.
 */
package com.lorvizo.deviceconfigurator.di.net.response

import com.google.gson.annotations.SerializedName

data class Item(
    @SerializedName("name")
    val name: String?,
    @SerializedName("number")
    val number: Int?
)
