/*
 * Parses a Base64 settings reply into a DeviceConfig as soon as it is constructed. The text is
 * stripped, decoded and split into records that end in '#', and each record becomes an id and a
 * reversed value in an ordered map; separate just returns that map.
 */
package com.lorvizo.deviceconfigurator.entity

import android.util.Base64
import android.util.Log
import com.lorvizo.deviceconfigurator.ui.datasensor.Data

class DeviceConfigSeparator(configFromDevice: String) {

    val TAG = "DeviceConfigDecoder"

    private var arnaviConfig: DeviceConfig? = null

    init {
        parseSettingsString(configFromDevice)
    }

    private fun parseSettingsString(string: String) = try {
        val listSets = ArrayList<ByteArray>()
        val tempSet = ArrayList<Byte>()

        val sp = string.replace(">SF=", "").replace("\"", "")
        val decoded = Base64.decode(sp, Base64.DEFAULT)
        // The first five decoded bytes are skipped, and bytes after the last '#' never form a
        // record.
        val dataSet = decoded.copyOfRange(5, decoded.size)

        for (item in dataSet) {
            if (item.toChar() == '#') {
                listSets.add(tempSet.toByteArray())
                tempSet.clear()
            } else {
                tempSet.add(item)
            }
        }

        val listConfig = LinkedHashMap<Int, ByteArray>()
        for (item in listSets) {
            var confId: Int? = null
            try {
                confId = Data(item).getIntValue(17, 0) ?: 0
                // Drops the first two bytes and reverses the rest, so record [a, b, c, d] gives
                // [d, c]; a later record with the same id overwrites an earlier one.
                val confData = item.copyOfRange(2, item.lastIndex + 1).reversedArray()
                if (confId == 5) {
                    val passwordDevice = String (confData.reversedArray())
                    ArnaviDevice.instance().password = passwordDevice
                }
                listConfig[confId] = confData
            } catch (e: Exception) {
                Log.e("ErrorDecode", "ErrorDecodParams\nByteArray:${item.contentToString()}confId:$confId\n")
            }
        }
        arnaviConfig =  DeviceConfig(listConfig)
    } catch (e: Exception) {
        throw DecodeException("Error decode string: $string")
    }

    fun separate(): DeviceConfig? {
        return arnaviConfig
    }

    inner class DecodeException(message: String) : Exception(message)
}
