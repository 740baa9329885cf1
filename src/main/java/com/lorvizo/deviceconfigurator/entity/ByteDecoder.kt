/*
 * Turns a raw configuration value into a Kotlin value according to its declared type. Integers are
 * read by length, strings by reversing the bytes, dictionaries as one integer and flags as a
 * single bit; any exception is logged and yields null.
 */
package com.lorvizo.deviceconfigurator.entity

import android.util.Log
import com.lorvizo.deviceconfigurator.ui.datasensor.Data
import java.util.BitSet

object ByteDecoder {

    fun decode(bytes: ByteArray?, type: String, length: Int?, bit: Int?): Any? {
        if (bytes == null) return null

        try {
            if (type == ArnaviConfigItem.TYPE_INT) {
                // integer format code chosen by field length
                return when (length) {
                    1 -> Data(bytes).getIntValue(33, 0)
                    2 -> Data(bytes).getIntValue(34, 0)
                    3 -> Data(bytes).getIntValue(35, 0)
                    else -> Data(bytes).getIntValue(36, 0)
                }
            } else if (type == ArnaviConfigItem.TYPE_STRING) {
                // Reverses the bytes before building the string, undoing the reversal
                // DeviceConfigSeparator applies to every stored value.
                return String(bytes.reversedArray())
            } else if (type == ArnaviConfigItem.TYPE_DICTIONARY) {
                return Data(bytes).getIntValue(17, 0)
            } else if (type == ArnaviConfigItem.TYPE_FLAG) {
                return bit?.let { valueOfBit(bytes, bit) }
            } else
                return null
        } catch (e: Exception) {
            Log.e("ErrorDecode", "Error: ${e.message}")
            return null
        }
    }

    /**
     * BitSet.valueOf is little-endian, so pos 0 is the lowest bit of bytes[0] and pos 9 is bit 1
     * of bytes[1]; a pos past the data reads false.
     */
    private fun valueOfBit(bytes: ByteArray, pos: Int): Boolean {
        val bits = BitSet.valueOf(bytes)
        return bits[pos]
    }

}
