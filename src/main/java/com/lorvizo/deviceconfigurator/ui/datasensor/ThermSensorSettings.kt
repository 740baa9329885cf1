package com.lorvizo.deviceconfigurator.ui.datasensor

/**
 * Raw bytes of a thermometer's settings characteristic.
 */
class ThermSensorSettings(val byteArray: ByteArray)
