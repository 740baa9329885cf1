/*
 * Gson maps one lang and text pair from JSON, and missing keys give null.
 */
package com.lorvizo.deviceconfigurator.di.net.response

import com.google.gson.annotations.SerializedName

data class TranslationX(
    @SerializedName("lang")
    val lang: String?,
    @SerializedName("text")
    val text: String?
)
