@file:JvmName("JsonConfigKt")

package com.lorvizo.deviceconfigurator.entity

import com.google.gson.Gson

/**
 * Creates a new Gson per call; malformed JSON makes Gson throw.
 */
fun String.toJsonConfig(): JsonConfig {
    return Gson().fromJson(this, JsonConfig::class.java)
}

fun JsonConfig.toJson(): String {
    return Gson().toJson(this)
}
