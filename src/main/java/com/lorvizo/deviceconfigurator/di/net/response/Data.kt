/*
 * Gson model of a device configuration payload. Each property is filled from the JSON key named in
 * its SerializedName, and the nullable types let any key that is absent from the JSON stay null.
 */
package com.lorvizo.deviceconfigurator.di.net.response

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("sectionList")
    val sectionList: List<Section>?,
    @SerializedName("settingDictionaryList")
    val settingDictionaryList: List<SettingDictionary>?,
    @SerializedName("settingValidationRuleList")
    val settingValidationRuleList: List<SettingValidationRule>?,
    @SerializedName("settingViewList")
    val settingViewList: List<SettingView>?,
    @SerializedName("translations")
    val translations: List<Translation>?,
    @SerializedName("uuid")
    val uuid: String?,
    @SerializedName("widgetList")
    val widgetList: List<Widget>?
)
