/*
 * Gson model of a named section that nests a list of subsections; any field may be null.
 */
package com.lorvizo.deviceconfigurator.di.net.response

import com.google.gson.annotations.SerializedName

data class Section(
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("subSectionList")
    val subSectionList: List<SubSection>?
)
