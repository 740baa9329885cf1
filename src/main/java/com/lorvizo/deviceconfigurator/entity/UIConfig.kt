/*
 * Builds the screens of a device configurator from a layout description (Data) and the raw
 * parameter bytes read from a device. Call setConfigFromDevice before building items, because
 * makeItemParams decodes each item's value from deviceConfig by setting number. getUISections
 * lists the tabs, and getParamsListSettings expands one tab into sections whose items come from
 * makeListParams and makeItemParams. Every label goes through getTextByTag using the current lang,
 * so changing lang affects only objects built afterwards.
 */
package com.lorvizo.deviceconfigurator.entity

import com.lorvizo.deviceconfigurator.di.net.response.Data
import com.lorvizo.deviceconfigurator.entity.ui.ArnaviConfigTabsUI

class UIConfig(private val data: Data, var lang: String = "ru") {

    /**
     * Keyed by setting number, the same number used as each item's id and for dictionary lookup.
     */
    val deviceConfig = mutableMapOf<Int, ByteArray>()

    val json: Data
        get() = data

    /**
     * Clearing first stops setting numbers missing from the new read from keeping bytes from an
     * earlier read.
     */
    fun setConfigFromDevice(conf: Map<Int, ByteArray>) {
        deviceConfig.clear()
        deviceConfig.putAll(conf)
    }

    fun getUISections(): List<ArnaviConfigTabsUI> {
        val list = mutableListOf<ArnaviConfigTabsUI>()
        // Throws if sectionList or any section id is null. A description stays null when no
        // translation exists for lang.
        data.sectionList!!.forEach {
            list.add(
                ArnaviConfigTabsUI(
                    description = this.getTextByTag(it.name),
                    id = it.id!!
                )
            )
        }
        return list
    }

    fun getParamsListSettings(tabID: String): List<ArnaviConfigSections> {
        val listUIItems = mutableListOf<ArnaviConfigSections>()
        // first throws NoSuchElementException when no section has this id. With duplicate ids the
        // earliest wins.
        val itemTab = data.sectionList!!.first { it.id == tabID }
        itemTab.subSectionList!!.forEach { sc ->
            listUIItems.add(
                ArnaviConfigSections(
                    description = this.getTextByTag(sc.name),
                    listConfig = this.makeListParams(sc.settingViewAliasList),
                )
            )
        }
        return listUIItems
    }

    private fun makeListParams(aliasNameList: List<String>?): List<ArnaviConfigItem> {
        val listParams = mutableListOf<ArnaviConfigItem>()
        // A null alias list yields an empty list rather than an error.
        aliasNameList?.forEach {
            listParams.add(this.makeItemParams(it))
        }
        return listParams
    }

    private fun makeItemParams(aliasName: String): ArnaviConfigItem {
        // Throws when no view has this alias. The type chooses the item class, and every branch
        // reads its bytes by setting number.
        val rawItemConfig = data.settingViewList!!.first { it.alias == aliasName }
        return when (rawItemConfig.type) {
            ArnaviConfigItem.TYPE_INT -> {

                val value =
                    ByteDecoder.decode(
                        deviceConfig[rawItemConfig.setting!!.number!!],
                        rawItemConfig.type,
                        rawItemConfig.setting!!.length,
                        rawItemConfig.bit
                    )

                ArnaviConfigItemInt().apply {
                    id = rawItemConfig.setting!!.number!!
                    // The safe cast turns a non-Int decode result into null, so the default
                    // applies. For example, defaultValue "15" gives 15, while "abc" fails
                    // toIntOrNull and gives 0.
                    configValue = setParamValue(value as? Int,  rawItemConfig.defaultValue?.toIntOrNull())
                    alias = aliasName
                    properties = this@UIConfig.getIntProperties(aliasName)
                    textAfter = this@UIConfig.getTextByTag(rawItemConfig.textAfter)
                    textBefore = this@UIConfig.getTextByTag(rawItemConfig.textBefore)
                    length = rawItemConfig.setting!!.length
                }
            }
            ArnaviConfigItem.TYPE_STRING -> {
                val value =
                    ByteDecoder.decode(
                        deviceConfig[rawItemConfig.setting!!.number!!],
                        rawItemConfig.type, rawItemConfig.setting!!.length,
                        rawItemConfig.bit
                    )
                ArnaviConfigItemString().apply {
                    id = rawItemConfig.setting!!.number!!
                    configValue = this@UIConfig.setParamValue(value as? String, rawItemConfig.defaultValue)
                    alias = aliasName
                    textAfter = this@UIConfig.getTextByTag(rawItemConfig.textAfter)
                    textBefore = this@UIConfig.getTextByTag(rawItemConfig.textBefore)
                    length = rawItemConfig.setting!!.length
                }
            }
            ArnaviConfigItem.TYPE_FLAG -> {
                val value =
                    ByteDecoder.decode(
                        deviceConfig[rawItemConfig.setting!!.number!!],
                        rawItemConfig.type,
                        rawItemConfig.setting!!.length,
                        rawItemConfig.bit
                    )

                ArnaviConfigItemFlag().apply {
                    id = rawItemConfig.setting!!.number!!
                    // Flags take no layout default: any non-Boolean result becomes false.
                    configValue = (value as? Boolean) ?: false
                    alias = aliasName
                    // Keeps the whole raw byte array of the setting alongside the bit index, not
                    // just the decoded bit.
                    defaultArray = deviceConfig[rawItemConfig.setting!!.number!!]
                    numberBit = rawItemConfig.bit
                    textAfter = this@UIConfig.getTextByTag(rawItemConfig.textAfter)
                    textBefore = this@UIConfig.getTextByTag(rawItemConfig.textBefore)
                    length = rawItemConfig.setting!!.length
                }
            }
            ArnaviConfigItem.TYPE_DICTIONARY -> {
                val value =
                    ByteDecoder.decode(
                        deviceConfig[rawItemConfig.setting!!.number!!],
                        rawItemConfig.type,
                        rawItemConfig.setting!!.length,
                        rawItemConfig.bit
                    )

                ArnaviConfigItemDictionary().apply {
                    id = rawItemConfig.setting!!.number!!
                    configValue = setParamValue(value as? Int,  rawItemConfig.defaultValue?.toIntOrNull())
                    alias = aliasName
                    // Dictionary options are matched by setting number, not by alias.
                    listItems = this@UIConfig.getDictionary(rawItemConfig.setting!!.number)
                    textAfter = this@UIConfig.getTextByTag(rawItemConfig.textAfter)
                    textBefore = this@UIConfig.getTextByTag(rawItemConfig.textBefore)
                    length = rawItemConfig.setting!!.length
                }
            }
            else -> {
                // Unknown types give a bare string item with no id, alias, texts or value set.
                ArnaviConfigItemString()
            }
        }
    }

    /**
     * The device value wins, then the layout default, then 0. The String overload below follows
     * the same order, ending with an empty string.
     */
    private fun setParamValue(configValue: Int?, defaultValue: Int?): Int {
        return (configValue ?: defaultValue) ?: 0
    }

    private fun setParamValue(configValue: String?, defaultValue: String?): String {
        return (configValue ?: defaultValue) ?: ""
    }

    /**
     * Only the first rule of the first matching entry counts. With no match, let still runs on
     * null and gives Properties(null, null).
     */
    private fun getIntProperties(alias: String): Properties {
        return data
            .settingValidationRuleList
            ?.find { it.settingViewAlias == alias }?.rules?.firstOrNull()
            ?.properties.let { Properties(it?.min, it?.max) }
    }

    /**
     * With several entries for one key only the first is searched, and a null key matches an entry
     * whose key is null.
     */
    private fun getTextByTag(key: String?): String? {

        // Returns null when the list is absent, no entry has this key, or it has no text for lang.
        return data
            .translations
            ?.firstOrNull { it.key == key }?.translationList?.find { it.lang == lang }?.text
    }

    /**
     * A null item or number maps to key 0, and a later entry with the same key overwrites an
     * earlier one. An option with no text for lang shows "-".
     */
    private fun getDictionary(confId: Int?): Map<Int, String> {
        val outlist = mutableMapOf<Int, String>()
        data.settingDictionaryList?.find { it.settingId == confId }
            ?.items?.forEach { item ->
                outlist[item?.number ?: 0] = this.getTextByTag(item?.name) ?: "-"
            }
        // Returns a read-only copy, so callers cannot alter the built map.
        return outlist.toMap()
    }

}
