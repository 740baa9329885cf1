package com.lorvizo.deviceconfigurator.ui.datasensor

/**
 * Raw bytes of a fuel sensor's info characteristic.
 */
class FuelSensorInfo(val byteArray: ByteArray)
