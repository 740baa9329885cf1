/*
 * Holds a fuel sensor's settings record and keeps each property in step with its byte array.
 * Properties are read through Data once at construction, and each setter updates both the cached
 * field and the matching bytes, so getBytes yields the edited record. Multi-byte values are stored
 * little-endian by reversing big-endian ByteBuffer output.
 */
package com.lorvizo.deviceconfigurator.ui.datasensor

import android.util.Log
import java.nio.ByteBuffer
import java.util.Arrays

class FuelSensorSettings(private var byteArray: ByteArray) {
    //filter_depth
    var filter_depth: Int? =
        Data(byteArray).getIntValue(17, 0)
        set(value) {
            field = value
            // toByte keeps only the low 8 bits, so 300 is stored as 44; a null value leaves byte 0
            // untouched.
            val byte = value?.toByte()
            if (byte != null) byteArray[0] = byte
        }

    //Level top
      var level_top: Int? =
        Data(byteArray).getIntValue(18, 1)
      set(value) {
          field = value
          val bytes = shortToBytes(value!!.toShort())
          // For 300 (0x012C) ByteBuffer yields [0x01, 0x2C]; reversed, byte 1 gets 0x2C and byte 2
          // gets 0x01.
          bytes.reversed().toByteArray().copyInto(byteArray, 1) // Copy bytes to specified offset 1
    }

    var level_bottom: Int? =
        Data(byteArray).getIntValue(18, 3)
        set(value) {
            field = value
            val bytes = shortToBytes(value!!.toShort())
            bytes.reversed().toByteArray().copyInto(byteArray, 3) // Copy bytes to specified offset 3
        }
    //cnt_max
    var cnt_max: Int? =
        Data(byteArray).getIntValue(20, 5)
        set(value) {
            field = value
            Log.e("BLE___", Arrays.toString(byteArray))

            val bytes = intToBytes(value!!)
            // Occupies bytes 5 to 8, directly after level_bottom at 3 to 4.
            bytes.reversed().toByteArray().copyInto(byteArray, 5) // Copy bytes to specified offset 5

            Log.e("BLE___", Arrays.toString(byteArray))
        }
    //cnt_min
    var cnt_min: Int? =
        Data(byteArray).getIntValue(20, 9)
        set(value) {
            field = value
            val bytes = intToBytes(value!!)
            // Bytes 9 to 12; the escort flag follows at 13.
            bytes.reversed().toByteArray().copyInto(byteArray, 9) // Copy bytes to specified offset 9
        }

    //escort
    var escort: Boolean = isBitSet(byteArray.copyOfRange(13, 14))
        set(value) {
            field = value
            Log.e("BLE___", Arrays.toString(byteArray))
            // Writes exactly 0 or 1; isBitSet reports true only when Data yields 1.
            if(value) {
                byteArray[13] = 1.toByte()
            } else {
                byteArray[13] = 0.toByte()
            }

            Log.e("BLE___", Arrays.toString(byteArray))
        }

    fun getBytes(): ByteArray {
        // Returns the same array the setters modify, not a copy.
        return byteArray
    }



    // Функция для проверки состояния бита в массиве байтов
    private fun isBitSet(b: ByteArray): Boolean {
        // Преобразуем массив байтов в целое число
        val value = Data(b).getIntValue(17, 0)

      return value == 1

    }

    fun applyMasterPassword(passw: String) {

                var passByte: ByteArray = passw.toByteArray()
                // copyOf pads shorter UTF-8 encodings with zeros and cuts longer ones to 8 bytes,
                // filling bytes 14 to 21.
                passByte = passByte.copyOf(8)//восемь байт пароль
                passByte.copyInto(byteArray, destinationOffset = 14)
    }

    // Метод для преобразования значения в байтовый массив
    private fun shortToBytes(value: Short): ByteArray {

        val buffer = ByteBuffer.allocate(2)
        buffer.putShort(value)
        return buffer.array()
    }
    private fun intToBytes(value: Int): ByteArray {

        val buffer = ByteBuffer.allocate(4)
        buffer.putInt(value)
        return buffer.array()
    }

}
