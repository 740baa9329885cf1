/*
 * Gson model of the parameters nested in a Rule; max is a Long, while min and value are Int.
 */
package com.lorvizo.deviceconfigurator.di.net.response

import com.google.gson.annotations.SerializedName

data class Properties(
    @SerializedName("max")
    val max: Long?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("min")
    val min: Int?,
    @SerializedName("regexp")
    val regexp: String?,
    @SerializedName("value")
    val value: Int?
)
