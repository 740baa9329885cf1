package com.lorvizo.deviceconfigurator.ui.datasensor

/**
 * Reads little-endian numbers from a byte array. The format code's low four bits give the size
 * in bytes: 17, 18, 20 are unsigned 8, 16, 32 bit; 33, 34, 35, 36 are signed 8, 16, 24, 32 bit.
 * A value that does not fit in the array, or an unknown code, reads as null.
 */
class Data(private val bytes: ByteArray) {

    fun getIntValue(formatType: Int, offset: Int): Int? {
        val size = formatType and 0x0F
        if (size !in 1..4 || offset < 0 || offset + size > bytes.size) return null
        var value = 0
        for (i in size - 1 downTo 0) value = (value shl 8) or (bytes[offset + i].toInt() and 0xFF)
        return when (formatType) {
            17, 18, 20 -> value
            33, 34, 35, 36 -> if (size == 4) value else value shl (32 - 8 * size) shr (32 - 8 * size)
            else -> null
        }
    }

    fun getStringValue(offset: Int): String? =
        if (offset < 0 || offset > bytes.size) null else String(bytes, offset, bytes.size - offset)
}
