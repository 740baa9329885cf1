/*
 * Pairs a device type id with a JSON string and converts it to and from JSON with Gson.
 */
package com.lorvizo.deviceconfigurator.entity

import com.google.gson.Gson

class JsonConfig(
    val deviceTypeId: Int,
    val jsonString: String,
)

fun String.toJsonConfig(): JsonConfig {
    return Gson().fromJson(this, JsonConfig::class.java)
}

fun JsonConfig.toJson(): String {
    return Gson().toJson(this)
}
