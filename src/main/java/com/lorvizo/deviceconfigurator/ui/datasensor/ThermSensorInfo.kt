package com.lorvizo.deviceconfigurator.ui.datasensor

/**
 * Raw bytes of a thermometer's info characteristic.
 */
class ThermSensorInfo(val byteArray: ByteArray)
