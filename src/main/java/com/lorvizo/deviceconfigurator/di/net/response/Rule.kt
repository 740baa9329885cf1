/*
 * Gson model of a named rule with a type string and nested Properties parameters.
 */
package com.lorvizo.deviceconfigurator.di.net.response

import com.google.gson.annotations.SerializedName

data class Rule(
    @SerializedName("name")
    val name: String?,
    @SerializedName("properties")
    val properties: Properties?,
    @SerializedName("type")
    val type: String?
)
