/*
 * Holds one log line with its time and a type number; toString puts the time to milliseconds
 * before the text, as in "09:15:02.047 text".
 */
package com.lorvizo.deviceconfigurator.entity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ItemLogs constructor(
    val text: String,
    private val date: Date,
    var type: Int = TYPE_DEFAULT
) {

    companion object {
        val TYPE_DEFAULT = 0
        val TYPE_IS_SEND = 1
    }

    override fun toString(): String {
        return "${getDateString()} $text"
    }

    fun getDateString(): String {
        val sdf = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault())
        return sdf.format(date)
    }
}
