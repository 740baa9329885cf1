package com.lorvizo.deviceconfigurator.entity

/**
 * Stored as Gson JSON; deviceTypeId is the lookup key.
 */
class JsonConfig(
    val deviceTypeId: Int,
    val jsonString: String,
)
