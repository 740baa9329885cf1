/*
 * Gson wrapper whose data key holds the whole configuration payload.
 */
package com.lorvizo.deviceconfigurator.di.net.response

import com.google.gson.annotations.SerializedName

data class ResponseDeviceType(
    @SerializedName("data")
    val data: Data?
)
