/*
 * Packs a Long into four big-endian bytes and renders bytes as uppercase hex. toByte keeps only
 * the low eight bits of each shifted value, so 0x01020304 gives 01 02 03 04.
 */
package com.lorvizo.deviceconfigurator.util

class BinHelper {
    companion object {
        fun longToUInt32ByteArray(value: Long): ByteArray =
            byteArrayOf(
                ((value ushr 24) and 0xFFFF).toByte(),
                ((value ushr 16) and 0xFFFF).toByte(),
                ((value ushr 8) and 0xFFFF).toByte(),
                (value and 0xFFFF).toByte()
            )

        /**
         * Each byte gets a leading space, so [0x0A, 0xFF] yields " 0A FF".
         */
        fun convertBytesToHex(bytes: ByteArray): String {
            var s = ""
            for (b in bytes) {
                val st = String.format("%02X", b)
                s += " $st"
            }
            return s
        }
    }
}
