/*
 * Gson fills this from JSON and reads the alias from the snake_case key setting_view_alias.
 */
package com.lorvizo.deviceconfigurator.di.net.response

import com.google.gson.annotations.SerializedName

data class SettingValidationRule(
    @SerializedName("rules")
    val rules: List<Rule>?,
    @SerializedName("setting_view_alias")
    val settingViewAlias: String?
)
