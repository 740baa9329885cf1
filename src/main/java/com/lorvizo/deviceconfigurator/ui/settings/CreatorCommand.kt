/*
 * Builds the text command that writes one configuration value to a device. create turns the item's
 * new value into payload bytes by subtype and frames them with a marker, the item id and the
 * payload size. It then prefixes the frame with its size and crc16 checksum, and Base64-encodes
 * the whole behind the password and CONF tag.
 */
package com.lorvizo.deviceconfigurator.ui.settings

import android.util.Base64
import android.util.Log

import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItem
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItemDictionary
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItemFlag
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItemInt
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItemString

import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.BitSet

import okhttp3.internal.and

class CreatorCommand(private val data: ArnaviConfigItem, passwordDevice: String?) {
    val sendString = "$passwordDevice*CONF*"

    fun create(): String {
        val bytes: ByteArray = when (data) {
            is ArnaviConfigItemString ->
                getBytesByString(data)
            is ArnaviConfigItemInt -> getBytesByInt(data)
            is ArnaviConfigItemFlag -> getBytesByFlag(data)
            is ArnaviConfigItemDictionary -> getBytesByDictionary(data)
            else -> ByteArray(0)
        }
        // putChar writes two bytes, so the frame is 2 bytes of marker, 1 of id, 1 of size, plus
        // the payload. A 2-byte integer therefore gives a 6-byte frame, and a 10-byte block once
        // size and checksum are added.
        val buffer: ByteBuffer = ByteBuffer.allocate(4 + bytes.size)
        buffer.putChar('#')
        buffer.put(data.id!!.toByte())
        // Only the low 8 bits are kept, so a payload above 255 bytes wraps in this field.
        buffer.put(bytes.size.toByte())
        buffer.put(bytes)
        val outByteConfig = buffer.array()

        val dataCRC = crc16(outByteConfig)
        // 2 bytes of length and 2 bytes of CRC before the payload
        val outByteArray =
            ByteBuffer.allocate(2 + 2 + outByteConfig.size)
        outByteArray.putChar(outByteConfig.size.toChar())
        outByteArray.putChar(dataCRC.toChar())
        outByteArray.put(outByteConfig)
        val encoded = Base64.encodeToString(outByteArray.array(), Base64.NO_WRAP or Base64.URL_SAFE)
        Log.d("Base64", "Base64: $encoded")
        return sendString + encoded
    }

    private fun getBytesByDictionary(data: ArnaviConfigItemDictionary): ByteArray {
        val buffer: ByteBuffer = ByteBuffer.allocate(data.length!!)
        // Only the first byte carries the value and any further bytes up to length stay zero, so
        // length 2 with value 5 gives 05 00.
        buffer.put(data.newConfigValue!!.toByte())
        return buffer.array()
    }


    private fun getBytesByFlag(data: ArnaviConfigItemFlag): ByteArray {
        val bitSet = BitSet.valueOf(data.defaultArray)
        // Bit 0 is the lowest bit of the first byte, so setting bit 9 on all-clear defaults with
        // length 2 gives 00 02.
        bitSet.set(data.numberBit!!, data.newConfigValue!!)
        // BitSet.toByteArray drops trailing zero bytes, so the result is padded back to the length.
        return bitSet.toByteArray().copyOf(data.length!!)
    }

    private fun getBytesByInt(data: ArnaviConfigItemInt): ByteArray {
        val buffer: ByteBuffer = ByteBuffer.allocate(data.length!!)
        // Values are written big-endian and cut to width, so 300 at length 2 gives 01 2C. Lengths
        // other than 1, 2 or 4 leave every byte zero.
        when (data.length) {
            1 ->
                buffer.put(data.newConfigValue!!.toByte())
            2 -> buffer.putShort(data.newConfigValue!!.toShort())
            4 ->
                buffer.putInt(data.newConfigValue!!)
        }
        return buffer.array()
    }

    private fun getBytesByString(data: ArnaviConfigItemString): ByteArray {
        return data.newConfigValue!!.toByteArray(Charset.defaultCharset())
    }


    private fun crc16(buffer: ByteArray): Int {
        var crc = 0xFFFF;
        for (j in 0..buffer.size - 1) {
            crc = (crc shl 8 or (crc ushr 8)) and 0xffff;
            // Masking with 0xFF turns the signed byte into 0 to 255 before it is mixed in.
            crc = crc xor (buffer[j] and 0xFF);
            crc = crc xor ((crc and 0xFF) shr 4);
            crc = crc xor (crc shl 12 and 0xffff);
            crc = crc xor ((crc and 0xFF) shl 5 and 0xffff);
        }
        crc = crc and 0xffff;
        return crc
    }
}
