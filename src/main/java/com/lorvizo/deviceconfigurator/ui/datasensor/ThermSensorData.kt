/*
 * Exposes a reading scaled by 1/128: 3200 gives 25.0, null gives 0.0.
 */
package com.lorvizo.deviceconfigurator.ui.datasensor

class ThermSensorData(val byteArray: ByteArray) {

    val valueTherm: Double get() = temperatura?.toDouble()?.div(128) ?: 0.0

    var temperatura: Int? =
        Data(byteArray).getIntValue(34, 0)
}
