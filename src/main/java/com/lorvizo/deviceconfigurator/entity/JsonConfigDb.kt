/*
 * Keeps configs as serialized JsonConfig strings in MainPref.jsonConfigList, and saveJson removes
 * a stored entry with the same device type id before adding the new one. It can also load a config
 * from a file named after the type id.
 */
package com.lorvizo.deviceconfigurator.entity

import android.content.Context
import com.lorvizo.deviceconfigurator.MainPref
import com.lorvizo.deviceconfigurator.util.Util

object JsonConfigDb {

    fun saveJson(model: JsonConfig) {
        var findJsonString: String? = null
        MainPref.jsonConfigList.forEach {
            val savedModel = it.toJsonConfig()
            if (savedModel.deviceTypeId == model.deviceTypeId)
                findJsonString = it
            findJsonString?.let {
                MainPref.jsonConfigList.remove(findJsonString!!)
            }
        }

        MainPref.jsonConfigList.add(model.toJson())
    }

    fun getJsonConfigById(deviceTypeId: Int): String? {
        if (MainPref.jsonConfigList.isNullOrEmpty()) return null
        var foundModel: JsonConfig? = null
        MainPref.jsonConfigList.forEach {
            val model = it.toJsonConfig()
            if (model.deviceTypeId == deviceTypeId)
                // Scanning goes on after a match, so if several entries share the id the last one
                // wins; no match returns null.
                foundModel =  model
        }
        return foundModel?.jsonString
    }

    fun getJsonFromFiles(context: Context, typeId: Int): String? {
        // The file name is built from the id, so typeId 12 looks up "12.json".
        return Util().getJsonFromAssets(context, "$typeId.json")
    }
}
