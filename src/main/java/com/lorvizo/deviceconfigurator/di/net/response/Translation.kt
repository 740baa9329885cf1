/*
 * Gson maps a key and its list of TranslationX entries, and missing keys stay null.
 */
package com.lorvizo.deviceconfigurator.di.net.response

import com.google.gson.annotations.SerializedName

data class Translation(
    @SerializedName("key")
    val key: String?,
    @SerializedName("translationList")
    val translationList: List<TranslationX>?
)
